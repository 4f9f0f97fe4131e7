/* Stand-in for the Universal Messaging client API class nSession: a session on the realm its URL names, for its
   channels, queues and data groups. */
package com.pcbsys.nirvana.client;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub a session opens no network connection: its constructor binds at once to the
 * in-process RealmState named by its first URL, whereas the Universal Messaging client connects to
 * a remote realm server.
 */
public class nSession {
	private final nSessionAttributes attributes;
	private final RealmState realm;

	public nSession(nSessionAttributes attributes) {
		this.attributes = attributes;
		this.realm = RealmState.of(attributes.getConnectionDetail(0));
	}

	public nSessionAttributes getAttributes() {
		return attributes;
	}

	public nChannelAttributes[] getChannels() {
		return realm.channels.values().stream().map(c -> c.attributes).toArray(nChannelAttributes[]::new);
	}

	public nChannel findChannel(nChannelAttributes attributes) throws nBaseClientException {
		RealmState.Channel c = realm.channels.get(RealmState.path(attributes.getName()));
		if (c == null) {
			throw new nBaseClientException("Channel " + attributes.getName() + " not found on realm " + realm.name);
		}
		return new nChannel(c);
	}

	public nDeleteResult[] delete(nChannelAttributes[] channels) throws nBaseClientException {
		List<nDeleteResult> results = new ArrayList<>();
		for (nChannelAttributes a : channels) {
			RealmState.Channel c = realm.remove(RealmState.path(a.getName()));
			if (c == null) {
				throw new nBaseClientException("Channel " + a.getName() + " not found on realm " + realm.name);
			}
			results.add(new nDeleteResult(c.attributes));
		}
		return results.toArray(new nDeleteResult[0]);
	}

	public nDataGroup[] getDataGroups() {
		return realm.dataGroups.toArray(new nDataGroup[0]);
	}

	public nDataGroup createDataGroup(String name, Object listener, nConflationAttributes conflation, boolean multicast,
			boolean interest, int priority) throws nBaseClientException {
		for (nDataGroup g : realm.dataGroups) {
			if (g.getName().equals(name)) {
				throw new nBaseClientException("Data group " + name + " already exists");
			}
		}
		nDataGroup g = new nDataGroup(name, ++realm.lastDataGroupId, conflation, multicast, priority);
		realm.dataGroups.add(g);
		return g;
	}

	public void deleteDataGroup(nDataGroup[] groups) throws nBaseClientException {
		for (nDataGroup g : groups) {
			if (!realm.dataGroups.remove(g)) {
				throw new nDataGroupDeletedException("Data group " + g.getName() + " does not exist");
			}
			for (nDataGroup parent : realm.dataGroups) {
				parent.groups.remove(g);
			}
		}
	}
}
