/* Stand-in for the Universal Messaging admin API class nClusterNode: a cluster of realms (by URL); every member
   realm sees the same cluster until it is destroyed. */
package com.pcbsys.nirvana.nAdminAPI;

import com.pcbsys.nirvana.client.RealmState;
import com.pcbsys.nirvana.client.nIllegalArgumentException;
import com.pcbsys.nirvana.client.nSessionAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This stub records cluster membership only in each member's in-memory RealmState, keyed by URL,
 * while the library forms the cluster on the realm servers themselves.
 */
public class nClusterNode {
	private final String name;
	private final Map<String, Boolean> masters = new LinkedHashMap<>();
	private final List<nClusterSite> sites = new ArrayList<>();

	private nClusterNode(String name) {
		this.name = name;
	}

	public static nClusterNode create(String name, nClusterMemberConfiguration[] members) throws nBaseAdminException {
		if (name == null || name.isEmpty() || members.length == 0) {
			throw new nAdminIllegalArgumentException("A cluster needs a name and members");
		}
		nClusterNode cluster = new nClusterNode(name);
		for (nClusterMemberConfiguration m : members) {
			if (RealmState.of(m.url).cluster != null) {
				throw new nBaseAdminException("Realm " + m.url + " is already in cluster " + RealmState.of(m.url).cluster.name);
			}
			cluster.masters.put(m.url, m.canBeMaster);
		}
		cluster.masters.keySet().forEach(url -> RealmState.of(url).cluster = cluster);
		return cluster;
	}

	public String getName() {
		return name;
	}

	public void destroy() {
		masters.keySet().stream().map(RealmState::of).filter(s -> s.cluster == this).forEach(s -> s.cluster = null);
	}

	public Enumeration<nRealmNode> getNodes() throws nIllegalArgumentException {
		List<nRealmNode> nodes = new ArrayList<>();
		for (String url : masters.keySet()) {
			nodes.add(new nRealmNode(new nSessionAttributes(url), null, null));
		}
		return Collections.enumeration(nodes);
	}

	public boolean canBeMaster(nRealmNode realm) {
		return masters.getOrDefault(realm.state.url, false);
	}

	public Iterator<nClusterSite> getSites() {
		return new ArrayList<>(sites).iterator();
	}

	public nClusterSite createSite(String siteName, String firstMember) throws nBaseAdminException {
		for (nClusterSite s : sites) {
			if (s.getName().equals(siteName)) {
				throw new nBaseAdminException("Site " + siteName + " already exists in cluster " + name);
			}
		}
		nClusterSite site = new nClusterSite(siteName, sites.isEmpty());
		site.addMember(firstMember);
		sites.add(site);
		return site;
	}
}
