/* Part of the stand-in for the Universal Messaging realm export XML model: the configuration entry list that its Nirvana*PluginEntry classes share. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class PluginEntryBase {
	private List<PluginConfigEntryType> pluginConfigEntry;

	public List<PluginConfigEntryType> getPluginConfigEntry() { return pluginConfigEntry == null ? (pluginConfigEntry = new ArrayList<>()) : pluginConfigEntry; }
}
