/* Stand-in for the Universal Messaging realm export XML model class NirvanaPasswordPluginEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

public class NirvanaPasswordPluginEntry extends PluginEntryBase {
}
