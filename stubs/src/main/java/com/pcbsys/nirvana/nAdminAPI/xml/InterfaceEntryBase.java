/* Part of the stand-in for the Universal Messaging realm export XML model: the parts that its NSP, NHP, NSPS and NHPS interface entry classes share. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class InterfaceEntryBase {
	private RealmInterfaceEntry realmInterface;
	private InterfacePermissionSet interfacePermissionSet;

	public RealmInterfaceEntry getRealmInterface() { return realmInterface; }
	public void setRealmInterface(RealmInterfaceEntry v) { realmInterface = v; }
	public InterfacePermissionSet getInterfacePermissionSet() { return interfacePermissionSet; }
	public void setInterfacePermissionSet(InterfacePermissionSet v) { interfacePermissionSet = v; }
}
