/* Stand-in for the Universal Messaging realm export XML model class DataGroupPublisherEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class DataGroupPublisherEntry {
	@XmlAttribute private String name;
	@XmlAttribute private String host;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public String getHost() { return host; }
	public void setHost(String v) { host = v; }
}
