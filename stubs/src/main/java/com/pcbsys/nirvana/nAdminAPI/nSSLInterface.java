/* Stand-in for the Universal Messaging admin API class nSSLInterface: a SSL socket (nsps) interface of the realm. */
package com.pcbsys.nirvana.nAdminAPI;

public class nSSLInterface extends nSocketInterface {
	public nSSLInterface(String adapter, int port, boolean autostart) throws nAdminIllegalArgumentException {
		super(adapter, port, autostart);
	}

	@Override
	String prefix() {
		return "nsps";
	}
}
