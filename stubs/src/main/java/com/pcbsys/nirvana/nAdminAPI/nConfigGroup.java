/* Stand-in for the Universal Messaging admin API class nConfigGroup: a group of realm configuration items. The realm
   node hands out copies; changed values take effect on nRealmNode.commitConfig. */
package com.pcbsys.nirvana.nAdminAPI;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class nConfigGroup {
	private final String name;
	private final boolean readOnly;
	private final Map<String, nConfigEntry> items = new LinkedHashMap<>();

	nConfigGroup(String name, boolean readOnly, String... namesAndValues) {
		this.name = name;
		this.readOnly = readOnly;
		for (int i = 0; i < namesAndValues.length; i += 2) {
			items.put(namesAndValues[i], new nConfigEntry(namesAndValues[i], namesAndValues[i + 1]));
		}
	}

	nConfigGroup copy() {
		nConfigGroup copy = new nConfigGroup(name, readOnly);
		items.values().forEach(e -> copy.items.put(e.getName(), new nConfigEntry(e.getName(), e.getValue())));
		return copy;
	}

	public String getName() {
		return name;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public Enumeration<nConfigEntry> getItems() {
		return Collections.enumeration(items.values());
	}

	public nConfigEntry find(String item) {
		return items.get(item);
	}
}
