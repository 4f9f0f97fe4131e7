/* Stand-in for the Universal Messaging admin API class nMulticastConfiguration: a multicast configuration, its
   addresses and settings kept by name. */
package com.pcbsys.nirvana.nAdminAPI;

import java.util.LinkedHashMap;
import java.util.Map;

public class nMulticastConfiguration {
	final String multicastAddress;
	private final Map<String, Object> settings = new LinkedHashMap<>();

	public nMulticastConfiguration(String multicastAddress, String adapterAddress, boolean enabled)
			throws nAdminIllegalArgumentException {
		if (multicastAddress == null || multicastAddress.isEmpty()) {
			throw new nAdminIllegalArgumentException("A multicast configuration needs a multicast address");
		}
		this.multicastAddress = multicastAddress;
		settings.put("AdapterAddress", adapterAddress);
		settings.put("Enabled", enabled);
	}

	public void setAdapterBufferSize(int v) { settings.put("AdapterBufferSize", v); }
	public void setClientEstablishmentTimeout(int v) { settings.put("ClientEstablishmentTimeout", v); }
	public void setUseForCluster(boolean v) { settings.put("UseForCluster", v); }
	public void setUseForStatusUpdates(boolean v) { settings.put("UseForStatusUpdates", v); }
	public void setCRCType(int v) { settings.put("CRCType", v); }
	public void setEncryptionLevel(byte v) { settings.put("EncryptionLevel", v); }
	public void setRotateEncryptionKeyTime(int v) { settings.put("RotateEncryptionKeyTime", v); }
	public void setRotateEncryptionKeyCount(int v) { settings.put("RotateEncryptionKeyCount", v); }
	public void setUniqueSessionIDSize(int v) { settings.put("UniqueSessionIDSize", v); }
	public void setMode(byte v) { settings.put("Mode", v); }
	public void setKeepAliveInterval(int v) { settings.put("KeepAliveInterval", v); }
	public void setTTL(short v) { settings.put("TTL", v); }
	public void setTrafficClass(byte v) { settings.put("TrafficClass", v); }
	public void setFlusherInterval(int v) { settings.put("FlusherInterval", v); }
	public void setAckWindowSize(int v) { settings.put("AckWindowSize", v); }
	public void setUnAckedWindowSize(int v) { settings.put("UnAckedWindowSize", v); }
	public void setPacketSize(int v) { settings.put("PacketSize", v); }
	public void setMaxOutstandingPackets(int v) { settings.put("MaxOutstandingPackets", v); }
	public void setOutstandingPacketsQueueSize(int v) { settings.put("OutstandingPacketsQueueSize", v); }
	public void setPeakRate(int v) { settings.put("PeakRate", v); }
}
