/* Stand-in for the Universal Messaging realm export XML model class RealmMulticastBasicConfigurationEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class RealmMulticastBasicConfigurationEntry {
	@XmlAttribute private String multicastAddress;
	@XmlAttribute private String adapterAddress;
	@XmlAttribute private long adapterBufferSize;
	@XmlAttribute private int clientestablishmenttimeout;
	@XmlAttribute private boolean useforClusters;
	@XmlAttribute private boolean useforStatusUpdates;

	public String getMulticastAddress() { return multicastAddress; }
	public String getAdapterAddress() { return adapterAddress; }
	public long getAdapterBufferSize() { return adapterBufferSize; }
	public int getClientestablishmenttimeout() { return clientestablishmenttimeout; }
	public boolean isUseforClusters() { return useforClusters; }
	public boolean isUseforStatusUpdates() { return useforStatusUpdates; }
}
