/* Stand-in for the Universal Messaging realm export XML model class EventProp. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class EventProp {
	@XmlAttribute private String name;
	@XmlAttribute private String type;
	@XmlAttribute private String value;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public void setType(String v) { type = v; }
	public String getValue() { return value; }
	public void setValue(String v) { value = v; }
}
