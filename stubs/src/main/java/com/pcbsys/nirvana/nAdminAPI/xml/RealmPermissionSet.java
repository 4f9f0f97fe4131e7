/* Stand-in for the Universal Messaging realm export XML model class RealmPermissionSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class RealmPermissionSet {
	private List<RealmACLEntry> realmACLEntry;
	private List<RealmGroupACLEntry> realmGroupACLEntry;

	public List<RealmACLEntry> getRealmACLEntry() { return realmACLEntry == null ? (realmACLEntry = new ArrayList<>()) : realmACLEntry; }
	public List<RealmGroupACLEntry> getRealmGroupACLEntry() { return realmGroupACLEntry == null ? (realmGroupACLEntry = new ArrayList<>()) : realmGroupACLEntry; }
}
