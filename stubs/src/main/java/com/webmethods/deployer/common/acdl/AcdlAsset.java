/* Stand-in for the webMethods Deployer's ACDL asset: a named asset with its implementation type, dependencies and properties. */
package com.webmethods.deployer.common.acdl;

import java.util.ArrayList;
import java.util.List;

public class AcdlAsset {
	private final String name;
	private final Implementation implementation;
	private final List<AcdlAssetDependency> dependencies = new ArrayList<>();
	private final List<AcdlAssetProperty> properties = new ArrayList<>();

	public AcdlAsset(String name, String type) {
		this.name = name;
		this.implementation = new Implementation(type);
	}

	public String getName() {
		return name;
	}

	public Implementation getImplementation() {
		return implementation;
	}

	public List<AcdlAssetDependency> getDependencies() {
		return dependencies;
	}

	public List<AcdlAssetProperty> getProperties() {
		return properties;
	}

	/** The asset's implementation; only its type is kept. */
	public static class Implementation {
		private final String type;

		Implementation(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}
}
