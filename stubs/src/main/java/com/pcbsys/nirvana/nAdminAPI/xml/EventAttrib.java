/* Stand-in for the Universal Messaging realm export XML model class EventAttrib. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class EventAttrib {
	@XmlAttribute private String name;
	@XmlAttribute private String type;
	@XmlAttribute private String value;

	public void setName(String v) { name = v; }
	public void setType(String v) { type = v; }
	public void setValue(String v) { value = v; }
}
