/* Stand-in for the webMethods Deployer's ACDL composite: an asset (name, type, properties) that holds the composite's assets. */
package com.webmethods.deployer.common.acdl;

import java.util.ArrayList;
import java.util.List;

public class AcdlCompositeAsset extends AcdlAsset {
	private final List<AcdlAsset> assets = new ArrayList<>();

	public AcdlCompositeAsset(String name, String type) {
		super(name, type);
	}

	public List<AcdlAsset> getAssets() {
		return assets;
	}
}
