/* Stand-in for the Universal Messaging admin API class nSecurityGroup: a named group of subjects and nested groups;
   a group made with its name alone (for an ACL entry) has no members, the realm's groups come from
   nSecurityGroupManager. */
package com.pcbsys.nirvana.nAdminAPI;

import com.pcbsys.foundation.security.fAclGroup;
import com.pcbsys.foundation.security.fSubject;
import com.pcbsys.nirvana.client.nSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class nSecurityGroup extends nSubject {
	final List<nSubject> members = new ArrayList<>();

	public nSecurityGroup(String name) {
		super(name);
	}

	public Collection<nSubject> getMembers() {
		return new ArrayList<>(members);
	}

	public fAclGroup getSubject() {
		List<fSubject> subjects = new ArrayList<>();
		for (nSubject s : members) {
			subjects.add(new fSubject(s.getName()));
		}
		return new fAclGroup(getName(), subjects);
	}
}
