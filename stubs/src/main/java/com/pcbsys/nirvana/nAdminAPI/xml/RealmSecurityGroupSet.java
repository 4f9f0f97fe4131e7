/* Stand-in for the Universal Messaging realm export XML model class RealmSecurityGroupSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class RealmSecurityGroupSet {
	private List<RealmSecurityGroup> realmSecurityGroup;

	public List<RealmSecurityGroup> getRealmSecurityGroup() { return realmSecurityGroup == null ? (realmSecurityGroup = new ArrayList<>()) : realmSecurityGroup; }
}
