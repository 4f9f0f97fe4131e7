/*
 * Stand-in for the persistence manager that the webMethods Deployer (the host) hands in: keeps the artifacts' bytes in
 * memory and gives each retrieval fresh streams, so an artifact can be read again after its streams were closed.
 */
package com.zallador.deployer.common.persistence;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryPersistenceManager implements PersistenceManager {
	private final Map<String, List<Object[]>> checkpoints = new HashMap<>();
	private final Map<String, List<byte[][]>> deliveries = new HashMap<>();

	@Override
	public void persistCheckpointedArtifacts(String id, List<CheckpointedArtifact> artifacts) throws PersistenceException {
		List<Object[]> saved = new ArrayList<>();
		for (CheckpointedArtifact a : artifacts) {
			saved.add(new Object[] { a.getArtifactId(), a.getArtifactType(), a.isMissingArtifact() ? null : read(a.getArtifactBinary()) });
		}
		checkpoints.put(id, saved);
	}

	@Override
	public List<CheckpointedArtifact> retrieveCheckpointedArtifacts(String id) throws PersistenceException {
		List<CheckpointedArtifact> list = new ArrayList<>();
		for (Object[] a : checkpoints.getOrDefault(id, new ArrayList<>())) {
			list.add(new CheckpointedArtifact((String) a[0], (String) a[1], a[2] == null, a[2] == null ? null : new ByteArrayInputStream((byte[]) a[2]), null));
		}
		return list;
	}

	@Override
	public void deleteCheckpointedArtifacts(String id) {
		if ("ALL".equals(id)) {
			checkpoints.clear();
		}
		checkpoints.remove(id);
	}

	@Override
	public void persistDeliveredArtifacts(String id, List<DeliveredArtifact> artifacts) throws PersistenceException {
		List<byte[][]> saved = new ArrayList<>();
		for (DeliveredArtifact a : artifacts) {
			saved.add(new byte[][] { read(a.getACDL()), read(a.getArtifactBinary()) });
		}
		deliveries.put(id, saved);
	}

	@Override
	public List<DeliveredArtifact> retrieveDeliveredArtifacts(String id) {
		List<DeliveredArtifact> list = new ArrayList<>();
		for (byte[][] a : deliveries.getOrDefault(id, new ArrayList<>())) {
			list.add(new DeliveredArtifact(new ByteArrayInputStream(a[0]), new ByteArrayInputStream(a[1]), null));
		}
		return list;
	}

	@Override
	public void deleteDeliveredArtifacts(String id) {
		if ("ALL".equals(id)) {
			deliveries.clear();
		}
		deliveries.remove(id);
	}

	private static byte[] read(InputStream in) throws PersistenceException {
		try (InputStream is = in) {
			return is.readAllBytes();
		} catch (IOException e) {
			throw new PersistenceException(e.getMessage());
		}
	}
}
