/* Stand-in for the webMethods Deployer's checkpointed artifact: an asset's saved state (its binary) or the mark that it was missing. */
package com.zallador.deployer.common.persistence;

import java.io.InputStream;
import java.util.Properties;

public class CheckpointedArtifact {
	private final String artifactId;
	private final String artifactType;
	private final boolean missing;
	private final InputStream binary;

	public CheckpointedArtifact(String artifactId, String artifactType, boolean missing, InputStream binary,
			Properties properties) throws PersistenceException {
		if (!missing && binary == null) {
			throw new PersistenceException("The checkpointed artifact " + artifactId + " has no binary");
		}
		this.artifactId = artifactId;
		this.artifactType = artifactType;
		this.missing = missing;
		this.binary = binary;
	}

	public String getArtifactId() {
		return artifactId;
	}

	public String getArtifactType() {
		return artifactType;
	}

	public boolean isMissingArtifact() {
		return missing;
	}

	public InputStream getArtifactBinary() {
		return binary;
	}
}
