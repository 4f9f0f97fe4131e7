/* Stand-in for the Universal Messaging admin API class nNode: a node of a realm's namespace. */
package com.pcbsys.nirvana.nAdminAPI;

public abstract class nNode {
	final nRealmNode realm;

	nNode(nRealmNode realm) {
		this.realm = realm;
	}

	public abstract String getName();

	public nRealmNode getRealm() {
		return realm;
	}

	public static nACL createACL() {
		return new nACL();
	}
}
