/* Stand-in for the Universal Messaging realm export XML model class RealmInterfaceSupportedCipherSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class RealmInterfaceSupportedCipherSet {
	private List<RealmInterfaceSupportedCipher> realmInterfaceSupportedCipher;

	public List<RealmInterfaceSupportedCipher> getRealmInterfaceSupportedCipher() { return realmInterfaceSupportedCipher == null ? (realmInterfaceSupportedCipher = new ArrayList<>()) : realmInterfaceSupportedCipher; }
}
