/* Stand-in for the Universal Messaging realm export XML model class RealmSchedulerSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class RealmSchedulerSet {
	private List<Scheduler> scheduler;

	public List<Scheduler> getScheduler() { return scheduler == null ? (scheduler = new ArrayList<>()) : scheduler; }
}
