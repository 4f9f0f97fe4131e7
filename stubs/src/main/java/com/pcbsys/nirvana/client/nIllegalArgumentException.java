/* Stand-in for the Universal Messaging client API class nIllegalArgumentException: an argument the realm refuses. */
package com.pcbsys.nirvana.client;

public class nIllegalArgumentException extends nBaseClientException {
	public nIllegalArgumentException(String message) {
		super(message);
	}
}
