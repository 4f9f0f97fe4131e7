/* Stand-in for the Universal Messaging admin API class nACL: an access control list, one entry per subject or group.
   Nodes hand out copies; a changed copy takes effect when it is set back on its node. */
package com.pcbsys.nirvana.nAdminAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Observable;

@SuppressWarnings("deprecation")
public class nACL extends Observable {
	private final List<nACLEntry> entries = new ArrayList<>();

	nACL copy() {
		nACL copy = new nACL();
		for (nACLEntry e : entries) {
			copy.entries.add(e.clone());
		}
		return copy;
	}

	public Enumeration<nACLEntry> getEntries() {
		return Collections.enumeration(new ArrayList<>(entries));
	}

	public int size() {
		return entries.size();
	}

	public nACLEntry find(String key) {
		for (nACLEntry e : entries) {
			if (e.key().equals(key)) {
				return e;
			}
		}
		return null;
	}

	public void add(nACLEntry entry) throws nDuplicateACLEntryException {
		if (find(entry.key()) != null) {
			throw new nDuplicateACLEntryException("The ACL already contains an entry for " + entry.key());
		}
		entries.add(entry);
	}

	public void replace(nACLEntry entry) throws nBaseAdminException {
		nACLEntry old = find(entry.key());
		if (old == null) {
			throw new nBaseAdminException("The ACL has no entry for " + entry.key());
		}
		entries.set(entries.indexOf(old), entry);
	}

	boolean remove(String key) {
		return entries.remove(find(key));
	}

	public void removeAll() {
		entries.clear();
	}
}
