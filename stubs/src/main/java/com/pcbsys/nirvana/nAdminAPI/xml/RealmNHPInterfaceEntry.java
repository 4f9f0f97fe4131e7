/* Stand-in for the Universal Messaging realm export XML model class RealmNHPInterfaceEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class RealmNHPInterfaceEntry extends InterfaceEntryBase {
	private JavascriptConfigEntryType javascriptConfigEntry;
	private List<RealmInterfacePluginEntry> realmInterfacePlugin;

	public JavascriptConfigEntryType getJavascriptConfigEntry() { return javascriptConfigEntry; }
	public void setJavascriptConfigEntry(JavascriptConfigEntryType v) { javascriptConfigEntry = v; }
	public List<RealmInterfacePluginEntry> getRealmInterfacePlugin() { return realmInterfacePlugin == null ? (realmInterfacePlugin = new ArrayList<>()) : realmInterfacePlugin; }
}
