/* Stand-in for the Universal Messaging foundation class fSubject: one member of an ACL group, known by its name. */
package com.pcbsys.foundation.security;

public class fSubject {
	private final String name;

	public fSubject(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
