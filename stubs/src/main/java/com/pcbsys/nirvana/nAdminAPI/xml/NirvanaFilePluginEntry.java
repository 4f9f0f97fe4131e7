/* Stand-in for the Universal Messaging realm export XML model class NirvanaFilePluginEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

public class NirvanaFilePluginEntry extends PluginEntryBase {
}
