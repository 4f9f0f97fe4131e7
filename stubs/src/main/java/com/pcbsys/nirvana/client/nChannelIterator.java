/* Stand-in for the Universal Messaging client API class nChannelIterator: reads a channel's events in order from a
   start event ID; getNext returns null once no event follows (nothing arrives later on this in-process realm). */
package com.pcbsys.nirvana.client;

public class nChannelIterator {
	private final RealmState.Channel channel;
	private long nextEID;
	private boolean closed;

	nChannelIterator(RealmState.Channel channel, long startEID) {
		this.channel = channel;
		this.nextEID = startEID;
	}

	public nConsumeEvent getNext(long timeout) throws nBaseClientException {
		if (closed) {
			throw new nBaseClientException("Iterator closed");
		}
		for (nConsumeEvent e : channel.events) {
			if (e.getEventID() >= nextEID) {
				nextEID = e.getEventID() + 1;
				return e;
			}
		}
		return null;
	}

	public void close() {
		closed = true;
	}
}
