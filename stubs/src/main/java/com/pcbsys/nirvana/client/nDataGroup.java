/* Stand-in for the Universal Messaging client API class nDataGroup: a data group of the realm with its publishers
   (user@host) and nested data groups. */
package com.pcbsys.nirvana.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class nDataGroup {
	private final String name;
	private final long id;
	private final nConflationAttributes conflation;
	private final boolean multicast;
	private final int priority;
	private final List<String> publishers = new ArrayList<>();
	final List<nDataGroup> groups = new ArrayList<>();

	nDataGroup(String name, long id, nConflationAttributes conflation, boolean multicast, int priority) {
		this.name = name;
		this.id = id;
		this.conflation = conflation;
		this.multicast = multicast;
		this.priority = priority;
	}

	public String getName() {
		return name;
	}

	public long getID() {
		return id;
	}

	public boolean isMulticastEnabled() {
		return multicast;
	}

	public int getPriority() {
		return priority;
	}

	public nConflationAttributes getConflationAttributes() {
		return conflation;
	}

	public Iterator<String> getPublishers() {
		return new ArrayList<>(publishers).iterator();
	}

	public void addPublisher(String subject) throws nIllegalArgumentException {
		if (subject == null || subject.indexOf('@') < 1) {
			throw new nIllegalArgumentException("Publisher must be user@host: " + subject);
		}
		if (!publishers.contains(subject)) {
			publishers.add(subject);
		}
	}

	public Iterator<nDataGroup> getGroups() {
		return new ArrayList<>(groups).iterator();
	}

	public void add(nDataGroup group) throws nIllegalArgumentException {
		if (group == null || group == this) {
			throw new nIllegalArgumentException("Cannot nest data group " + (group == null ? null : group.name) + " in " + name);
		}
		if (!groups.contains(group)) {
			groups.add(group);
		}
	}

	public void remove(nDataGroup group) {
		groups.remove(group);
	}
}
