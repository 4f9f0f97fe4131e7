/* Stand-in for the Universal Messaging client API class nConsumeEvent: an event of a channel, with its ID
   (given by the channel when it is published), tag, attributes, properties and data. */
package com.pcbsys.nirvana.client;

public class nConsumeEvent {
	private final nEventProperties properties;
	private final byte[] data;
	private final nEventAttributes attributes = new nEventAttributes();
	long eventID = -1;

	public nConsumeEvent(nEventProperties properties, byte[] data) {
		this.properties = properties;
		this.data = data;
	}

	public String getEventTag() {
		return null; // events published on this realm carry no tag
	}

	public long getEventID() {
		return eventID;
	}

	public boolean hasAttributes() {
		return !attributes.attributes.isEmpty();
	}

	public nEventAttributes getAttributes() {
		return attributes;
	}

	public nEventProperties getProperties() {
		return properties;
	}

	public byte[] getEventData() {
		return data;
	}
}
