/* Stand-in for the Universal Messaging admin API class nPluginConfiguration: a plugin of an HTTP interface (its name,
   mount point and settings). */
package com.pcbsys.nirvana.nAdminAPI;

import java.util.ArrayList;
import java.util.List;

public class nPluginConfiguration {
	private final String name, mountPoint;
	private final List<nPluginConfigEntry> entries = new ArrayList<>();

	protected nPluginConfiguration(String name, String mountPoint) {
		this.name = name;
		this.mountPoint = mountPoint;
	}

	protected void add(nPluginConfigEntry entry) {
		entries.add(entry);
	}

	public String getName() { return name; }
	public String getMountPoint() { return mountPoint; }
	public int size() { return entries.size(); }
	public nPluginConfigEntry elementAt(int i) { return entries.get(i); }
}
