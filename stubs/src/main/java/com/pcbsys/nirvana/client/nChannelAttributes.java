/* Stand-in for the Universal Messaging client API class nChannelAttributes: name, type, TTL, capacity, engines,
   store properties and publish keys of a channel or queue; its mode is 100 for a channel, 101 for a queue. */
package com.pcbsys.nirvana.client;

public class nChannelAttributes implements Cloneable {
	private String name;
	private long ttl, maxEvents;
	private int type;
	private boolean jmsEngine, mergeEngine;
	private nStoreProperties properties = new nStoreProperties();
	private nChannelPublishKeys[] publishKeys;
	int mode;

	public String getName() {
		return name;
	}

	public void setName(String name) throws nIllegalArgumentException {
		if (name == null || name.replace("/", "").trim().isEmpty()) {
			throw new nIllegalArgumentException("Invalid channel name " + name);
		}
		this.name = name;
	}

	public long getTTL() {
		return ttl;
	}

	public void setTTL(long ttl) {
		this.ttl = ttl;
	}

	public long getMaxEvents() {
		return maxEvents;
	}

	public void setMaxEvents(long maxEvents) {
		this.maxEvents = maxEvents;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) throws nIllegalArgumentException {
		if (type < 1 || type > 3) {
			throw new nIllegalArgumentException("Invalid channel type " + type);
		}
		this.type = type;
	}

	public boolean isJMSEngine() {
		return jmsEngine;
	}

	public void useJMSEngine(boolean b) {
		jmsEngine = b;
	}

	public boolean isMergeEngine() {
		return mergeEngine;
	}

	public void useMergeEngine(boolean b) {
		mergeEngine = b;
	}

	public nStoreProperties getProperties() {
		return properties;
	}

	public nChannelPublishKeys[] getPublishKeys() {
		return publishKeys;
	}

	public void setPublishKeys(nChannelPublishKeys[] keys) {
		publishKeys = keys;
	}

	public int getChannelMode() {
		return mode;
	}

	@Override
	protected nChannelAttributes clone() {
		try {
			nChannelAttributes copy = (nChannelAttributes) super.clone();
			copy.properties = properties.clone();
			copy.publishKeys = publishKeys == null ? null : publishKeys.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
