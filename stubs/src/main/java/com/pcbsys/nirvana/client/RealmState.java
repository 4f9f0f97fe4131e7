/* Stand-in internal (no Universal Messaging class): the in-process realm that a realm URL names. It lives as long
   as the JVM; every nRealmNode, nSession and NirvanaContext opened on the same URL shares it. */
package com.pcbsys.nirvana.client;

import com.pcbsys.nirvana.nAdminAPI.nACL;
import com.pcbsys.nirvana.nAdminAPI.nClusterNode;
import com.pcbsys.nirvana.nAdminAPI.nConfigGroup;
import com.pcbsys.nirvana.nAdminAPI.nInterface;
import com.pcbsys.nirvana.nAdminAPI.nJoinDetails;
import com.pcbsys.nirvana.nAdminAPI.nMulticastConfiguration;
import com.pcbsys.nirvana.nAdminAPI.nScheduler;
import com.pcbsys.nirvana.nAdminAPI.nSecurityGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public final class RealmState {
	private static final Map<String, RealmState> REALMS = new HashMap<>();

	public final String url;
	public final String name;
	/** channels and queues by absolute path ("/a/b") */
	public final Map<String, Channel> channels = new TreeMap<>();
	final List<nDataGroup> dataGroups = new ArrayList<>();
	long lastDataGroupId;
	/** the realm ACL; null until the admin API first sets up the realm */
	public nACL acl;
	public final Vector<nInterface> interfaces = new Vector<>();
	public final Map<String, nSecurityGroup> groups = new LinkedHashMap<>();
	public final List<nScheduler> schedulers = new ArrayList<>();
	public final Map<String, nConfigGroup> configGroups = new LinkedHashMap<>();
	public final List<nMulticastConfiguration> multicast = new ArrayList<>();
	public nClusterNode cluster;

	private RealmState(String url) {
		this.url = url;
		this.name = url.substring(url.indexOf("://") + 3);
	}

	public static synchronized RealmState of(String url) {
		return REALMS.computeIfAbsent(url, RealmState::new);
	}

	/** the absolute path of a channel name given with or without its leading '/' */
	public static String path(String name) {
		return "/" + name.replaceFirst("^/+", "");
	}

	/** Creates a channel (mode 100) or queue (mode 101) from a copy of the attributes; a top-level name loses its '/'. */
	public Channel create(nChannelAttributes attributes, long firstEID, nACL acl, int mode) throws nBaseClientException {
		String path = path(attributes.getName());
		if (channels.containsKey(path)) {
			throw new nChannelAlreadyExistsException("Channel " + path + " already exists on realm " + name);
		}
		nChannelAttributes attrs = attributes.clone();
		attrs.setName(path.lastIndexOf('/') == 0 ? path.substring(1) : path);
		attrs.mode = mode;
		Channel c = new Channel(attrs, firstEID - 1, acl);
		channels.put(path, c);
		return c;
	}

	/** Removes a channel and every join that leads to it. */
	public Channel remove(String path) {
		Channel c = channels.remove(path);
		for (Channel other : channels.values()) {
			other.joins.removeIf(j -> j.getRemoteNode().getAbsolutePath().equals(path));
		}
		return c;
	}

	/** One channel or queue: attributes, ACL, events and outbound joins. */
	public static final class Channel {
		public final nChannelAttributes attributes;
		public nACL acl;
		public final List<nConsumeEvent> events = new ArrayList<>();
		public final List<nJoinDetails> joins = new ArrayList<>();
		public long lastEID;

		Channel(nChannelAttributes attributes, long lastEID, nACL acl) {
			this.attributes = attributes;
			this.lastEID = lastEID;
			this.acl = acl;
		}

		/** Stores the event under the next event ID. */
		public void publish(nConsumeEvent event) {
			event.eventID = ++lastEID;
			events.add(event);
		}
	}
}
