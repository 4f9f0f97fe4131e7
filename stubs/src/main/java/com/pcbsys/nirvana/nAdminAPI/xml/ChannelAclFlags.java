/* Part of the stand-in for the Universal Messaging realm export XML model: the permission flags of its ChannelACLEntry and ChannelGroupACLEntry classes. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class ChannelAclFlags extends AclFlags {
	@XmlAttribute private boolean getLastEID;
	@XmlAttribute private boolean publish;
	@XmlAttribute private boolean subscribe;
	@XmlAttribute private boolean purgeEvents;
	@XmlAttribute private boolean useNamedSubcription;

	public boolean isGetLastEID() { return getLastEID; }
	public void setGetLastEID(boolean v) { getLastEID = v; }
	public boolean isPublish() { return publish; }
	public void setPublish(boolean v) { publish = v; }
	public boolean isSubscribe() { return subscribe; }
	public void setSubscribe(boolean v) { subscribe = v; }
	public boolean isPurgeEvents() { return purgeEvents; }
	public void setPurgeEvents(boolean v) { purgeEvents = v; }
	public boolean isUseNamedSubcription() { return useNamedSubcription; }
	public void setUseNamedSubcription(boolean v) { useNamedSubcription = v; }
}
