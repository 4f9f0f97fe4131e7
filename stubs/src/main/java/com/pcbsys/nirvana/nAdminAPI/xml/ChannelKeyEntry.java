/* Stand-in for the Universal Messaging realm export XML model class ChannelKeyEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class ChannelKeyEntry {
	@XmlAttribute private String keyName;
	@XmlAttribute private int keyDepth;

	public String getKeyName() { return keyName; }
	public void setKeyName(String v) { keyName = v; }
	public int getKeyDepth() { return keyDepth; }
	public void setKeyDepth(int v) { keyDepth = v; }
}
