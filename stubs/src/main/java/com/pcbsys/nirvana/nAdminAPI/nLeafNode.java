/* Stand-in for the Universal Messaging admin API class nLeafNode: a channel or queue of the realm, with its ACL and
   its outbound joins; its attributes stay readable once it is deleted. */
package com.pcbsys.nirvana.nAdminAPI;

import com.pcbsys.nirvana.client.RealmState;
import com.pcbsys.nirvana.client.nChannelAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * This stub reads and changes channel data only in the in-memory RealmState, while the library
 * works on the channels held by the realm server.
 */
public class nLeafNode extends nNode {
	private final String path;
	private final nChannelAttributes attributes;

	nLeafNode(nRealmNode realm, String path) {
		super(realm);
		this.path = path;
		this.attributes = realm.state.channels.get(path).attributes;
	}

	private RealmState.Channel channel() throws nBaseAdminException {
		RealmState.Channel c = realm.state.channels.get(path);
		if (c == null) {
			throw new nBaseAdminException(path + " no longer exists on realm " + realm.getName());
		}
		return c;
	}

	@Override
	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public String getAbsolutePath() {
		return path;
	}

	public nChannelAttributes getAttributes() {
		return attributes;
	}

	public boolean isChannel() {
		return getAttributes().getChannelMode() == 100;
	}

	public long getLastEID() {
		return realm.state.channels.get(path).lastEID;
	}

	public nACL getACLs() throws nBaseAdminException {
		return channel().acl.copy();
	}

	public void setACLs(nACL acl) throws nBaseAdminException {
		channel().acl = acl.copy();
	}

	public Enumeration<nJoinDetails> getOutboundJoins() {
		return Collections.enumeration(new ArrayList<>(realm.state.channels.get(path).joins));
	}

	public void join(nLeafNode to, boolean routeAll, int hopCount, String selector, boolean allowPurge) throws nBaseAdminException {
		addJoin(new nJoinDetails(to, hopCount, selector, allowPurge, false));
	}

	public void archiveJoin(nLeafNode to, String selector) throws nBaseAdminException {
		addJoin(new nJoinDetails(to, 0, selector, false, true));
	}

	private void addJoin(nJoinDetails join) throws nBaseAdminException {
		List<nJoinDetails> joins = channel().joins;
		String to = join.getRemoteNode().getAbsolutePath();
		join.getRemoteNode().channel();
		for (nJoinDetails j : joins) {
			if (j.getRemoteNode().getAbsolutePath().equals(to)) {
				throw new nBaseAdminException(path + " is already joined to " + to);
			}
		}
		joins.add(join);
	}

	public void deleteJoin(nLeafNode to) throws nBaseAdminException {
		if (!channel().joins.removeIf(j -> j.getRemoteNode().getAbsolutePath().equals(to.getAbsolutePath()))) {
			throw new nBaseAdminException(path + " is not joined to " + to.getAbsolutePath());
		}
	}
}
