/* Stand-in for the Universal Messaging client API class nSubject: a subject user@host (or a group by name). */
package com.pcbsys.nirvana.client;

public class nSubject {
	private final String name;

	public nSubject(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getUser() {
		int at = name.indexOf('@');
		return at < 0 ? name : name.substring(0, at);
	}

	public String getHost() {
		int at = name.indexOf('@');
		return at < 0 ? null : name.substring(at + 1);
	}
}
