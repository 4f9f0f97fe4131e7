/* Stand-in for the Universal Messaging admin API class nContainer: a folder of the namespace ("/naming" holds
   "/naming/defaultContext"); its nodes are worked out from the realm's channel and queue paths. */
package com.pcbsys.nirvana.nAdminAPI;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class nContainer extends nNode {
	final String path;

	nContainer(nRealmNode realm, String path) {
		super(realm);
		this.path = path;
	}

	@Override
	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public Enumeration<nNode> getNodes() {
		nRealmNode realm = getRealm();
		String prefix = path.endsWith("/") ? path : path + "/";
		Map<String, nNode> nodes = new LinkedHashMap<>();
		for (String p : realm.state.channels.keySet()) {
			if (p.startsWith(prefix)) {
				String rest = p.substring(prefix.length());
				int slash = rest.indexOf('/');
				if (slash < 0) {
					nodes.put(p, new nLeafNode(realm, p));
				} else {
					nodes.putIfAbsent(prefix + rest.substring(0, slash) + "/", new nContainer(realm, prefix + rest.substring(0, slash)));
				}
			}
		}
		return Collections.enumeration(nodes.values());
	}
}
