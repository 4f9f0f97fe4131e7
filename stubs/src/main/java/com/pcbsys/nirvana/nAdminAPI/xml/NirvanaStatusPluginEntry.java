/* Stand-in for the Universal Messaging realm export XML model class NirvanaStatusPluginEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

public class NirvanaStatusPluginEntry extends PluginEntryBase {
}
