/* Stand-in for the Universal Messaging realm export XML model class RealmNSPInterfaceEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

public class RealmNSPInterfaceEntry extends InterfaceEntryBase {
}
