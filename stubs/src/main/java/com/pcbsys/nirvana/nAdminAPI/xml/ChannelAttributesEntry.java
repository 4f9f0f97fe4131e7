/* Stand-in for the Universal Messaging realm export XML model class ChannelAttributesEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class ChannelAttributesEntry {
	@XmlAttribute private String name;
	@XmlAttribute private String type;
	@XmlAttribute private long ttl;
	@XmlAttribute private long capacity;
	@XmlAttribute private long eid;
	@XmlAttribute private boolean jmsEngine;
	@XmlAttribute private boolean mergeEngine;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public String getType() { return type; }
	public void setType(String v) { type = v; }
	public long getTTL() { return ttl; }
	public void setTTL(long v) { ttl = v; }
	public long getCapacity() { return capacity; }
	public void setCapacity(long v) { capacity = v; }
	public long getEID() { return eid; }
	public void setEID(long v) { eid = v; }
	public boolean isJmsEngine() { return jmsEngine; }
	public void setJmsEngine(boolean v) { jmsEngine = v; }
	public boolean isMergeEngine() { return mergeEngine; }
	public void setMergeEngine(boolean v) { mergeEngine = v; }
}
