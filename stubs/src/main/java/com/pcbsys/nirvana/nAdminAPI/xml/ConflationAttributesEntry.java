/* Stand-in for the Universal Messaging realm export XML model class ConflationAttributesEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class ConflationAttributesEntry {
	@XmlAttribute private String type;
	@XmlAttribute private int interval;

	public String getType() { return type; }
	public void setType(String v) { type = v; }
	public int getInterval() { return interval; }
	public void setInterval(int v) { interval = v; }
}
