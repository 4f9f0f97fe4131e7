/* Stand-in for the webMethods Deployer's delivered artifact: the ACDL and the binary of a composite delivered to a target. */
package com.zallador.deployer.common.persistence;

import java.io.InputStream;
import java.util.Properties;

public class DeliveredArtifact {
	private final InputStream acdl;
	private final InputStream binary;

	public DeliveredArtifact(InputStream acdl, InputStream binary, Properties properties) {
		this.acdl = acdl;
		this.binary = binary;
	}

	public InputStream getACDL() {
		return acdl;
	}

	public InputStream getArtifactBinary() {
		return binary;
	}
}
