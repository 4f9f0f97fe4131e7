/* Stand-in for the Universal Messaging realm export XML model class RealmSHMConfigurationEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class RealmSHMConfigurationEntry {
	@XmlAttribute private String name;
	@XmlAttribute private String directory;
	@XmlAttribute private long buffersize;
	@XmlAttribute private int timeout;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public String getDirectory() { return directory; }
	public void setDirectory(String v) { directory = v; }
	public long getBuffersize() { return buffersize; }
	public void setBuffersize(long v) { buffersize = v; }
	public int getTimeout() { return timeout; }
	public void setTimeout(int v) { timeout = v; }
}
