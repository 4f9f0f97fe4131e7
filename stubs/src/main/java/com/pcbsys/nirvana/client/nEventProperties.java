/* Stand-in for the Universal Messaging client API class nEventProperties: the named properties of an event. */
package com.pcbsys.nirvana.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class nEventProperties {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	public String getString(String key) {
		Object v = values.get(key);
		return v == null ? null : v.toString();
	}

	public nEventPropertiesIterator getKeyIterator() {
		return new nEventPropertiesIterator(values.keySet().iterator());
	}
}
