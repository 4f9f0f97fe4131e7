/* Stand-in for the Software AG Installer's OSGi profile tools: the registry of product instances. */
package com.zallador.install.osgi.profiles;

import com.zallador.install.osgi.instance.registry.IProductInstance;
import com.zallador.install.tools.ToolException;

import java.util.List;

public interface IOSGiUtils {
	void registerInstance(String productProp, String instanceName) throws ToolException;

	void unRegisterInstance(String productProp, String instanceName) throws ToolException;

	List<IProductInstance> getProductInstances(String productProp) throws ToolException;
}
