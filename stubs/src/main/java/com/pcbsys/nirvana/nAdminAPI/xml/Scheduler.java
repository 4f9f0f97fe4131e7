/* Stand-in for the Universal Messaging realm export XML model class Scheduler. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class Scheduler {
	@XmlAttribute private String subject;
	@XmlAttribute private boolean clusterWide;
	private String source;

	public String getSubject() { return subject; }
	public void setSubject(String v) { subject = v; }
	public boolean isClusterWide() { return clusterWide; }
	public void setClusterWide(boolean v) { clusterWide = v; }
	public String getSource() { return source; }
	public void setSource(String v) { source = v; }
}
