/* Stand-in for the Universal Messaging realm export XML model class NirvanaRESTPluginEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

public class NirvanaRESTPluginEntry extends PluginEntryBase {
}
