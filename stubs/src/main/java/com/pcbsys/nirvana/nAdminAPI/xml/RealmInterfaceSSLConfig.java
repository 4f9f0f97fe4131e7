/* Stand-in for the Universal Messaging realm export XML model class RealmInterfaceSSLConfig. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class RealmInterfaceSSLConfig {
	@XmlAttribute private String certificateAlias;
	@XmlAttribute private String keyStorePath;
	@XmlAttribute private String trustStorePath;
	@XmlAttribute private String crlFile;
	@XmlAttribute private boolean enableClientValidation;

	public String getCertificateAlias() { return certificateAlias; }
	public void setCertificateAlias(String v) { certificateAlias = v; }
	public String getKeyStorePath() { return keyStorePath; }
	public void setKeyStorePath(String v) { keyStorePath = v; }
	public String getTrustStorePath() { return trustStorePath; }
	public void setTrustStorePath(String v) { trustStorePath = v; }
	public String getCRLFile() { return crlFile; }
	public void setCRLFile(String v) { crlFile = v; }
	public boolean isEnableClientValidation() { return enableClientValidation; }
	public void setEnableClientValidation(boolean v) { enableClientValidation = v; }
}
