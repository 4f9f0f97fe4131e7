/* Stand-in for the webMethods Deployer's ACDL constants: the product namespaces. */
package com.webmethods.deployer.common.acdl;

public class AcdlConstants {
	public enum SAGApplicationNs {
		UniversalMessaging
	}
}
