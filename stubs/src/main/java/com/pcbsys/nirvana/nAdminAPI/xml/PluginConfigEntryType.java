/* Stand-in for the Universal Messaging realm export XML model class PluginConfigEntryType. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class PluginConfigEntryType {
	@XmlAttribute private String name;
	@XmlAttribute private String value;
	@XmlAttribute private String description;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public String getValue() { return value; }
	public void setValue(String v) { value = v; }
	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
}
