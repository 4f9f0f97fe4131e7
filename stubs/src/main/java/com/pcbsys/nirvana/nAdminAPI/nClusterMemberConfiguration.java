/* Stand-in for the Universal Messaging admin API class nClusterMemberConfiguration: a realm (by its session
   attributes) proposed as cluster member, and whether it may become master. */
package com.pcbsys.nirvana.nAdminAPI;

import com.pcbsys.nirvana.client.nSessionAttributes;

public class nClusterMemberConfiguration {
	final String url;
	final boolean canBeMaster;

	public nClusterMemberConfiguration(nSessionAttributes attributes, boolean canBeMaster) {
		this.url = attributes.getConnectionDetail(0);
		this.canBeMaster = canBeMaster;
	}
}
