/* Stand-in for the Universal Messaging client API class nDeleteResult: the attributes of a deleted channel. */
package com.pcbsys.nirvana.client;

public class nDeleteResult {
	private final nChannelAttributes attributes;

	nDeleteResult(nChannelAttributes attributes) {
		this.attributes = attributes;
	}

	public nChannelAttributes getAttributes() {
		return attributes;
	}
}
