/* Stand-in for the Universal Messaging realm export XML model class RealmNSPSInterfaceEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

public class RealmNSPSInterfaceEntry extends InterfaceEntryBase {
	private RealmInterfaceSSLConfig realmInterfaceSSLConfig;
	private RealmInterfaceSupportedCipherSet realmInterfaceSupportedCipherSet;

	public RealmInterfaceSSLConfig getRealmInterfaceSSLConfig() { return realmInterfaceSSLConfig; }
	public void setRealmInterfaceSSLConfig(RealmInterfaceSSLConfig v) { realmInterfaceSSLConfig = v; }
	public RealmInterfaceSupportedCipherSet getRealmInterfaceSupportedCipherSet() { return realmInterfaceSupportedCipherSet; }
	public void setRealmInterfaceSupportedCipherSet(RealmInterfaceSupportedCipherSet v) { realmInterfaceSupportedCipherSet = v; }
}
