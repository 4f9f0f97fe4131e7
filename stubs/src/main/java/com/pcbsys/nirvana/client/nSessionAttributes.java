/* Stand-in for the Universal Messaging client API class nSessionAttributes: the realm URL(s) of a session,
   given as one string of URLs separated by commas (each scheme://host:port). */
package com.pcbsys.nirvana.client;

public class nSessionAttributes {
	private final String[] urls;

	public nSessionAttributes(String rname) throws nIllegalArgumentException {
		if (rname == null || rname.trim().isEmpty()) {
			throw new nIllegalArgumentException("No realm URL given");
		}
		urls = rname.trim().split("\\s*,\\s*");
		for (String url : urls) {
			if (url.indexOf("://") < 1) {
				throw new nIllegalArgumentException("Invalid realm URL " + url);
			}
		}
	}

	public String getConnectionDetail(int index) {
		return urls[index];
	}
}
