/* Stand-in for the Universal Messaging realm export XML model class ConfigGroup. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAttribute;

public class ConfigGroup {
	@XmlAttribute private String name;
	private List<ConfigItem> configItem;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public List<ConfigItem> getConfigItem() { return configItem == null ? (configItem = new ArrayList<>()) : configItem; }
}
