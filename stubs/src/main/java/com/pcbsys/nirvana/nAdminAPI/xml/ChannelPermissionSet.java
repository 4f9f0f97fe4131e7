/* Stand-in for the Universal Messaging realm export XML model class ChannelPermissionSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class ChannelPermissionSet {
	private List<ChannelACLEntry> channelACLEntry;
	private List<ChannelGroupACLEntry> channelGroupACLEntry;

	public List<ChannelACLEntry> getChannelACLEntry() { return channelACLEntry == null ? (channelACLEntry = new ArrayList<>()) : channelACLEntry; }
	public List<ChannelGroupACLEntry> getChannelGroupACLEntry() { return channelGroupACLEntry == null ? (channelGroupACLEntry = new ArrayList<>()) : channelGroupACLEntry; }
}
