/* Stand-in for the Universal Messaging realm export XML model class ChannelKeySet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class ChannelKeySet {
	private List<ChannelKeyEntry> channelKeyEntry;

	public List<ChannelKeyEntry> getChannelKeyEntry() { return channelKeyEntry == null ? (channelKeyEntry = new ArrayList<>()) : channelKeyEntry; }
}
