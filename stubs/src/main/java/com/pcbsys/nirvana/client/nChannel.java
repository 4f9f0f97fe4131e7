/* Stand-in for the Universal Messaging client API class nChannel: a channel of the realm, read through iterators. */
package com.pcbsys.nirvana.client;

public class nChannel {
	private final RealmState.Channel channel;

	nChannel(RealmState.Channel channel) {
		this.channel = channel;
	}

	public nChannelIterator createIterator(long startEID) {
		return new nChannelIterator(channel, startEID);
	}
}
