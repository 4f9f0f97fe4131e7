/* Stand-in for the Universal Messaging realm export XML model class CustomHeadersConfigEntryType. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class CustomHeadersConfigEntryType {
	@XmlAttribute private String key;
	@XmlAttribute private String value;
	@XmlAttribute private String userAgents;

	public String getKey() { return key; }
	public void setKey(String v) { key = v; }
	public String getValue() { return value; }
	public void setValue(String v) { value = v; }
	public String getUserAgents() { return userAgents; }
	public void setUserAgents(String v) { userAgents = v; }
}
