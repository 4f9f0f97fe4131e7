/* Stand-in for the Universal Messaging realm export XML model class InterfacePermissionSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;

public class InterfacePermissionSet {
	/* user entries (InterfaceACLEntry) and group entries (InterfaceGroupACLEntry) in one list, as callers read it */
	@XmlElements({@XmlElement(name = "interfaceACLEntry", type = InterfaceACLEntry.class),
			@XmlElement(name = "interfaceGroupACLEntry", type = InterfaceGroupACLEntry.class)})
	private List<Object> interfaceACLEntry;

	public List<Object> getInterfaceACLEntry() { return interfaceACLEntry == null ? (interfaceACLEntry = new ArrayList<>()) : interfaceACLEntry; }
}
