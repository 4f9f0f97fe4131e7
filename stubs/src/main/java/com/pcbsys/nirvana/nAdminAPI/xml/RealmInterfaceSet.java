/* Stand-in for the Universal Messaging realm export XML model class RealmInterfaceSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class RealmInterfaceSet {
	private List<RealmNSPInterfaceEntry> realmNSPInterface;
	private List<RealmNHPInterfaceEntry> realmNHPInterface;
	private List<RealmNSPSInterfaceEntry> realmNSPSInterface;
	private List<RealmNHPSInterfaceEntry> realmNHPSInterface;
	private List<RealmSHMConfigurationEntry> realmSHMConfiguration;
	private List<RealmMulticastConfigurationEntry> realmMulticastConfiguration;

	public List<RealmNSPInterfaceEntry> getRealmNSPInterface() { return realmNSPInterface == null ? (realmNSPInterface = new ArrayList<>()) : realmNSPInterface; }
	public List<RealmNHPInterfaceEntry> getRealmNHPInterface() { return realmNHPInterface == null ? (realmNHPInterface = new ArrayList<>()) : realmNHPInterface; }
	public List<RealmNSPSInterfaceEntry> getRealmNSPSInterface() { return realmNSPSInterface == null ? (realmNSPSInterface = new ArrayList<>()) : realmNSPSInterface; }
	public List<RealmNHPSInterfaceEntry> getRealmNHPSInterface() { return realmNHPSInterface == null ? (realmNHPSInterface = new ArrayList<>()) : realmNHPSInterface; }
	public List<RealmSHMConfigurationEntry> getRealmSHMConfiguration() { return realmSHMConfiguration == null ? (realmSHMConfiguration = new ArrayList<>()) : realmSHMConfiguration; }
	public List<RealmMulticastConfigurationEntry> getRealmMulticastConfiguration() { return realmMulticastConfiguration == null ? (realmMulticastConfiguration = new ArrayList<>()) : realmMulticastConfiguration; }
}
