/* Stand-in for the Universal Messaging admin API class nInterfaceStatus: the status entry of one realm interface. */
package com.pcbsys.nirvana.nAdminAPI;

public class nInterfaceStatus {
	private final nInterface iface;

	nInterfaceStatus(nInterface iface) {
		this.iface = iface;
	}

	public nInterface getInterface() {
		return iface;
	}
}
