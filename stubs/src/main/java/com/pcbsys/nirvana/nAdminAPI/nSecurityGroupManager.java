/* Stand-in for the Universal Messaging admin API class nSecurityGroupManager: the realm's security groups. */
package com.pcbsys.nirvana.nAdminAPI;

import com.pcbsys.nirvana.client.RealmState;
import com.pcbsys.nirvana.client.nBaseClientException;
import com.pcbsys.nirvana.client.nSubject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This stub keeps groups and their members only in the in-memory RealmState, while the library
 * registers them with the realm server.
 */
public class nSecurityGroupManager {
	private final RealmState state;

	nSecurityGroupManager(RealmState state) {
		this.state = state;
	}

	public Collection<nSecurityGroup> getGroups() {
		return new ArrayList<>(state.groups.values());
	}

	public nSecurityGroup getGroup(String name) {
		return state.groups.get(name);
	}

	public void registerSecurityGroup(String name) throws nBaseClientException {
		if (state.groups.containsKey(name)) {
			throw new nBaseClientException("The group manager already contains an entry for " + name);
		}
		state.groups.put(name, new nSecurityGroup(name));
	}

	public void deregisterSecurityGroup(nSecurityGroup group) throws nBaseClientException {
		if (state.groups.remove(group.getName()) == null) {
			throw new nBaseClientException("No security group " + group.getName());
		}
		for (nSecurityGroup g : state.groups.values()) {
			g.members.removeIf(m -> m.getName().equals(group.getName()));
		}
	}

	public void registerGroupMember(nSecurityGroup group, nSubject member) throws nBaseClientException {
		nSecurityGroup g = registered(group.getName());
		if (member instanceof nSecurityGroup && (member == g || !state.groups.containsKey(member.getName()))) {
			throw new nBaseClientException("Cannot nest group " + member.getName() + " in " + g.getName());
		}
		for (nSubject m : g.members) {
			if (m.getName().equals(member.getName())) {
				throw new nBaseClientException("Group " + g.getName() + " already contains an entry for " + member.getName());
			}
		}
		g.members.add(member);
	}

	public void removeSecurityGroupMember(String group, String member) throws nBaseClientException {
		if (!registered(group).members.removeIf(m -> m.getName().equals(member))) {
			throw new nBaseClientException("Group " + group + " has no member " + member);
		}
	}

	private nSecurityGroup registered(String name) throws nBaseClientException {
		nSecurityGroup g = state.groups.get(name);
		if (g == null) {
			throw new nBaseClientException("No security group " + name);
		}
		return g;
	}
}
