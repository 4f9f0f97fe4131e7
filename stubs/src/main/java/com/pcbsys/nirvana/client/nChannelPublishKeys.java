/* Stand-in for the Universal Messaging client API class nChannelPublishKeys: a publish key (property name and depth). */
package com.pcbsys.nirvana.client;

public class nChannelPublishKeys {
	private final String name;
	private final int depth;

	public nChannelPublishKeys(String name, int depth) throws nIllegalArgumentException {
		if (name == null || name.isEmpty() || depth < 1) {
			throw new nIllegalArgumentException("Invalid publish key " + name + " depth " + depth);
		}
		this.name = name;
		this.depth = depth;
	}

	public String getName() {
		return name;
	}

	public int getDepth() {
		return depth;
	}
}
