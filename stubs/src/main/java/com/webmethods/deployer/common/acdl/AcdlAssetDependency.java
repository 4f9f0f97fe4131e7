/* Stand-in for the webMethods Deployer's ACDL asset dependency: the id of the asset depended on, "<namespace>:<asset id>". */
package com.webmethods.deployer.common.acdl;

public class AcdlAssetDependency {
	private final String dependency;

	public AcdlAssetDependency(String dependency) {
		this.dependency = dependency;
	}

	public String getDependency() {
		return dependency;
	}
}
