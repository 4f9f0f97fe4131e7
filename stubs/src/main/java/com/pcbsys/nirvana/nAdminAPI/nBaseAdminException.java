/* Stand-in for the Universal Messaging admin API class nBaseAdminException: base of the admin API's checked exceptions. */
package com.pcbsys.nirvana.nAdminAPI;

public class nBaseAdminException extends Exception {
	public nBaseAdminException(String message) {
		super(message);
	}
}
