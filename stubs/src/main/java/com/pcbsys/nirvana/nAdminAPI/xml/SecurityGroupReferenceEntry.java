/* Stand-in for the Universal Messaging realm export XML model class SecurityGroupReferenceEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class SecurityGroupReferenceEntry {
	@XmlAttribute private String groupname;

	public String getGroupname() { return groupname; }
	public void setGroupname(String v) { groupname = v; }
}
