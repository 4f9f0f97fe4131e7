/* Stand-in for the webMethods Deployer's persistence manager, which the Deployer (the host) hands to the plug-in. The id "ALL" names every id. */
package com.zallador.deployer.common.persistence;

import java.util.List;

public interface PersistenceManager {
	void persistCheckpointedArtifacts(String id, List<CheckpointedArtifact> artifacts) throws PersistenceException;

	List<CheckpointedArtifact> retrieveCheckpointedArtifacts(String id) throws PersistenceException;

	void deleteCheckpointedArtifacts(String id) throws PersistenceException;

	void persistDeliveredArtifacts(String id, List<DeliveredArtifact> artifacts) throws PersistenceException;

	List<DeliveredArtifact> retrieveDeliveredArtifacts(String id) throws PersistenceException;

	void deleteDeliveredArtifacts(String id) throws PersistenceException;
}
