/* Stand-in for the Universal Messaging admin API class nHTTPSInterface: a HTTPS (nhps) interface of the realm. */
package com.pcbsys.nirvana.nAdminAPI;

public class nHTTPSInterface extends nHTTPInterface {
	public nHTTPSInterface(String adapter, int port, boolean autostart) throws nAdminIllegalArgumentException {
		super(adapter, port, autostart);
	}

	@Override
	String prefix() {
		return "nhps";
	}
}
