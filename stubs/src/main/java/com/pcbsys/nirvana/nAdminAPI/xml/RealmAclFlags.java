/* Part of the stand-in for the Universal Messaging realm export XML model: the permission flags of its RealmACLEntry and RealmGroupACLEntry classes. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class RealmAclFlags extends AclFlags {
	@XmlAttribute private boolean connectToRealm;
	@XmlAttribute private boolean changeRealmConfig;
	@XmlAttribute private boolean addremoveChannels;
	@XmlAttribute private boolean addremoveJoins;
	@XmlAttribute private boolean addremoveRealms;
	@XmlAttribute private boolean overrideConnectionCount;
	@XmlAttribute private boolean useAdminAPI;

	public boolean isConnectToRealm() { return connectToRealm; }
	public void setConnectToRealm(boolean v) { connectToRealm = v; }
	public boolean isChangeRealmConfig() { return changeRealmConfig; }
	public void setChangeRealmConfig(boolean v) { changeRealmConfig = v; }
	public boolean isAddremoveChannels() { return addremoveChannels; }
	public void setAddremoveChannels(boolean v) { addremoveChannels = v; }
	public boolean isAddremoveJoins() { return addremoveJoins; }
	public void setAddremoveJoins(boolean v) { addremoveJoins = v; }
	public boolean isAddremoveRealms() { return addremoveRealms; }
	public void setAddremoveRealms(boolean v) { addremoveRealms = v; }
	public boolean isOverrideConnectionCount() { return overrideConnectionCount; }
	public void setOverrideConnectionCount(boolean v) { overrideConnectionCount = v; }
	public boolean isUseAdminAPI() { return useAdminAPI; }
	public void setUseAdminAPI(boolean v) { useAdminAPI = v; }
}
