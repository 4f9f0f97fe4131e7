/* Stand-in for the Universal Messaging realm export XML model class NirvanaServletPluginEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

public class NirvanaServletPluginEntry extends PluginEntryBase {
}
