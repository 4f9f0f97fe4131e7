/* Stand-in for the Universal Messaging realm export XML model class RealmMulticastAdvancedConfigurationEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class RealmMulticastAdvancedConfigurationEntry {
	@XmlAttribute private String ackMode;
	@XmlAttribute private long keepAliveInterval;
	@XmlAttribute private int packetTTL;
	@XmlAttribute private int trafficClass;
	@XmlAttribute private long flusherInterval;
	@XmlAttribute private long ackWindowsize;
	@XmlAttribute private long unackedWindowsize;
	@XmlAttribute private long packetSize;
	@XmlAttribute private long receiverOutstandingPacketSize;
	@XmlAttribute private long senderOutstandingPacketSize;
	@XmlAttribute private long peakDetectionRate;

	public String getACKmode() { return ackMode; }
	public long getKeepAliveInterval() { return keepAliveInterval; }
	public int getPacketTTL() { return packetTTL; }
	public int getTrafficClass() { return trafficClass; }
	public long getFlusherInterval() { return flusherInterval; }
	public long getAckWindowsize() { return ackWindowsize; }
	public long getUnackedWindowsize() { return unackedWindowsize; }
	public long getPacketSize() { return packetSize; }
	public long getReceiverOutstandingPacketSize() { return receiverOutstandingPacketSize; }
	public long getSenderOutstandingPacketSize() { return senderOutstandingPacketSize; }
	public long getPeakDetectionRate() { return peakDetectionRate; }
}
