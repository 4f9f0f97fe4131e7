/* Stand-in for the Universal Messaging admin API class nConfigEntry: one item (name and value) of a configuration group. */
package com.pcbsys.nirvana.nAdminAPI;

public class nConfigEntry {
	private final String name;
	private String value;

	nConfigEntry(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
