/* Stand-in for the Universal Messaging realm export XML model class QueueSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class QueueSet {
	private List<QueueEntry> queueEntry;

	public List<QueueEntry> getQueueEntry() { return queueEntry == null ? (queueEntry = new ArrayList<>()) : queueEntry; }
}
