/* Stand-in for the Universal Messaging realm export XML model class InterfaceGroupACLEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class InterfaceGroupACLEntry {
	@XmlAttribute private String groupname;

	public void setGroupname(String v) { groupname = v; }
}
