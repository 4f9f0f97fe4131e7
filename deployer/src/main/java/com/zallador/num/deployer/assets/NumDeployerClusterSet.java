/*
 * Treats a Universal Messaging realm's cluster as a deployable asset, working through the realm
 * node given at construction. checkpoint reads the realm's live cluster into an XML realm model
 * and marshals it. load rebuilds clusters on the server from such a model, destroying an existing
 * cluster of the same name first. delete destroys the realm's cluster when it is requested. copy
 * merges cluster entries between two realm models. The _compositeName field is shared state used
 * in report messages; checkpoint overwrites it for each asset, so later calls report the last
 * composite name it saw.
 */
package com.zallador.num.deployer.assets;

import com.pcbsys.nirvana.client.nSessionAttributes;
import com.pcbsys.nirvana.nAdminAPI.nClusterMemberConfiguration;
import com.pcbsys.nirvana.nAdminAPI.nClusterNode;
import com.pcbsys.nirvana.nAdminAPI.nClusterSite;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.xml.ClusterEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ClusterMember;
import com.pcbsys.nirvana.nAdminAPI.xml.ClusterSet;
import com.pcbsys.nirvana.nAdminAPI.xml.ClusterSite;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.ObjectFactory;
import com.pcbsys.nirvana.nAdminAPI.xml.SiteMember;
import com.zallador.deployer.common.persistence.CheckpointedArtifact;
import com.zallador.deployer.common.persistence.PersistenceException;
import com.zallador.num.deployer.NumCompositeType;
import com.zallador.num.deployer.NumIDeployable;
import com.zallador.num.deployer.NumIRemovable;
import com.zallador.num.deployer.impl.NumMessageListener;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.utils.NumAssetType;
import com.zallador.num.deployer.utils.NumDeployerUtils;
import com.webmethods.deployer.common.acdl.AcdlAssetProperty;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;
import com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NumDeployerClusterSet implements NumIDeployable, NumIRemovable {

	/**
	 * Every server-side operation starts from this node; getCluster yields a single cluster node,
	 * so requested names are always compared against that one cluster.
	 */
	nRealmNode _node;

	/**
	 * Composite name placed in report messages until setCompositeName or checkpoint replaces it.
	 */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();

	public NumDeployerClusterSet(nRealmNode node) {
		_node = node;
	}

	public void setCompositeName(String compName) {
		_compositeName = compName;
	}

	/**
	 * checkpoint the cluster asset
	 */
	@Override
	public List<CheckpointedArtifact> checkpoint(Map<NumAssetType, Map<String, String>> listToCheckpoint, NumMessageListener listener) {

		// Stays null when the map has no CLUSTER entry, so callers get null rather than an empty
		// list in that case.
		List<CheckpointedArtifact> checkPointedArtifacts = null;

		// Keys are cluster names and values are the composite names to report them under.
		Map<String, String> assetMap = listToCheckpoint.get(NumAssetType.CLUSTER);
		if (assetMap != null) {
			List<String> clusters = new ArrayList<>(assetMap.keySet());
			ClusterSet clusterset = null;
			checkPointedArtifacts = new ArrayList<>();
			nClusterNode clusterNode = _node.getCluster();
			String clusterName = "";
			if (clusterNode != null) {
				clusterName = clusterNode.getName();
			}
			for (String cluster : clusters) {
				// Assigns the field, not a local, so the value outlives this call and shows up in
				// later load and delete messages.
				_compositeName = assetMap.get(cluster);
				String fullName = NumDeployerUtils.getFullAssetName(NumAssetType.CLUSTER, cluster);
				try {
					// Only a key equal to the realm's current cluster name is captured in full;
					// any other key, or any key when the realm has no cluster, becomes an empty
					// checkpoint. Example: realm in cluster "c1", keys {"c1","c2"}: "c1" is
					// marshalled with its members and sites, while "c2" gets a bare artifact.
					if (clusterNode != null && cluster.equals(clusterName)) {
						ObjectFactory objFactory = new ObjectFactory();

						// The realm model is looked up by the connected realm's name, and the new
						// cluster set is attached to it before marshalling.
						NirvanaRealm realm = NumDeployerUtils.getRealm(_node.getRealm().getName());

						clusterset = objFactory.createClusterSet();

						List clusterlist = clusterset.getClusterEntry();

						// clusterlist is the cluster set's own entry list, so the entry
						// createCluster adds ends up inside clusterset.
						createCluster(clusterlist, clusterNode, objFactory);

						realm.setClusterSet(clusterset);

						checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(realm, clusterNode.getName(), NumAssetType.CLUSTER));

						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY, new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.CLUSTER, fullName) });

						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, fullName, NumAssetType.CLUSTER, null));
					} else {
						// cluster doesn't exist
						try {
							// Artifact with the cluster name, a true flag, no content and empty
							// properties, so the requested name still appears in the returned
							// list.
							CheckpointedArtifact checkPtArtifact = new CheckpointedArtifact(cluster, NumAssetType.CLUSTER.getType(), true, null, new Properties());

							checkPointedArtifacts.add(checkPtArtifact);

							String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY, new String[] { fullName });

							listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, fullName, NumAssetType.CLUSTER, null));
						} catch (PersistenceException e) {
							String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED, new String[] { fullName });
							
							listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, fullName, NumAssetType.CLUSTER, e));
						}
					}
				} catch (Exception e) {
					// A failure is reported for this cluster only; the loop goes on with the next
					// key.
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED, new String[] { fullName, e.getMessage() });

					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, fullName, NumAssetType.CLUSTER, e));
				}
			}
		}
		return checkPointedArtifacts;
	}

	/**
	 * Load cluster on Universal Messaging Server
	 */
	@Override
	public void load(NirvanaRealm realm, NumMessageListener listener, Map<String, List<AcdlAssetProperty>> assetNameToPropertiesMap) {
		ClusterSet clusterSet = realm.getClusterSet();
		if (clusterSet != null) {
			List entries = clusterSet.getClusterEntry();
			nClusterNode cnode = _node.getCluster();
			for (Object entry1 : entries) {
				ClusterEntry entry = (ClusterEntry) entry1;
				String clusterName = entry.getName();
				// Only the realm's current cluster can clash. It gets a warning and is destroyed
				// so it can be recreated from the entry; if destroy fails, continue skips creating
				// this entry.
				if (cnode != null && cnode.getName().equals(clusterName)) {
					//cnode already exists
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CLUSTER_EXISTS, new String[] { clusterName });
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg, _compositeName, clusterName, NumAssetType.CLUSTER, null));
					try {
						cnode.destroy();
					} catch (Exception e) {
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_CLUSTER, new String[] { clusterName, e.getMessage() });
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, clusterName, NumAssetType.CLUSTER, e));
						continue;
					}
				}

				try {

					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATING_CLUSTER, new String[] { clusterName });

					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, clusterName, NumAssetType.CLUSTER, null));

					List members = entry.getClusterMember();
					// Both arrays run parallel to the member list, so index y refers to the same
					// member in each.
					nSessionAttributes[] sessionAttribs = new nSessionAttributes[members.size()];
					nClusterMemberConfiguration[] memCfgs = new nClusterMemberConfiguration[members.size()];
					for (int y = 0; y < members.size(); y++) {
						ClusterMember member = (ClusterMember) members.get(y);
						String rname = member.getRname();

						msg = NumResources.getMessage(NumResources.ACDL, NumResources.ADDING_CLUSTER_MEMBER, new String[] { clusterName, rname });

						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, clusterName, NumAssetType.CLUSTER, null));

						// rname is the connection detail that createCluster stored during
						// checkpoint, used here to open session attributes for the member.
						sessionAttribs[y] = new nSessionAttributes(rname);
						memCfgs[y] = new nClusterMemberConfiguration(sessionAttribs[y], member.isCanBeMaster());
					}

					msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATING_CLUSTER_NODE, new String[] { clusterName });

					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, clusterName, NumAssetType.CLUSTER, null));

					// All members are passed to the cluster at creation time; sites are added to
					// the created cluster afterwards.
					nClusterNode cluster = nClusterNode.create(clusterName, memCfgs);

					List sites = entry.getClusterSite();
					for (Object site1 : sites) {
						ClusterSite site = (ClusterSite) site1;
						String name = site.getName();
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATING_CLUSTER_SITE, new String[] { name });

						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, clusterName, NumAssetType.CLUSTER, null));

						List smembers = site.getSiteMember();
						// A site is created with its first member, and the loop below adds the
						// rest from index 1. A site with no members throws here, and the catch
						// below reports it as an import error.
						SiteMember firstmember = (SiteMember) smembers.get(0);
						nClusterSite cSite = cluster.createSite(name, firstmember.getName());
						cSite.setPrime(site.isIsPrime());
						for (int z = 1; z < smembers.size(); z++) {
							SiteMember smember = (SiteMember) smembers.get(z);
							cSite.addMember(smember.getName());
						}
					}

					msg = NumResources.getMessage(NumResources.ACDL, NumResources.CLUSTER_CREATED, new String[] { clusterName });

					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, clusterName, NumAssetType.CLUSTER, null));

				} catch (Exception e) {
					// Any failure while building this entry is reported, and the remaining entries
					// are still processed.
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_CLUSTER, new String[] { clusterName, e.getMessage() });

					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, clusterName, NumAssetType.CLUSTER, e));
				}
			}

		}
	}

	/**
	 * delete cluster from the Universal Messaging Server
	 */
	@Override
	public List<AcdlReportMessage> delete(Map<NumAssetType, List<String>> listToUndeploy) {

		// Always returns a list, which is empty when nothing was requested.
		List<AcdlReportMessage> reportMsgList = new ArrayList<>();

		List<String> clusterList = listToUndeploy.get(NumAssetType.CLUSTER);

		if (clusterList != null) {

			nClusterNode cnode = _node.getCluster();

			// Destroys the cluster only if the realm belongs to one and its name is among the
			// requested names. In that case, other names in the same list get no report.
			if (cnode != null && clusterList.contains(cnode.getName())) {

				try {
					cnode.destroy();

					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.DELETE_SUCCESS, new String[] { NumAssetType.CLUSTER.name(), cnode.getName() });
					reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, cnode.getName(), NumAssetType.CLUSTER, null));

				} catch (Exception e) {
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_ASSET_FAILURE, new String[] { NumAssetType.CLUSTER.getType(), cnode.getName(), e.getMessage() });
					// The error report uses the default Universal Messaging composite type instead
					// of the _compositeName field.
					reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, NumCompositeType.UNIVERSALMESSAGING.getType(), cnode.getName(), NumAssetType.CLUSTER, e));
				}
			} else {
				// the realm has no cluster or another one: report each requested cluster as not found
				for (String name : clusterList) {
					String assetName = NumDeployerUtils.getFullAssetName(NumAssetType.CLUSTER, name);
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_ASSET, new String[] { assetName });
					// A missing cluster is reported with SUCCESS type, so its absence is not
					// treated as an error.
					reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, name, NumAssetType.CLUSTER, null));
				}
			}

		}

		return reportMsgList;
	}

	/**
	 * Copy cluster between source and destination universal messaging server
	 */
	@Override
	public void copy(NirvanaRealm fromRealm, NirvanaRealm toRealm, Map<NumAssetType, List<String>> listToCopy) {
		// A null listToCopy or a missing CLUSTER key leaves selAssets null, which copyEntries
		// treats as copying every entry.
		List<String> selAssets = null;
		if (listToCopy != null) {
			selAssets = listToCopy.get(NumAssetType.CLUSTER);
		}
		ClusterSet fromClusterSet = fromRealm.getClusterSet();
		ClusterSet toClusterSet = toRealm.getClusterSet();
		// Makes sure the destination has a cluster set to add to; it gets one even when the source
		// has none.
		if (toClusterSet == null) {
			toRealm.setClusterSet(new ClusterSet());
			toClusterSet = toRealm.getClusterSet();
		}
		if (fromClusterSet != null) {
			copyEntries(fromClusterSet, toClusterSet, selAssets);
		}
	}

	/**
	 * Helper method to copy entries
	 */
	private void copyEntries(ClusterSet fromClusterSet, ClusterSet toClusterSet, List<String> selAssets) {
		List<ClusterEntry> fromlist = fromClusterSet.getClusterEntry();
		List<ClusterEntry> tolist = toClusterSet.getClusterEntry();
		if (tolist == null) {
			tolist = new ArrayList<>();
		}
		// Names already present in the destination; matching source entries are skipped, not
		// overwritten. Example: destination {"a"}, source {"a","b"}, selAssets ["b"]: only "b" is
		// added. With selAssets null, "b" is also added and "a" keeps its destination version.
		List<String> clusters = new ArrayList<>();
		for (ClusterEntry entry : tolist) {
			clusters.add(entry.getName());
		}
		for (ClusterEntry entry : fromlist) {
			boolean add = true;
			if (selAssets != null) {
				add = selAssets.contains(entry.getName());
			}
			if (!clusters.contains(entry.getName()) && add) {
				// The entry object itself is added, so both realm models then reference the same
				// ClusterEntry.
				tolist.add(entry);
			}
		}
	}

	/**
	 * Helper method to build a cluster entry from the given cluster and add it to the list
	 */
	private void createCluster(List clusters, nClusterNode cluster, ObjectFactory objFactory) throws Exception {
		Enumeration realms;
		// Enumerates the realm nodes that belong to the cluster; each becomes a ClusterMember.
		realms = cluster.getNodes();
		ClusterEntry entry = objFactory.createClusterEntry();
		List members = entry.getClusterMember();
		while (realms.hasMoreElements()) {
			nRealmNode realm = (nRealmNode) realms.nextElement();
			ClusterMember member = objFactory.createClusterMember();
			member.setName(realm.getName());
			// Only the first connection detail of the member's session is stored; load uses it to
			// open session attributes for that member.
			member.setRname(realm.getSession().getAttributes().getConnectionDetail(0));
			// Master eligibility is taken from the cluster for each realm and later passed back
			// into nClusterMemberConfiguration by load.
			member.setCanBeMaster(cluster.canBeMaster(realm));
			members.add(member);
		}
		Iterator sites = cluster.getSites();
		List csites = entry.getClusterSite();
		while (sites.hasNext()) {
			nClusterSite site = (nClusterSite) sites.next();
			ClusterSite csite = objFactory.createClusterSite();
			csite.setName(site.getName());
			csite.setIsPrime(site.isPrime());
			csites.add(csite);
			// The site iterator yields member names as strings, which become SiteMember names;
			// load relies on their order, since the first one creates the site.
			Iterator siterealms = site.getIterator();
			List smembers = csite.getSiteMember();
			while (siterealms.hasNext()) {
				String node = (String) siterealms.next();
				SiteMember smember = objFactory.createSiteMember();
				smember.setName(node);
				smembers.add(smember);
			}
		}
		// The name is set once members and sites are filled; adding the entry to the caller's list
		// places it in the cluster set that list belongs to.
		entry.setName(cluster.getName());
		clusters.add(entry);
	}
}
