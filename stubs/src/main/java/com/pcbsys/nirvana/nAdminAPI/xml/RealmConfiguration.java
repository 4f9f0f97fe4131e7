/* Stand-in for the Universal Messaging realm export XML model class RealmConfiguration. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class RealmConfiguration {
	private List<ConfigGroup> configGroup;

	public List<ConfigGroup> getConfigGroup() { return configGroup == null ? (configGroup = new ArrayList<>()) : configGroup; }
}
