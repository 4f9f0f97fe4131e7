/* Stand-in for the Universal Messaging admin API class nRealmNode: the admin view of the realm that the session's
   URL names: its namespace of channels and queues, ACL, interfaces, security groups, schedules, configuration and
   cluster. A realm starts with an "Everyone" ACL entry that may access the realm and use the admin API, a read-only
   "Environment Config" group (ServerVersion, JavaVersion) and a "Global Values" group. */
package com.pcbsys.nirvana.nAdminAPI;

import com.pcbsys.foundation.security.fAclGroup;
import com.pcbsys.nirvana.client.RealmState;
import com.pcbsys.nirvana.client.nBaseClientException;
import com.pcbsys.nirvana.client.nChannelAttributes;
import com.pcbsys.nirvana.client.nSession;
import com.pcbsys.nirvana.client.nSessionAttributes;
import com.pcbsys.nirvana.client.nSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class nRealmNode extends nContainer {
	final RealmState state;
	private final nSession session;
	private final String user;
	private boolean closed;

	public nRealmNode(nSessionAttributes attributes, String user, String password) {
		super(null, "/");
		this.session = new nSession(attributes);
		this.state = RealmState.of(attributes.getConnectionDetail(0));
		this.user = user != null ? user : System.getProperty("user.name");
		synchronized (state) {
			if (state.acl == null) {
				setUp(state);
			}
		}
	}

	private static void setUp(RealmState state) {
		try {
			nRealmACLEntry everyone = new nRealmACLEntry("Everyone", "*");
			everyone.setAccessTheRealm(true);
			everyone.setUseAdminAPI(true);
			everyone.setList(true);
			state.acl = new nACL();
			state.acl.add(everyone);
		} catch (nBaseAdminException e) {
			throw new IllegalStateException(e);
		}
		state.configGroups.put("Environment Config", new nConfigGroup("Environment Config", true,
				"ServerVersion", "UniversalMessaging_10_15_0_0$Build", "JavaVersion", System.getProperty("java.version")));
		state.configGroups.put("Global Values", new nConfigGroup("Global Values", false,
				"MaxBufferSize", "1048576", "SendRealmSummaryStats", "true"));
	}

	@Override
	public nRealmNode getRealm() {
		return this;
	}

	@Override
	public String getName() {
		return state.name;
	}

	public nSession getSession() {
		return session;
	}

	/**
	 * This stub ignores the timeout and returns at once unless the node was closed, whereas the
	 * real API waits for the realm's namespace to load.
	 */
	public void waitForEntireNameSpace(long timeout) throws nBaseAdminException {
		if (closed) {
			throw new nBaseAdminException("Realm node " + state.url + " is closed");
		}
	}

	/** true when a realm ACL entry for Everyone, the user, or a group holding the user grants admin access */
	public boolean isAuthorised() {
		for (Enumeration<nACLEntry> e = state.acl.getEntries(); e.hasMoreElements();) {
			nRealmACLEntry entry = (nRealmACLEntry) e.nextElement();
			boolean admin = entry.hasFullPrivileges() || entry.canAccessTheRealm() && entry.canUseAdminAPI();
			if (admin && (entry.getName().equals("Everyone") || !entry.isGroup() && entry.getName().equals(user)
					|| entry.isGroup() && state.groups.containsKey(entry.getName()) && hasUser(state.groups.get(entry.getName())))) {
				return true;
			}
		}
		return false;
	}

	private boolean hasUser(nSecurityGroup group) {
		for (nSubject s : group.getMembers()) {
			if (s instanceof nSecurityGroup ? hasUser((nSecurityGroup) s) : s.getUser().equals(user)) {
				return true;
			}
		}
		return false;
	}

	public void close() {
		closed = true;
	}

	public nACL getACLs() throws nBaseAdminException {
		return state.acl.copy();
	}

	public void setACLs(nACL acl) throws nBaseAdminException {
		state.acl = acl.copy();
	}

	public void removeACLEntry(nRealmACLEntry entry) throws nBaseAdminException {
		if (!state.acl.remove(entry.key())) {
			throw new nBaseAdminException("The realm ACL has no entry for " + entry.key());
		}
	}

	public Collection<fAclGroup> getACLGroups() throws nBaseAdminException {
		List<fAclGroup> groups = new ArrayList<>();
		state.groups.values().forEach(g -> groups.add(g.getSubject()));
		return groups;
	}

	public nNode findNode(String name) throws nAdminIllegalArgumentException {
		if (name == null || name.replace("/", "").trim().isEmpty()) {
			throw new nAdminIllegalArgumentException("No node name given");
		}
		String path = RealmState.path(name);
		if (state.channels.containsKey(path)) {
			return new nLeafNode(this, path);
		}
		for (String p : state.channels.keySet()) {
			if (p.startsWith(path + "/")) {
				return new nContainer(this, path);
			}
		}
		return null;
	}

	/**
	 * useCache is ignored here; every lookup reads the shared realm state directly.
	 */
	public nNode findNode(String name, boolean useCache) throws nAdminIllegalArgumentException {
		return findNode(name);
	}

	public nLeafNode createChannel(nChannelAttributes attributes, long firstEID, nACL acl) throws nBaseClientException {
		state.create(attributes, firstEID, acl.copy(), 100);
		return new nLeafNode(this, RealmState.path(attributes.getName()));
	}

	public nLeafNode createQueue(nChannelAttributes attributes, nACL acl) throws nBaseClientException {
		state.create(attributes, 0, acl.copy(), 101);
		return new nLeafNode(this, RealmState.path(attributes.getName()));
	}

	public void delLeafNode(nLeafNode node) throws nBaseAdminException {
		if (state.remove(node.getAbsolutePath()) == null) {
			throw new nBaseAdminException(node.getAbsolutePath() + " does not exist on realm " + state.name);
		}
	}

	public nInterfaceManager getInterfaceManager() {
		return new nInterfaceManager(state);
	}

	public nSecurityGroupManager getSecurityGroupManager() {
		return new nSecurityGroupManager(state);
	}

	public nSchedulerManager getSchedulerManager() {
		return new nSchedulerManager(state);
	}

	public void delSchedulerNode(nScheduler scheduler) throws nBaseClientException {
		if (!state.schedulers.remove(scheduler)) {
			throw new nBaseClientException("No schedule " + scheduler.getName() + " on realm " + state.name);
		}
	}

	public nMulticastManager getMulticastManager() {
		return new nMulticastManager(state);
	}

	public nClusterNode getCluster() {
		return state.cluster;
	}

	public Enumeration<nConfigGroup> getConfigGroups() {
		List<nConfigGroup> groups = new ArrayList<>();
		state.configGroups.values().forEach(g -> groups.add(g.copy()));
		return Collections.enumeration(groups);
	}

	public nConfigGroup findConfigGroup(String name) {
		nConfigGroup g = state.configGroups.get(name);
		return g == null ? null : g.copy();
	}

	public nConfigGroup getConfigGroup(String name) {
		return findConfigGroup(name);
	}

	public void commitConfig(nConfigGroup group) throws nBaseAdminException {
		if (group.isReadOnly() || !state.configGroups.containsKey(group.getName())) {
			throw new nBaseAdminException("Configuration group " + group.getName() + " cannot be changed");
		}
		state.configGroups.put(group.getName(), group.copy());
	}
}
