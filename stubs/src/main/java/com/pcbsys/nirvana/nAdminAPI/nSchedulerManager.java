/* Stand-in for the Universal Messaging admin API class nSchedulerManager: the realm's schedules. */
package com.pcbsys.nirvana.nAdminAPI;

import com.pcbsys.nirvana.client.RealmState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * This stub holds schedules only in RealmState, while the library sends them to the realm server.
 */
public class nSchedulerManager {
	private final RealmState state;

	nSchedulerManager(RealmState state) {
		this.state = state;
	}

	public Enumeration<nScheduler> getNodes() {
		return Collections.enumeration(new ArrayList<>(state.schedulers));
	}

	public void add(String source, String subject, boolean clusterWide) throws nBaseAdminException {
		nScheduler s = new nScheduler(source, subject, clusterWide);
		for (nScheduler other : state.schedulers) {
			if (other.getName().equals(s.getName())) {
				throw new nBaseAdminException("Schedule " + s.getName() + " already exists");
			}
		}
		state.schedulers.add(s);
	}
}
