/* Stand-in for the Universal Messaging realm export XML model class ChannelGroupACLEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class ChannelGroupACLEntry extends ChannelAclFlags {
	@XmlAttribute private String groupname;

	public String getGroupname() { return groupname; }
	public void setGroupname(String v) { groupname = v; }
}
