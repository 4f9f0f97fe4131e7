/* Stand-in for the Universal Messaging realm export XML model class NirvanaProxyPassThroughPluginEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

public class NirvanaProxyPassThroughPluginEntry extends PluginEntryBase {
}
