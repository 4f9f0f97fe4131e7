/* Stand-in for the Universal Messaging admin API class nMulticastManager: the realm's multicast configurations,
   one per multicast address. */
package com.pcbsys.nirvana.nAdminAPI;

import com.pcbsys.nirvana.client.RealmState;

public class nMulticastManager {
	private final RealmState state;

	nMulticastManager(RealmState state) {
		this.state = state;
	}

	public void addMulticastConfiguration(nMulticastConfiguration config) throws nBaseAdminException {
		for (nMulticastConfiguration c : state.multicast) {
			if (c.multicastAddress.equals(config.multicastAddress)) {
				throw new nBaseAdminException("Multicast address " + config.multicastAddress + " is already configured");
			}
		}
		state.multicast.add(config);
	}
}
