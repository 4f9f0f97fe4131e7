/* Stand-in for the Universal Messaging realm export XML model class ChannelJoinEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class ChannelJoinEntry {
	@XmlAttribute private String from;
	@XmlAttribute private String to;
	@XmlAttribute private String filter;
	@XmlAttribute private int hopcount;
	@XmlAttribute private boolean allowPurge;
	@XmlAttribute private Boolean archival;

	public String getFrom() { return from; }
	public void setFrom(String v) { from = v; }
	public String getTo() { return to; }
	public void setTo(String v) { to = v; }
	public String getFilter() { return filter; }
	public void setFilter(String v) { filter = v; }
	public int getHopcount() { return hopcount; }
	public void setHopcount(int v) { hopcount = v; }
	public boolean isAllowPurge() { return allowPurge; }
	public void setAllowPurge(boolean v) { allowPurge = v; }
	public Boolean isArchival() { return archival; }
	public void setArchival(Boolean v) { archival = v; }
}
