/* Stand-in for the Universal Messaging realm export XML model class DataGroupAttributesEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class DataGroupAttributesEntry {
	@XmlAttribute private long id;
	@XmlAttribute private String name;
	@XmlAttribute private boolean multicastenabled;
	@XmlAttribute private int priority;

	/**
	 * Setter only: unlike the real generated class, this stub has no getId.
	 */
	public void setId(long v) { id = v; }
	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public boolean isMulticastenabled() { return multicastenabled; }
	public void setMulticastenabled(boolean v) { multicastenabled = v; }
	public int getPriority() { return priority; }
	public void setPriority(int v) { priority = v; }
}
