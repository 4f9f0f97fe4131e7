/* Stand-in for the Universal Messaging realm export XML model class NirvanaHealthMonitorPluginEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

public class NirvanaHealthMonitorPluginEntry extends PluginEntryBase {
}
