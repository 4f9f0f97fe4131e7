/* Stand-in for the Universal Messaging realm export XML model class RealmMulticastSecurityConfigurationEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class RealmMulticastSecurityConfigurationEntry {
	@XmlAttribute private String crcType;
	@XmlAttribute private String encryptionlevel;
	@XmlAttribute private long rotateEncryptionKeyTime;
	@XmlAttribute private long rotateEnryptionKeyWait;
	@XmlAttribute private long sessionIDSize;

	public String getCRCtype() { return crcType; }
	public String getEncryptionlevel() { return encryptionlevel; }
	public long getRotateEncryptionKeyTime() { return rotateEncryptionKeyTime; }
	public long getRotateEnryptionKeyWait() { return rotateEnryptionKeyWait; }
	public long getSessionIDSize() { return sessionIDSize; }
}
