/* Stand-in for the Universal Messaging admin API class nClusterSite: a site of a cluster, a named set of member
   realms (by realm name); the first site made in a cluster is prime unless set otherwise. */
package com.pcbsys.nirvana.nAdminAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class nClusterSite {
	private final String name;
	private boolean prime;
	private final List<String> members = new ArrayList<>();

	nClusterSite(String name, boolean prime) {
		this.name = name;
		this.prime = prime;
	}

	public String getName() {
		return name;
	}

	public boolean isPrime() {
		return prime;
	}

	public void setPrime(boolean prime) {
		this.prime = prime;
	}

	public Iterator<String> getIterator() {
		return new ArrayList<>(members).iterator();
	}

	public void addMember(String realmName) throws nBaseAdminException {
		if (members.contains(realmName)) {
			throw new nAdminIllegalArgumentException(realmName + " is already in site " + name);
		}
		members.add(realmName);
	}
}
