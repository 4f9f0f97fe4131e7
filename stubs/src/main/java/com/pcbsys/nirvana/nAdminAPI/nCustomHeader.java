/* Stand-in for the Universal Messaging admin API class nCustomHeader: an HTTP header an interface adds for user agents. */
package com.pcbsys.nirvana.nAdminAPI;

public class nCustomHeader {
	private final String key, value, userAgents;

	public nCustomHeader(String key, String value, String userAgents) {
		this.key = key;
		this.value = value;
		this.userAgents = userAgents;
	}

	public String getKey() { return key; }
	public String getValue() { return value; }
	public String getUserAgents() { return userAgents; }
}
