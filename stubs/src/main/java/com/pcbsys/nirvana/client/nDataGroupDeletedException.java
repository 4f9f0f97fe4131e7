/* Stand-in for the Universal Messaging client API class nDataGroupDeletedException: the data group was deleted from the realm. */
package com.pcbsys.nirvana.client;

public class nDataGroupDeletedException extends nBaseClientException {
	public nDataGroupDeletedException(String message) {
		super(message);
	}
}
