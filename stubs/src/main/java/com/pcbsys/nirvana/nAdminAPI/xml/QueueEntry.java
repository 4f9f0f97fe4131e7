/* Stand-in for the Universal Messaging realm export XML model class QueueEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

public class QueueEntry {
	private ChannelAttributesEntry channelAttributesEntry;
	private StorePropertiesEntry storePropertiesEntry;
	private QueuePermissionSet queuePermissionSet;

	public ChannelAttributesEntry getChannelAttributesEntry() { return channelAttributesEntry; }
	public void setChannelAttributesEntry(ChannelAttributesEntry v) { channelAttributesEntry = v; }
	public StorePropertiesEntry getStorePropertiesEntry() { return storePropertiesEntry; }
	public void setStorePropertiesEntry(StorePropertiesEntry v) { storePropertiesEntry = v; }
	public QueuePermissionSet getQueuePermissionSet() { return queuePermissionSet; }
	public void setQueuePermissionSet(QueuePermissionSet v) { queuePermissionSet = v; }
}
