/* Stand-in for the Universal Messaging realm export XML model class RealmInterfaceSupportedCipher. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class RealmInterfaceSupportedCipher {
	@XmlAttribute private String name;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
}
