/* Stand-in for the Universal Messaging realm export XML model class RealmNHPSInterfaceEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class RealmNHPSInterfaceEntry extends RealmNHPInterfaceEntry {
	@XmlAttribute private boolean enableWebSockets;
	@XmlAttribute private boolean enableNativeComet;
	private RealmInterfaceSSLConfig realmInterfaceSSLConfig;
	private RealmInterfaceSupportedCipherSet realmInterfaceSupportedCipherSet;

	public void setEnableWebSockets(boolean v) { enableWebSockets = v; }
	public void setEnableNativeComet(boolean v) { enableNativeComet = v; }
	public RealmInterfaceSSLConfig getRealmInterfaceSSLConfig() { return realmInterfaceSSLConfig; }
	public void setRealmInterfaceSSLConfig(RealmInterfaceSSLConfig v) { realmInterfaceSSLConfig = v; }
	public RealmInterfaceSupportedCipherSet getRealmInterfaceSupportedCipherSet() { return realmInterfaceSupportedCipherSet; }
	public void setRealmInterfaceSupportedCipherSet(RealmInterfaceSupportedCipherSet v) { realmInterfaceSupportedCipherSet = v; }
}
