/* Stand-in for the Universal Messaging admin API class nDuplicateACLEntryException: the ACL already holds an entry for that subject or group. */
package com.pcbsys.nirvana.nAdminAPI;

public class nDuplicateACLEntryException extends nBaseAdminException {
	public nDuplicateACLEntryException(String message) {
		super(message);
	}
}
