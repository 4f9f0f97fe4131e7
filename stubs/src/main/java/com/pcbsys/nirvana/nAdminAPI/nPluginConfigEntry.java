/* Stand-in for the Universal Messaging admin API class nPluginConfigEntry: one setting of an interface plugin. */
package com.pcbsys.nirvana.nAdminAPI;

public class nPluginConfigEntry {
	private final String name, description, value;

	protected nPluginConfigEntry(String name, String description, String value) {
		this.name = name;
		this.description = description;
		this.value = value;
	}

	public String getName() { return name; }
	public String getDescription() { return description; }
	public String getValue() { return value; }
}
