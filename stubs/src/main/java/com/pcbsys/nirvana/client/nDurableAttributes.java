/* Stand-in for the Universal Messaging client API class nDurableAttributes: only its durable type enumeration. */
package com.pcbsys.nirvana.client;

public class nDurableAttributes {
	public enum nDurableType {
		Shared, Serial
	}
}
