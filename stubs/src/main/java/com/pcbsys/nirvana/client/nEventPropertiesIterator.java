/* Stand-in for the Universal Messaging client API class nEventPropertiesIterator: walks the keys of event properties. */
package com.pcbsys.nirvana.client;

import java.util.Iterator;

public class nEventPropertiesIterator {
	private final Iterator<String> keys;

	nEventPropertiesIterator(Iterator<String> keys) {
		this.keys = keys;
	}

	public boolean hasNext() {
		return keys.hasNext();
	}

	public Object next() {
		return keys.next();
	}
}
