/* Stand-in for the Universal Messaging foundation class fEnvironment: turns the client's key store and proxy
   settings (system properties CKEYSTORE, CAKEYSTORE, their passwords, HPROXY host:port, HAUTH user:password)
   into the JVM's standard SSL and HTTP proxy properties. */
package com.pcbsys.foundation.utils;

public class fEnvironment {
	public static void setSSLEnvironments() {
		copy("CKEYSTORE", "javax.net.ssl.keyStore");
		copy("CKEYSTOREPASSWD", "javax.net.ssl.keyStorePassword");
		copy("CAKEYSTORE", "javax.net.ssl.trustStore");
		copy("CAKEYSTOREPASSWD", "javax.net.ssl.trustStorePassword");
	}

	public static void setProxyEnvironments() {
		split("HPROXY", "http.proxyHost", "http.proxyPort");
		split("HAUTH", "http.proxyUser", "http.proxyPassword");
	}

	private static void copy(String from, String to) {
		String v = System.getProperty(from);
		if (v != null) {
			System.setProperty(to, v);
		}
	}

	private static void split(String from, String first, String second) {
		String v = System.getProperty(from);
		if (v != null && v.indexOf(':') > 0) {
			System.setProperty(first, v.substring(0, v.indexOf(':')));
			System.setProperty(second, v.substring(v.indexOf(':') + 1));
		}
	}
}
