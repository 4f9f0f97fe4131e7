/* Stand-in for the Universal Messaging realm export XML model class ChannelSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class ChannelSet {
	private List<ChannelEntry> channelEntry;

	public List<ChannelEntry> getChannelEntry() { return channelEntry == null ? (channelEntry = new ArrayList<>()) : channelEntry; }
}
