/*
 * Moves data-group definitions between a Universal Messaging realm and deployer artifacts.
 * checkpoint reads the live groups from the node's session and turns each requested one into a
 * marshalled realm XML artifact; groups that are absent get an empty marker artifact instead. load
 * does the reverse: it creates or updates groups from a realm's DataGroupSet, adds their
 * publishers, and then wires up nested groups. delete removes groups in a single session call, and
 * copy merges XML entries between two realm models. Every outcome is reported as an
 * AcdlReportMessage, through the listener or the returned list, tagged with the shared
 * _compositeName.
 */
package com.zallador.num.deployer.assets;

import com.pcbsys.nirvana.client.nConflationAttributes;
import com.pcbsys.nirvana.client.nDataGroup;
import com.pcbsys.nirvana.client.nDataGroupDeletedException;
import com.pcbsys.nirvana.client.nIllegalArgumentException;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.xml.ConflationAttributesEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.DataGroupAttributesEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.DataGroupEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.DataGroupPublisherEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.DataGroupSet;
import com.pcbsys.nirvana.nAdminAPI.xml.NestedGroupEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.ObjectFactory;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NumDeployerDataGroupSet implements NumIDeployable, NumIRemovable {
	/**
	 * Realm node whose session supplies every live group lookup, creation and deletion in this
	 * class.
	 */
	nRealmNode _node;
	/**
	 * Composite name attached to every report message; it starts as the Universal Messaging type,
	 * and checkpoint overwrites it per asset from the asset map, so later calls report under the
	 * last value set.
	 */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();

	public NumDeployerDataGroupSet(nRealmNode node) {
		this._node = node;
	}

	public void setCompositeName(String compName) {
		this._compositeName = compName;
	}

	/**
	 * Returns null when the map has no DATAGROUP entry, otherwise one artifact per requested name
	 * that could be checkpointed; the keys of the DATAGROUP map are group names and the values are
	 * their composite names.
	 */
	@Override
	public List<CheckpointedArtifact> checkpoint(
			Map<NumAssetType, Map<String, String>> map,
			NumMessageListener listener) {
		List<CheckpointedArtifact> checkPointedArtifacts = null;
		Map assetMap = map.get(NumAssetType.DATAGROUP);
		if (assetMap != null) {
			List<String> datagroups = new ArrayList(assetMap.keySet());
			checkPointedArtifacts = new ArrayList();
			// Requested names are split into groups found on the server and groups that are
			// missing; missing starts as every requested name, and found names are removed from it
			// after the scan.
			List<String> foundDataGps = new ArrayList();
			List<String> missingDataGps = new ArrayList();
			List<nDataGroup> foundGps = new ArrayList();
			missingDataGps.addAll(datagroups);

			nDataGroup[] alldatagroups = null;
			try {
				alldatagroups = this._node.getSession().getDataGroups();
			} catch (Exception e) {
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_GET_DATAGROUPS,
						new String[] { this._node.getName(), e.getMessage() });
				listener.invokeMessageListener(NumDeployerUtils
						.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg, this._compositeName, "",
								NumAssetType.DATAGROUP, e));
			}
			if (alldatagroups != null) {
				for (nDataGroup gp : alldatagroups) {
					if (datagroups.contains(gp.getName())) {
						foundDataGps.add(gp.getName());
						foundGps.add(gp);
					}
				}
			}
			missingDataGps.removeAll(foundDataGps);
			for (String datagp : missingDataGps) {
				// Each report message for this group uses the group's own composite name from the
				// asset map.
				this._compositeName = ((String) assetMap.get(datagp));
				Properties properties = new Properties();
				String fullName = NumDeployerUtils.getFullAssetName(
						NumAssetType.DATAGROUP, datagp);
				try {
					// Groups absent from the server still get an artifact, with the flag set to
					// true, no content and empty properties, so the deployment records that the
					// group did not exist.
					CheckpointedArtifact checkPtArtifact = new CheckpointedArtifact(
							datagp, NumAssetType.DATAGROUP.getType(), true,
							null, properties);
					checkPointedArtifacts.add(checkPtArtifact);
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
							new String[] { fullName });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,
									this._compositeName, datagp,
									NumAssetType.DATAGROUP, null));
				} catch (PersistenceException e) {
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED,
							new String[] { fullName });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
									this._compositeName, datagp,
									NumAssetType.DATAGROUP, e));
				}
			}
			for (int i = 0; i < foundGps.size(); i++) {
				nDataGroup dataGroup = foundGps.get(i);
				String name = dataGroup.getName();

				this._compositeName = ((String) assetMap.get(name));
				try {
					// The realm model is looked up by the node's realm name; the group's entry is
					// appended to its DataGroupSet (created if absent), and the whole realm is
					// marshalled as this group's artifact.
					NirvanaRealm realm = NumDeployerUtils.getRealm(this._node
							.getRealm().getName());
					ObjectFactory objFactory = new ObjectFactory();

					DataGroupSet dgset = realm.getDataGroupSet();
					if (dgset == null) {
						dgset = objFactory.createDataGroupSet();
					}
					DataGroupEntry dgentry = createDataGroupDetails(dataGroup,
							objFactory);
					dgset.getDataGroupEntry().add(dgentry);

					realm.setDataGroupSet(dgset);
					checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(
							realm, dataGroup.getName(),
							NumAssetType.DATAGROUP));
					String msg = NumResources.getMessage(
							NumResources.ACDL,
							NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
							new String[] { NumDeployerUtils
									.getFullAssetName(
											NumAssetType.DATAGROUP, name) });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,
									this._compositeName, name,
									NumAssetType.DATAGROUP, null));
				} catch (Exception e) {
					String msg = NumResources
							.getMessage(
									NumResources.ACDL,
									NumResources.ERROR_CHECKPOINT_FAILED,
									new String[] { NumDeployerUtils
											.getFullAssetName(
													NumAssetType.DATAGROUP,
													name) });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
									this._compositeName, name,
									NumAssetType.DATAGROUP, e));
				}
			}
		}
		return checkPointedArtifacts;
	}

	/**
	 * Import runs in two passes over the DataGroupSet: the first creates or updates each group and
	 * its publishers and records the result by name, and the second adds nested groups. Because
	 * nesting is wired only after every entry has been processed, a parent can list a child that
	 * appears later in the file.
	 */
	@Override
	public void load(NirvanaRealm realm, NumMessageListener listener,
			Map<String, List<AcdlAssetProperty>> prop) {
		DataGroupSet dgSet = realm.getDataGroupSet();
		if (dgSet != null) {
			List dataGroupList = dgSet.getDataGroupEntry();
			LinkedHashMap<String, nDataGroup> dgnamemap = new LinkedHashMap();
			LinkedHashMap<String, List<NestedGroupEntry>> dgnestedmap = new LinkedHashMap();

			// Snapshot of the groups that existed before the import; it is used to detect existing
			// groups and as a fallback when resolving nested children.
			nDataGroup[] dpgs = null;
			try {
				dpgs = this._node.getSession().getDataGroups();
			} catch (Exception e1) {
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_GET_DATAGROUPS,
						new String[] { this._node.getName() });
				listener.invokeMessageListener(NumDeployerUtils
						.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg, this._compositeName, "",
								NumAssetType.DATAGROUP, e1));
			}
			for (Object aDataGroupList : dataGroupList) {
				DataGroupEntry groupEntry = (DataGroupEntry) aDataGroupList;

				DataGroupAttributesEntry dgattrib = groupEntry
						.getDataGroupAttributesEntry();
				nConflationAttributes cattrib = null;
				try {
					cattrib = getConflationAttributes(groupEntry
							.getConflationAttributesEntry());
				} catch (nIllegalArgumentException e) {
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_DATAGP_CONFLATIONATTR,
							new String[] { dgattrib.getName(), e.getMessage() });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
									this._compositeName, dgattrib.getName(),
									NumAssetType.DATAGROUP, e));
				}
				nDataGroup newgroup = null;
				try {
					nDataGroup existingGp = getGp(dgattrib.getName(), dpgs);
					// An existing group keeps its current attributes; only its nested children are
					// cleared, so that the second pass rebuilds nesting exactly from the imported
					// entry.
					if (existingGp != null) {

						Iterator<nDataGroup> nestedGps = existingGp
								.getGroups();
						while (nestedGps.hasNext()) {
							nDataGroup gp = nestedGps.next();
							existingGp.remove(gp);
						}

						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.DATAGP_EXISTS,
								new String[] { dgattrib.getName() });
						listener.invokeMessageListener(NumDeployerUtils
								.constructReportMsg(AcdlReportMessage.MessageType.UPDATE, msg,
										this._compositeName, dgattrib.getName(),
										NumAssetType.DATAGROUP, null));
						newgroup = existingGp;
					} else {
						// New groups take their conflation, multicast flag and priority from the
						// entry.
						newgroup = this._node.getSession().createDataGroup(
								dgattrib.getName(), null, cattrib,
								dgattrib.isMulticastenabled(), false,
								dgattrib.getPriority());
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ASSET_CREATION_SUCCESS,
								new String[] { NumAssetType.DATAGROUP.getType(),
										dgattrib.getName() });
						listener.invokeMessageListener(NumDeployerUtils
								.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,
										this._compositeName, dgattrib.getName(),
										NumAssetType.DATAGROUP, null));
					}
				} catch (Exception e) {
					// On failure newgroup stays null, so its publishers are skipped and null is
					// stored for it in dgnamemap.
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_DATAGP,
							new String[] { dgattrib.getName(), e.getMessage() });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
									this._compositeName, dgattrib.getName(),
									NumAssetType.DATAGROUP, e));
				}
				List<DataGroupPublisherEntry> publishers = groupEntry
						.getDataGroupPublisherEntry();
				for (DataGroupPublisherEntry publisherEntry : publishers) {
					// Publishers are rebuilt in the same "name@host" form that
					// createDataGroupDetails splits apart.
					String spubentry = publisherEntry.getName() + "@"
							+ publisherEntry.getHost();
					try {
						if (newgroup != null) {
							newgroup.addPublisher(spubentry);
							String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ADDED_DATAGP_PUBLISHER,
									new String[] { spubentry,
											dgattrib.getName() });
							listener.invokeMessageListener(NumDeployerUtils
									.constructReportMsg(
											AcdlReportMessage.MessageType.SUCCESS, msg,
											this._compositeName,
											dgattrib.getName(),
											NumAssetType.DATAGROUP, null));
						}
					} catch (Exception e) {
						String msg = NumResources
								.getMessage(
										NumResources.ACDL,
										NumResources.ERROR_IMPORT_DATAGP_PUBLISHERS,
										new String[] { dgattrib.getName(),
												e.getMessage() });
						listener.invokeMessageListener(NumDeployerUtils
								.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
										this._compositeName, dgattrib.getName(),
										NumAssetType.DATAGROUP, e));
					}
				}

				dgnamemap.put(dgattrib.getName(), newgroup);
				List<NestedGroupEntry> nestedgroups = groupEntry
						.getNestedGroupEntry();
				if ((nestedgroups != null) && (!nestedgroups.isEmpty()))
					dgnestedmap.put(dgattrib.getName(), nestedgroups);
			}
			// Second pass: the parent comes from this import, and a child is taken from this
			// import first and otherwise from the pre-import snapshot. If either lookup fails, the
			// exception from add or getName is caught and reported as a nested-group error for
			// that parent.
			for (Map.Entry<String, List<NestedGroupEntry>> groupwithchildrenname : dgnestedmap
					.entrySet()) {
				nDataGroup parent = dgnamemap
						.get(groupwithchildrenname.getKey());
				for (NestedGroupEntry ngentry : groupwithchildrenname.getValue()) {
					nDataGroup child = dgnamemap.get(ngentry
							.getName());
					if (child == null) {
						child = getGp(ngentry.getName(), dpgs);
					}
					try {
						parent.add(child);
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ADDED_NESTED_DATAGP,
								new String[] { child.getName(),
										parent.getName() });
						listener.invokeMessageListener(NumDeployerUtils
								.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,
										this._compositeName, parent.getName(),
										NumAssetType.DATAGROUP, null));
					} catch (Exception e) {
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_DATAGP_NESTED,
								new String[] { groupwithchildrenname.getKey(),
										e.getMessage() });
						listener.invokeMessageListener(NumDeployerUtils
								.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
										this._compositeName, groupwithchildrenname.getKey(),
										NumAssetType.DATAGROUP, e));
					}
				}
			}
		}
	}

	/**
	 * Returns an empty list when no DATAGROUP names are given. Otherwise it returns one message
	 * per deleted group, plus one per requested name not found on the server.
	 */
	@Override
	public List<AcdlReportMessage> delete(Map<NumAssetType, List<String>> map) {
		List<AcdlReportMessage> reportMsgList = new ArrayList();

		List<String> dgList = map.get(NumAssetType.DATAGROUP);
		if (dgList != null) {
			List<String> missingGps = new ArrayList();
			missingGps.addAll(dgList);
			List<nDataGroup> toBeDel = new ArrayList();
			nDataGroup[] alldatagroups = null;
			try {
				alldatagroups = this._node.getSession().getDataGroups();
			} catch (Exception e) {
				// If the groups cannot be listed, nothing is deleted and a single error is
				// returned immediately.
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE,
						new String[] { e.getMessage() });
				reportMsgList.add(NumDeployerUtils.constructReportMsg(
						AcdlReportMessage.MessageType.ERROR, msg, this._compositeName, "",
						NumAssetType.DATAGROUP, null));
				return reportMsgList;
			}
			if (alldatagroups != null) {
				for (nDataGroup dg : alldatagroups)
					if (dgList.contains(dg.getName())) {
						missingGps.remove(dg.getName());
						toBeDel.add(dg);
					}
			}
			// All matching groups are deleted in one call, so if it throws, no per-group success
			// is reported and one general error is added instead.
			try {
				this._node
						.getSession()
						.deleteDataGroup(
								toBeDel
										.toArray(new nDataGroup[toBeDel.size()]));
				for (nDataGroup gp : toBeDel) {
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.DELETE_SUCCESS,
							new String[] { NumAssetType.DATAGROUP.getType(),
									gp.getName() });
					reportMsgList.add(NumDeployerUtils.constructReportMsg(
							AcdlReportMessage.MessageType.SUCCESS, msg, this._compositeName,
							gp.getName(), NumAssetType.DATAGROUP, null));
				}
			} catch (Exception e) {
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE,
						new String[] { e.getMessage() });
				reportMsgList.add(NumDeployerUtils.constructReportMsg(
						AcdlReportMessage.MessageType.ERROR, msg, this._compositeName, "",
						NumAssetType.DATAGROUP, null));
			}
			// Names that were never on the server are reported as SUCCESS with the missing-asset
			// message, because there is nothing to delete.
			for (String missing : missingGps) {
				String assetName = NumDeployerUtils.getFullAssetName(
						NumAssetType.DATAGROUP, missing);
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_ASSET,
						new String[] { assetName });
				reportMsgList
						.add(NumDeployerUtils.constructReportMsg(
								AcdlReportMessage.MessageType.SUCCESS, msg, this._compositeName,
								missing, NumAssetType.DATAGROUP, null));
			}
		}

		return reportMsgList;
	}

	/**
	 * Maps the XML entry to session conflation attributes. A null entry gives null, meaning no
	 * conflation. The type "DROP_EVENTS_TYPE" gives action 0 and any other string gives 1; for
	 * example, "MERGE_EVENTS_TYPE" with an interval of 500 gives new nConflationAttributes(1,
	 * 500).
	 */
	private nConflationAttributes getConflationAttributes(
			ConflationAttributesEntry caentry)
			throws nIllegalArgumentException {
		if (caentry == null) {
			return null;
		}
		int catype = caentry.getType().equals("DROP_EVENTS_TYPE") ? 0 : 1;

		return new nConflationAttributes(catype,
				caentry.getInterval());
	}

	/**
	 * A null asset map, or one without a DATAGROUP key, leaves selAssets null, which copies every
	 * source entry.
	 */
	@Override
	public void copy(NirvanaRealm from, NirvanaRealm to,
			Map<NumAssetType, List<String>> assetMap) {
		List<String> selAssets = null;

		if (assetMap != null) {
			selAssets = assetMap.get(NumAssetType.DATAGROUP);
		}
		DataGroupSet fromDataGpset = from.getDataGroupSet();
		DataGroupSet toDataGpset = to.getDataGroupSet();
		// Makes sure the target realm has a set to copy into.
		if (toDataGpset == null) {
			to.setDataGroupSet(new DataGroupSet());
			toDataGpset = to.getDataGroupSet();
		}
		if (fromDataGpset != null)
			copyEntries(fromDataGpset, toDataGpset, selAssets);
	}

	/**
	 * Appends source entries whose names are not already in the target and, when a selection is
	 * given, are in it. Entries already in the target are left untouched, and the same
	 * DataGroupEntry objects are added rather than copies.
	 */
	private void copyEntries(DataGroupSet fromDataGpset,
			DataGroupSet toDataGpset, List<String> selAssets) {
		List<DataGroupEntry> fromlist = fromDataGpset.getDataGroupEntry();
		List<DataGroupEntry> tolist = toDataGpset.getDataGroupEntry();
		if (tolist == null) {
			tolist = new ArrayList();
		}
		// Names present in the target before copying; these decide which source entries are
		// skipped.
		List<String> groups = new ArrayList();
		for (DataGroupEntry entry : tolist) {
			groups.add(entry.getDataGroupAttributesEntry().getName());
		}
		for (DataGroupEntry entry : fromlist) {
			String name = entry.getDataGroupAttributesEntry().getName();
			boolean add = true;
			if (selAssets != null) {
				add = selAssets.contains(name);
			}
			if ((!groups.contains(name)) && (add))
				tolist.add(entry);
		}
	}

	/**
	 * Builds the XML entry for one live group, as the inverse of load: attributes, optional
	 * conflation settings, publishers and the names of nested groups.
	 */
	private DataGroupEntry createDataGroupDetails(nDataGroup dataGroup,
			ObjectFactory objFactory) throws nDataGroupDeletedException {
		DataGroupEntry dgentry = objFactory.createDataGroupEntry();

		DataGroupAttributesEntry dgattrib = objFactory
				.createDataGroupAttributesEntry();
		dgattrib.setId(dataGroup.getID());
		dgattrib.setName(dataGroup.getName());
		dgattrib.setMulticastenabled(dataGroup.isMulticastEnabled());
		dgattrib.setPriority(dataGroup.getPriority());
		dgentry.setDataGroupAttributesEntry(dgattrib);

		if (dataGroup.getConflationAttributes() != null) {
			nConflationAttributes ca = dataGroup.getConflationAttributes();
			ConflationAttributesEntry cattribentry = objFactory
					.createConflationAttributesEntry();
			// Action 0 is written as DROP_EVENTS_TYPE and 1 as MERGE_EVENTS_TYPE; any other action
			// leaves the type unset. getConflationAttributes reads both of these strings back to
			// the same numbers.
			if (ca.getAction() == 0)
				cattribentry.setType("DROP_EVENTS_TYPE");
			else if (ca.getAction() == 1) {
				cattribentry.setType("MERGE_EVENTS_TYPE");
			}
			cattribentry.setInterval(ca.getInterval());
			dgentry.setConflationAttributesEntry(cattribentry);
		}

		Iterator<String> dgpubs = dataGroup.getPublishers();
		while (dgpubs.hasNext()) {
			String somepublisher = dgpubs.next();
			// The publisher string is split at its first '@': "svc@hostA" gives user "svc" and
			// host "hostA". A string without '@' makes substring(0, -1) throw, and checkpoint
			// reports that as a failure for the group.
			String user = somepublisher.substring(0,
					somepublisher.indexOf("@"));
			String host = somepublisher.substring(somepublisher.indexOf("@") + 1);
			DataGroupPublisherEntry dgpubentry = objFactory
					.createDataGroupPublisherEntry();
			dgpubentry.setName(user);
			dgpubentry.setHost(host);
			dgentry.getDataGroupPublisherEntry().add(dgpubentry);
		}

		// Only the direct children's names are stored; load resolves them back to groups by name.
		Iterator<nDataGroup> nestediterator = dataGroup.getGroups();
		while (nestediterator.hasNext()) {
			nDataGroup nestedgroup = nestediterator.next();

			NestedGroupEntry ndge = objFactory.createNestedGroupEntry();
			ndge.setName(nestedgroup.getName());
			dgentry.getNestedGroupEntry().add(ndge);
		}

		return dgentry;
	}

	/**
	 * Linear search by exact, case-sensitive name; returns the first match, or null when the array
	 * is null or no name matches.
	 */
	private nDataGroup getGp(String gpName, nDataGroup[] gpArr) {
		nDataGroup found = null;
		if (gpArr != null) {
			for (nDataGroup gp : gpArr) {
				if (gp.getName().equals(gpName)) {
					found = gp;
					return found;
				}
			}
		}
		return found;
	}
}
