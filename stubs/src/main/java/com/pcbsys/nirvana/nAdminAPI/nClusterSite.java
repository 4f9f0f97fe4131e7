/* Stand-in for the Universal Messaging admin API class nClusterSite: a site of a cluster, a named set of member
   realms (by realm name); the first site made in a cluster is its prime site. */
package com.pcbsys.nirvana.nAdminAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class nClusterSite {
	private final nClusterNode cluster;
	private final String name;
	private final boolean prime;
	private final List<String> members = new ArrayList<>();

	nClusterSite(nClusterNode cluster, String name, boolean prime) {
		this.cluster = cluster;
		this.name = name;
		this.prime = prime;
	}

	public String getName() {
		return name;
	}

	public boolean isPrime() {
		return prime;
	}

	public Iterator<String> getIterator() {
		return new ArrayList<>(members).iterator();
	}

	public void addMember(String realmName) throws nBaseAdminException {
		if (!cluster.hasMember(realmName) || members.contains(realmName)) {
			throw new nAdminIllegalArgumentException(realmName + " is not a cluster member or already in site " + name);
		}
		members.add(realmName);
	}
}
