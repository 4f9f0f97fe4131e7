/* Stand-in for the Universal Messaging admin API class nInterfaceViaEntry: a subject allowed to connect through an
   interface (an entry of the interface's via list). */
package com.pcbsys.nirvana.nAdminAPI;

public class nInterfaceViaEntry extends nACLEntry {
	public nInterfaceViaEntry(String name, String host) throws nAdminIllegalArgumentException {
		super(name, host);
	}
}
