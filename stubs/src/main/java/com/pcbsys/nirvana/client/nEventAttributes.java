/* Stand-in for the Universal Messaging client API class nEventAttributes: the header attributes of an event
   (events published on this in-process realm carry none). */
package com.pcbsys.nirvana.client;

import java.util.Enumeration;
import java.util.Hashtable;

public class nEventAttributes {
	final Hashtable<String, Object> attributes = new Hashtable<>();

	public Enumeration<String> getAttributeNamesEnumeration() {
		return attributes.keys();
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}
}
