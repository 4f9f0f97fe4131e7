/* Stand-in for the Universal Messaging foundation class fAclGroup: a named group of subjects as used in ACLs. */
package com.pcbsys.foundation.security;

import java.util.List;

public class fAclGroup {
	private final String name;
	private final List<fSubject> members;

	public fAclGroup(String name, List<fSubject> members) {
		this.name = name;
		this.members = members;
	}

	public String getName() {
		return name;
	}

	public List<fSubject> getMembers() {
		return members;
	}
}
