/* Stand-in for the Universal Messaging realm export XML model class ChannelJoinSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class ChannelJoinSet {
	private List<ChannelJoinEntry> channelJoinEntry;

	public List<ChannelJoinEntry> getChannelJoinEntry() { return channelJoinEntry == null ? (channelJoinEntry = new ArrayList<>()) : channelJoinEntry; }
}
