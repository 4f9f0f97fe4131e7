/* Stand-in for the webMethods Deployer's ACDL asset property: a name with a list of values. */
package com.webmethods.deployer.common.acdl;

import java.util.List;

public class AcdlAssetProperty {
	private final String name;
	private final List<String> values;

	public AcdlAssetProperty(String name, List<String> values) {
		this.name = name;
		this.values = values;
	}

	public String getName() {
		return name;
	}

	public List<String> getValues() {
		return values;
	}
}
