/* Stand-in for the Universal Messaging admin API class nAdminIllegalArgumentException: an argument the admin API refuses. */
package com.pcbsys.nirvana.nAdminAPI;

public class nAdminIllegalArgumentException extends nBaseAdminException {
	public nAdminIllegalArgumentException(String message) {
		super(message);
	}
}
