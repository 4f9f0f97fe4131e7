/* Stand-in for the installer's OSGi instance registry entry IProductInstance: one registered instance of a product. */
package com.zallador.install.osgi.instance.registry;

public interface IProductInstance {
	String getInstanceName();
}
