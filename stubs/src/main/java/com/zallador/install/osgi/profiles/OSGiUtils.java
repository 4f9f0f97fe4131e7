/*
 * Stand-in for the Software AG Installer's OSGi profile tools: the instances of a product are registered as
 * lines of the installation's install/instances/<product>.list.
 */
package com.zallador.install.osgi.profiles;

import com.zallador.install.osgi.instance.registry.IProductInstance;
import com.zallador.install.tools.ToolException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

class OSGiUtils implements IOSGiUtils {
	private final File registryDir;

	OSGiUtils(File installDir) {
		this.registryDir = new File(installDir, "install" + File.separator + "instances");
	}

	@Override
	public void registerInstance(String productProp, String instanceName) throws ToolException {
		List<String> instances = read(productProp);
		if (instances.contains(instanceName)) {
			throw new ToolException("Instance " + instanceName + " of " + productProp + " is already registered.");
		}
		instances.add(instanceName);
		write(productProp, instances);
	}

	@Override
	public void unRegisterInstance(String productProp, String instanceName) throws ToolException {
		List<String> instances = read(productProp);
		if (!instances.remove(instanceName)) {
			throw new ToolException("Instance " + instanceName + " of " + productProp + " is not registered.");
		}
		write(productProp, instances);
	}

	@Override
	public List<IProductInstance> getProductInstances(String productProp) throws ToolException {
		List<IProductInstance> instances = new ArrayList<>();
		for (String name : read(productProp)) {
			instances.add(() -> name);
		}
		return instances;
	}

	private File file(String productProp) {
		return new File(registryDir, productProp + ".list");
	}

	private List<String> read(String productProp) throws ToolException {
		try {
			return file(productProp).exists() ? new ArrayList<>(Files.readAllLines(file(productProp).toPath()))
					: new ArrayList<>();
		} catch (IOException e) {
			throw new ToolException("Cannot read the instance registry " + file(productProp), e);
		}
	}

	private void write(String productProp, List<String> instances) throws ToolException {
		try {
			registryDir.mkdirs();
			Files.write(file(productProp).toPath(), instances);
		} catch (IOException e) {
			throw new ToolException("Cannot write the instance registry " + file(productProp), e);
		}
	}
}
