/* Stand-in for the Universal Messaging realm export XML model class RealmSecurityGroup. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class RealmSecurityGroup {
	private RealmSecurityGroupEntry realmSecurityGroupEntry;
	private List<SecurityGroupSubjectEntry> securityGroupSubjectEntry;
	private List<SecurityGroupReferenceEntry> securityGroupReferenceEntry;

	public RealmSecurityGroupEntry getRealmSecurityGroupEntry() { return realmSecurityGroupEntry; }
	public void setRealmSecurityGroupEntry(RealmSecurityGroupEntry v) { realmSecurityGroupEntry = v; }
	public List<SecurityGroupSubjectEntry> getSecurityGroupSubjectEntry() { return securityGroupSubjectEntry == null ? (securityGroupSubjectEntry = new ArrayList<>()) : securityGroupSubjectEntry; }
	public List<SecurityGroupReferenceEntry> getSecurityGroupReferenceEntry() { return securityGroupReferenceEntry == null ? (securityGroupReferenceEntry = new ArrayList<>()) : securityGroupReferenceEntry; }
}
