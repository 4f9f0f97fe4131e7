/* Stand-in for the Universal Messaging realm export XML model class ChannelEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

public class ChannelEntry {
	private ChannelAttributesEntry channelAttributesEntry;
	private StorePropertiesEntry storePropertiesEntry;
	private ChannelKeySet channelKeySet;
	private ChannelPermissionSet channelPermissionSet;
	private ChannelJoinSet channelJoinSet;
	private EventsSet eventsSet;

	public ChannelAttributesEntry getChannelAttributesEntry() { return channelAttributesEntry; }
	public void setChannelAttributesEntry(ChannelAttributesEntry v) { channelAttributesEntry = v; }
	public StorePropertiesEntry getStorePropertiesEntry() { return storePropertiesEntry; }
	public void setStorePropertiesEntry(StorePropertiesEntry v) { storePropertiesEntry = v; }
	public ChannelKeySet getChannelKeySet() { return channelKeySet; }
	public void setChannelKeySet(ChannelKeySet v) { channelKeySet = v; }
	public ChannelPermissionSet getChannelPermissionSet() { return channelPermissionSet; }
	public void setChannelPermissionSet(ChannelPermissionSet v) { channelPermissionSet = v; }
	public ChannelJoinSet getChannelJoinSet() { return channelJoinSet; }
	public void setChannelJoinSet(ChannelJoinSet v) { channelJoinSet = v; }
	public EventsSet getEventsSet() { return eventsSet; }
	public void setEventsSet(EventsSet v) { eventsSet = v; }
}
