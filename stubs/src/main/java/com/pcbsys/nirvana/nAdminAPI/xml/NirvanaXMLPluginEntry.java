/* Stand-in for the Universal Messaging realm export XML model class NirvanaXMLPluginEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

public class NirvanaXMLPluginEntry extends PluginEntryBase {
}
