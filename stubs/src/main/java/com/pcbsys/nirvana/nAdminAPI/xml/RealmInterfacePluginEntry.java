/* Stand-in for the Universal Messaging realm export XML model class RealmInterfacePluginEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class RealmInterfacePluginEntry {
	@XmlAttribute private String name;
	@XmlAttribute private String mountPoint;
	private NirvanaFilePluginEntry nirvanaFilePlugin;
	private NirvanaXMLPluginEntry nirvanaXMLPlugin;
	private NirvanaProxyPassThroughPluginEntry nirvanaProxyPassThroughPlugin;
	private NirvanaRESTPluginEntry nirvanaRESTPlugin;
	private NirvanaStatusPluginEntry nirvanaStatusPlugin;
	private NirvanaServletPluginEntry nirvanaServletPlugin;
	private NirvanaPasswordPluginEntry nirvanaPasswordPlugin;
	private NirvanaHealthMonitorPluginEntry nirvanaHealthMonitorPlugin;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public String getMountPoint() { return mountPoint; }
	public void setMountPoint(String v) { mountPoint = v; }
	public NirvanaFilePluginEntry getNirvanaFilePlugin() { return nirvanaFilePlugin; }
	public void setNirvanaFilePlugin(NirvanaFilePluginEntry v) { nirvanaFilePlugin = v; }
	public NirvanaXMLPluginEntry getNirvanaXMLPlugin() { return nirvanaXMLPlugin; }
	public void setNirvanaXMLPlugin(NirvanaXMLPluginEntry v) { nirvanaXMLPlugin = v; }
	public NirvanaProxyPassThroughPluginEntry getNirvanaProxyPassThroughPlugin() { return nirvanaProxyPassThroughPlugin; }
	public void setNirvanaProxyPassThroughPlugin(NirvanaProxyPassThroughPluginEntry v) { nirvanaProxyPassThroughPlugin = v; }
	public NirvanaRESTPluginEntry getNirvanaRESTPlugin() { return nirvanaRESTPlugin; }
	public void setNirvanaRESTPlugin(NirvanaRESTPluginEntry v) { nirvanaRESTPlugin = v; }
	public void setNirvanaStatusPlugin(NirvanaStatusPluginEntry v) { nirvanaStatusPlugin = v; }
	public NirvanaServletPluginEntry getNirvanaServletPlugin() { return nirvanaServletPlugin; }
	public void setNirvanaServletPlugin(NirvanaServletPluginEntry v) { nirvanaServletPlugin = v; }
	public void setNirvanaPasswordPlugin(NirvanaPasswordPluginEntry v) { nirvanaPasswordPlugin = v; }
	public NirvanaHealthMonitorPluginEntry getNirvanaHealthMonitorPlugin() { return nirvanaHealthMonitorPlugin; }
	public void setNirvanaHealthMonitorPlugin(NirvanaHealthMonitorPluginEntry v) { nirvanaHealthMonitorPlugin = v; }
}
