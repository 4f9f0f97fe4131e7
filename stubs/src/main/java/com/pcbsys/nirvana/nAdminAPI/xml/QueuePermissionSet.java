/* Stand-in for the Universal Messaging realm export XML model class QueuePermissionSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class QueuePermissionSet {
	private List<QueueACLEntry> queueACLEntry;
	private List<QueueGroupACLEntry> queueGroupACLEntry;

	public List<QueueACLEntry> getQueueACLEntry() { return queueACLEntry == null ? (queueACLEntry = new ArrayList<>()) : queueACLEntry; }
	public List<QueueGroupACLEntry> getQueueGroupACLEntry() { return queueGroupACLEntry == null ? (queueGroupACLEntry = new ArrayList<>()) : queueGroupACLEntry; }
}
