/* Stand-in for the Universal Messaging admin API class nSocketInterface: a socket (nsp) interface of the realm. */
package com.pcbsys.nirvana.nAdminAPI;

public class nSocketInterface extends nInterface {
	public nSocketInterface(String adapter, int port, boolean autostart) throws nAdminIllegalArgumentException {
		super(adapter, port, autostart);
	}

	@Override
	String prefix() {
		return "nsp";
	}
}
