/* Stand-in for the Software AG Installer's persisted installer state: the configuration properties of each product, kept in memory. */
package com.wm.distman.install;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class InstallerPersist {
	private final Map<String, Properties> configurations = new HashMap<>();

	public Properties getProductConfiguration(String productProp) throws InstallerPersistException {
		return configurations.computeIfAbsent(productProp, p -> new Properties());
	}

	public void setProductConfiguration(String productProp, Properties configuration) throws InstallerPersistException {
		configurations.put(productProp, configuration);
	}
}
