/* Stand-in for the Universal Messaging client API class nChannelAlreadyExistsException: a channel or queue of that name is already on the realm. */
package com.pcbsys.nirvana.client;

public class nChannelAlreadyExistsException extends nBaseClientException {
	public nChannelAlreadyExistsException(String message) {
		super(message);
	}
}
