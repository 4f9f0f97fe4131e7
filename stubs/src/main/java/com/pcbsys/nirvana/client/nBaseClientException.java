/* Stand-in for the Universal Messaging client API class nBaseClientException: base of the client API's checked exceptions. */
package com.pcbsys.nirvana.client;

public class nBaseClientException extends Exception {
	public nBaseClientException(String message) {
		super(message);
	}
}
