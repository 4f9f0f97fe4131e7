/* Stand-in for the Universal Messaging realm export XML model class ConfigItem. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class ConfigItem {
	@XmlAttribute private String name;
	@XmlAttribute private String value;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public String getValue() { return value; }
	public void setValue(String v) { value = v; }
}
