package com.zallador.num.deployer.assets;

import com.pcbsys.nirvana.client.nBaseClientException;
import com.pcbsys.nirvana.client.nChannelAlreadyExistsException;
import com.pcbsys.nirvana.client.nChannelAttributes;
import com.pcbsys.nirvana.nAdminAPI.nACL;
import com.pcbsys.nirvana.nAdminAPI.nAdminIllegalArgumentException;
import com.pcbsys.nirvana.nAdminAPI.nBaseAdminException;
import com.pcbsys.nirvana.nAdminAPI.nChannelACLEntry;
import com.pcbsys.nirvana.nAdminAPI.nDuplicateACLEntryException;
import com.pcbsys.nirvana.nAdminAPI.nLeafNode;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.nSecurityGroup;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.ObjectFactory;
import com.pcbsys.nirvana.nAdminAPI.xml.QueueACLEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.QueueEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.QueueGroupACLEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.QueuePermissionSet;
import com.pcbsys.nirvana.nAdminAPI.xml.QueueSet;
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
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBException;

/**
 * Handles the Checkpoint, Copy, Load and Delete of Queue's on the target
 * server. The Queue's deployed have Channel Attributes and Permissions set.
 *
 */
public class NumDeployerQueueSet implements NumIDeployable, NumIRemovable {

	/**
	 * The realm node through which all lookups, creations and deletions go.
	 */
	nRealmNode _node;
	/**
	 * Defaults to UNIVERSALMESSAGING; checkpoint reassigns it for each queue it reports.
	 */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();

	/**
	 * Creates a new instance of NumDeployerQueueSet.
	 * @param node - The realm node of linked entity.
	 */
	public NumDeployerQueueSet(nRealmNode node) {
		_node = node;
	}

	/**
	 * This method is used to set the name of the asset composite
	 * 
	 * @param compName - String representing asset composite name.
	 */
	public void setCompositeName(String compName) {
		_compositeName = compName;
	}

	/*
	 * (non-Javadoc) Performs a checkpoint operation on the Queue.
	 * 
	 * @see
	 * com.zallador.num.deployer.NumIDeployable#checkpoint(java.util.Map,
	 * com.zallador.num.deployer.impl.NumMessageListener)
	 */
	@Override
	public List<CheckpointedArtifact> checkpoint(
			Map<NumAssetType, Map<String, String>> map,
			NumMessageListener listener) {

		List<CheckpointedArtifact> checkPointedArtifacts = null;

		// Get list of Queue's selected from the ACDL document
		Map assetMap = map.get(NumAssetType.QUEUE);
		if (assetMap != null) {
			// Get queue list from Map
			List<String> queues = new ArrayList<String>(assetMap.keySet());

			// Convert to full name, eg from 'a' to '/a'
			List<String> fullNamedQueues = new ArrayList<String>();

			for (String queue : queues) {
				// Keys without a leading slash get one, so "a" and "/a" both become "/a".
				if (!queue.startsWith("/")) {
					queue = "/" + queue;
				}
				fullNamedQueues.add(queue);
			}

			// Get nodes from server that match the Queue list
			List<nLeafNode> nodeList = new ArrayList<nLeafNode>();

			NumDeployerUtils.getNodes(_node, _node.getNodes(), fullNamedQueues,
					nodeList, false);

			checkPointedArtifacts = new ArrayList<CheckpointedArtifact>();

			// Compare the queue's selected for export, to queue's that
			// exist on the server.
			// Check for any Queue's that do not exist on server
			List<String> foundQueues = new ArrayList<String>();
			List<String> missingQueues = new ArrayList<String>();
			missingQueues.addAll(fullNamedQueues);

			// Iterate through each of the queue's.
			for (nLeafNode node : nodeList) {
				foundQueues.add(node.getAbsolutePath());
			}

			// What remains are selected queues absent from the server. The match relies on
			// getAbsolutePath giving the same slash-prefixed form built above. If both "a" and
			// "/a" were keys, "/a" appears twice and removeAll drops both.
			missingQueues.removeAll(foundQueues);

			// Checkpoint each selected Queue that does not exist on the server
			// and report it; failures are reported, not thrown.
			for (String queue : missingQueues) {
				// The composite name is looked up under the full name first, then without the
				// leading slash, because map keys may come either way. For example, key "a" was
				// turned into "/a" above, so "/a" misses and "a" hits. This reassigns the
				// _compositeName field for every queue reported.
				_compositeName = (String) (assetMap.containsKey(queue) ? assetMap.get(queue) : assetMap.get(queue.substring(1)));
				Properties properties = new Properties();
				try {
					// A queue missing from the server is still checkpointed, with a null payload
					// and empty properties, so it appears in the returned artifacts.
					CheckpointedArtifact checkPtArtifact = new CheckpointedArtifact(
							queue, NumAssetType.QUEUE.getType(), true, null,
							properties);
					checkPointedArtifacts.add(checkPtArtifact);
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
							new String[] { NumDeployerUtils.getFullAssetName(
									NumAssetType.QUEUE, queue.substring(1)) });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS,
									msg, _compositeName, queue.substring(1),
									NumAssetType.QUEUE, null));
				} catch (PersistenceException e) {
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED,
							new String[] { NumDeployerUtils.getFullAssetName(
									NumAssetType.QUEUE, queue.substring(1)) });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(AcdlReportMessage.MessageType.ERROR,
									msg,_compositeName, queue.substring(1),
									NumAssetType.QUEUE, e));
				}
			}

			ObjectFactory factory = new ObjectFactory();

			// For Queue's that exist on the respective server, prepare to bind
			// the metadata to an object model.
			for (nLeafNode node : nodeList) {
				String name = NumDeployerUtils
						.getChannelName(node.getAbsolutePath());
				// Unlike the missing-queue loop, only one key form is tried here: the name
				// returned by getChannelName.
				_compositeName = (String) assetMap.get(name);
				try {
					// The queue entry is appended to the realm model and marshalled as one
					// artifact per existing queue. Any exception is reported as an ERROR, and the
					// next queue is still processed.
					NirvanaRealm realm = NumDeployerUtils.getRealm(_node
							.getRealm().getName());
					createQueueACL(realm, node, factory);
					checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(
							realm, node.getName(), NumAssetType.QUEUE));

					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
							new String[] { NumDeployerUtils.getFullAssetName(
									NumAssetType.QUEUE, name) });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS,
									msg, _compositeName, name,
									NumAssetType.QUEUE, null));
				} catch (Exception e) {
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED,
							new String[] { NumDeployerUtils.getFullAssetName(
									NumAssetType.QUEUE, name) });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(AcdlReportMessage.MessageType.ERROR,
									msg, _compositeName, name,
									NumAssetType.QUEUE, e));
				}
			}
		}

		// Null when the map has no QUEUE entry; otherwise a list, empty if nothing was
		// checkpointed.
		return checkPointedArtifacts;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * Selects the Queue's that are to be copied from one realm to another
	 * 
	 * @see
	 * com.zallador.num.deployer.NumIDeployable#copy(com.pcbsys.nirvana
	 * .nAdminAPI.xml.NirvanaRealm, com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm,
	 * java.util.Map)
	 */
	@Override
	public void copy(NirvanaRealm from, NirvanaRealm to,
			Map<NumAssetType, List<String>> assetMap) {
		List<String> selAssets = null;
		// A null assetMap, or one without a QUEUE key, leaves selAssets null, which copyEntries
		// takes as "copy every queue".
		if(assetMap != null)
			selAssets = assetMap.get(NumAssetType.QUEUE);
		
		QueueSet fromQueueSet = from.getQueueSet();
		QueueSet toQueueSet = to.getQueueSet();

		// A missing target QueueSet is created and attached first, so copyEntries always has a
		// destination set.
		if (toQueueSet == null) {
			to.setQueueSet(new QueueSet());
			toQueueSet = to.getQueueSet();
		}

		if (fromQueueSet != null) {
			copyEntries(fromQueueSet, toQueueSet,selAssets);
		}
	}

	/*
	 * 
	 * Copies the selected Queue's from one realm to the other. Queue's of the
	 * source realm may already exist in the target realm; if a queue does
	 * exist, it is not added again.
	 * 
	 */
	private static void copyEntries(QueueSet fromQueueSet, QueueSet toQueueSet,List<String> selAssets) {
		List<QueueEntry> fromlist = fromQueueSet.getQueueEntry();
		List<QueueEntry> tolist = toQueueSet.getQueueEntry();

		if (tolist == null) {
			// Guard against a missing entry list
			tolist = new ArrayList<QueueEntry>();
		}

		// Build list of existing queue's on the target realm
		List<String> queues = new ArrayList<String>();
		for (QueueEntry entry : tolist) {
			// Every target entry must carry channel attributes; a null one throws
			// NullPointerException here.
			queues.add(entry.getChannelAttributesEntry().getName());
		}
		// add starts true and is reassigned only when a selection exists, so with no selection
		// every source queue not already in the target is copied. The same entry object is added
		// to the target list, not a copy.
		boolean add = true;
		// Iterate through queue's on source realm
		for (QueueEntry entry : fromlist) {
			String name = entry.getChannelAttributesEntry().getName();
			if (selAssets != null) {
				add = selAssets.contains(name);
			}
			
			// If queue is selected and its name does not already exist in
			// target realm, then copy queue to target realm
			if (!queues.contains(name) && add) {
				tolist.add(entry);
			}
		}

	}

	/*
	 * 
	 * Create the Queue object model to insert into the realm object. The queue
	 * model contains the Queue Attributes data and Queue ACL data.
	 */
	private void createQueueACL(NirvanaRealm realm, nLeafNode node,
			ObjectFactory objFactory) throws JAXBException,
			nBaseAdminException, nBaseClientException, Exception {

		QueueSet queueset = null;

		// Check to see if realm has a queueset.
		if (realm.getQueueSet() == null) {

			// Create new queueset model
			queueset = objFactory.createQueueSet();
			// The new set is attached to the realm before it is filled, so entries added to its
			// list end up in the realm.
			realm.setQueueSet(queueset);

		} else {

			// Get existing queueset model
			queueset = realm.getQueueSet();
		}

		// Get the list of queue entries in the queue set
		List chanlist = queueset.getQueueEntry();

		// Create a queue entry model and set the attributes
		QueueEntry qentry = objFactory.createQueueEntry();

		// Set the queue attributes data
		qentry.setChannelAttributesEntry(NumDeployerUtils.createChannelAttributes(node, objFactory));
		
		// Set the queue store properties
		qentry.setStorePropertiesEntry(NumDeployerUtils.createStoreProperties(node, objFactory));

		QueuePermissionSet qpermset = objFactory.createQueuePermissionSet();

		List qpermlist = qpermset.getQueueACLEntry();
		List qpermgrouplist = qpermset.getQueueGroupACLEntry();

		// Get all the ACL's of the queue node
		Enumeration aclenum = node.getACLs().getEntries();

		// Iterate through all the ACL's on the node and convert them to object
		// model
		while (aclenum.hasMoreElements()) {
			nChannelACLEntry o = (nChannelACLEntry) aclenum.nextElement();
			// Group entries carry only a group name, while user entries carry a name and a host.
			// Peek is taken from canRead, push from canWrite and pop from canPop.
			// createQueueACLEntry and createQueueGroupACLEntry apply the reverse mapping on load.
			if (o.isGroup()) {
				QueueGroupACLEntry qaclentry = objFactory.createQueueGroupACLEntry();
				qaclentry.setGroupname(o.getName());
				qaclentry.setListACLEntries(o.canList());
				qaclentry.setModifyACLEntries(o.canModify());
				qaclentry.setFullControl(o.hasFullPrivileges());
				qaclentry.setPeek(o.canRead());
				qaclentry.setPop(o.canPop());
				qaclentry.setPush(o.canWrite());
				qaclentry.setPurge(o.canPurge());
				qpermgrouplist.add(qaclentry);
			} else {
				QueueACLEntry qaclentry = objFactory.createQueueACLEntry();
				qaclentry.setHost(o.getHost());
				qaclentry.setName(o.getName());
				qaclentry.setListACLEntries(o.canList());
				qaclentry.setModifyACLEntries(o.canModify());
				qaclentry.setFullControl(o.hasFullPrivileges());
				qaclentry.setPeek(o.canRead());
				qaclentry.setPop(o.canPop());
				qaclentry.setPush(o.canWrite());
				qaclentry.setPurge(o.canPurge());
				qpermlist.add(qaclentry);
			}
		}
		// Add the ACL model to the Queue Entry
		qentry.setQueuePermissionSet(qpermset);

		// Add the fully populated Queue model to the queue set
		chanlist.add(qentry);

	}

	/*
	 * (non-Javadoc) Iterates through each of the Queue properties and inserts
	 * the queue with its ACL's onto the target server.
	 * 
	 * @see
	 * com.zallador.num.deployer.NumIDeployable#load(com.pcbsys.nirvana
	 * .nAdminAPI.xml.NirvanaRealm,
	 * com.zallador.num.deployer.impl.NumMessageListener, java.util.Map)
	 */
	@Override
	public void load(NirvanaRealm realm, NumMessageListener listener,
			Map<String, List<AcdlAssetProperty>> prop) {
		// Get the queue's from the input realm doc
		QueueSet qSet = realm.getQueueSet();
		if (qSet != null) {

			List qList = qSet.getQueueEntry();

			for (Object aQList : qList) {
				nLeafNode nqueue = null;
				try {
					// Get the Queue object model
					QueueEntry q = (QueueEntry) aQList;

					// Extract the Channel (Queue) attributes data from the
					// loaded document
					nChannelAttributes nAttr = NumDeployerUtils
							.createChanAttributes(q.getChannelAttributesEntry());
					
					// Extract the Store properties data from the load document
					NumDeployerUtils.createStoreProperties(nAttr, q.getStorePropertiesEntry());

					// Get the ACL Permission data from the queue model
					nACL qAcl = null;
					QueuePermissionSet perms = q.getQueuePermissionSet();

					// Check on the server if the queue already exists
					String name = nAttr.getName();

					// The name is given a leading slash before findNode, matching the full-name
					// form used by checkpoint and delete.
					if (!name.startsWith("/")) {
						name = "/" + name;
					}

					nqueue = (nLeafNode) _node.findNode(name, false);
					// An existing queue's ACL is emptied first, so after load it holds only the
					// entries from the document that were added or replaced below.
					if (nqueue != null) {
						qAcl = nqueue.getACLs();
						qAcl.removeAll();
					} else {
						// For a queue not yet on the server, a standalone ACL is built and handed
						// to createQueue below.
						qAcl = nLeafNode.createACL();
					}
					if (perms != null) {
						// Add each user and group ACL entry to the queue ACL,
						// replacing entries that already exist
						List qPerms = perms.getQueueACLEntry();
						for (Object qPerm : qPerms) {
							QueueACLEntry entry = (QueueACLEntry) qPerm;
							nChannelACLEntry nEntry = createQueueACLEntry(entry);
							String aclname = NumDeployerUtils
									.getFullAclName(nEntry);
							String msg = "";
							try {
								// If the entry is already present, add throws
								// nDuplicateACLEntryException. The entry is then replaced and
								// reported as a WARNING instead of SUCCESS. Any other failure is
								// reported as an ERROR, and the loop goes on with the next entry.
								qAcl.add(nEntry);
								qAcl.notifyObservers(nEntry);
								msg = NumResources
										.getMessage(
												NumResources.ACDL,
												NumResources.ADD_ACL_SUCCESS,
												new String[] { aclname,
														NumAssetType.QUEUE.getType(),
														name });

								listener.invokeMessageListener(NumDeployerUtils
										.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,
												_compositeName, nAttr.getName(),
												NumAssetType.QUEUE, null));
							} catch (nDuplicateACLEntryException dup) {
								qAcl.replace(nEntry);
								qAcl.notifyObservers(nEntry);
								msg = NumResources
										.getMessage(
												NumResources.ACDL,
												NumResources.REPLACE_ACL_SUCCESS,
												new String[] { aclname,
														NumAssetType.QUEUE.getType(),
														name });
								listener.invokeMessageListener(NumDeployerUtils
										.constructReportMsg(AcdlReportMessage.MessageType.WARNING, msg,
												_compositeName, nAttr.getName(),
												NumAssetType.QUEUE, null));
							} catch (Exception ex) {
								msg = NumResources
										.getMessage(
												NumResources.ACDL,
												NumResources.ERROR_ADDING_ACL,
												new String[] { aclname,
														NumAssetType.QUEUE.getType(),
														nAttr.getName() });
								listener.invokeMessageListener(NumDeployerUtils
										.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
												_compositeName, nAttr.getName(),
												NumAssetType.QUEUE, ex));
							}
						}
						List qGroupPerms = perms.getQueueGroupACLEntry();
						for (Object qPerm : qGroupPerms) {
							QueueGroupACLEntry entry = (QueueGroupACLEntry) qPerm;
							nChannelACLEntry nEntry = createQueueGroupACLEntry(entry);
							String aclname = NumDeployerUtils
									.getFullAclName(nEntry);
							String msg = "";
							try {
								qAcl.add(nEntry);
								qAcl.notifyObservers(nEntry);
								msg = NumResources
										.getMessage(
												NumResources.ACDL,
												NumResources.ADD_ACL_SUCCESS,
												new String[] { aclname,
														NumAssetType.QUEUE.getType(),
														name });

								listener.invokeMessageListener(NumDeployerUtils
										.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,
												_compositeName, nAttr.getName(),
												NumAssetType.QUEUE, null));
							} catch (nDuplicateACLEntryException dup) {
								qAcl.replace(nEntry);
								qAcl.notifyObservers(nEntry);
								msg = NumResources
										.getMessage(
												NumResources.ACDL,
												NumResources.REPLACE_ACL_SUCCESS,
												new String[] { aclname,
														NumAssetType.QUEUE.getType(),
														name });
								listener.invokeMessageListener(NumDeployerUtils
										.constructReportMsg(AcdlReportMessage.MessageType.WARNING, msg,
												_compositeName, nAttr.getName(),
												NumAssetType.QUEUE, null));
							} catch (Exception ex) {
								msg = NumResources
										.getMessage(
												NumResources.ACDL,
												NumResources.ERROR_ADDING_GROUP_ACL,
												new String[] { aclname,
														NumAssetType.QUEUE.getType(),
														nAttr.getName() });
								listener.invokeMessageListener(NumDeployerUtils
										.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
												_compositeName, nAttr.getName(),
												NumAssetType.QUEUE, ex));
							}
						}
					}

					// If Q does not exist on node either, then create this
					// Queue with ACL's
					if (nqueue == null) {
						try {
							// If the queue already exists at creation time,
							// nChannelAlreadyExistsException is reported as a MESSAGE. nqueue then
							// stays null, so the setACLs step below is skipped.
							nqueue = _node.createQueue(nAttr, qAcl);
							String msg = NumResources
									.getMessage(
											NumResources.ACDL,
											NumResources.ASSET_CREATION_SUCCESS,
											new String[] {
													NumAssetType.QUEUE.getType(),
													name });

							listener.invokeMessageListener(NumDeployerUtils
									.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,
											NumCompositeType.UNIVERSALMESSAGING.getType(),
											name, NumAssetType.QUEUE, null));
						} catch (nChannelAlreadyExistsException e) {
							String msg = NumResources
									.getMessage(NumResources.ACDL, NumResources.ERROR_QUEUE_EXISTS,
											new String[] { name, _node.getName() });
							listener.invokeMessageListener(NumDeployerUtils
									.constructReportMsg(AcdlReportMessage.MessageType.MESSAGE, msg,
											_compositeName, nAttr.getName(),
											NumAssetType.QUEUE, e));
						}
					} else {
						// Log - Queue already exists
						String msg = NumResources
								.getMessage(NumResources.ACDL, NumResources.ERROR_QUEUE_EXISTS,
										new String[] { name, _node.getName() });
						listener.invokeMessageListener(NumDeployerUtils
								.constructReportMsg(AcdlReportMessage.MessageType.MESSAGE, msg,
										NumCompositeType.UNIVERSALMESSAGING.getType(),
										name, NumAssetType.QUEUE, null));
					}
					// setACLs runs for both existing and newly created queues; a new queue already
					// received the same ACL at creation. Failures here are reported as a WARNING
					// carrying the exception message, not as an ERROR.
					try {
						// Set the Queue ACL at the leaf node level
						if (nqueue != null) {
							nqueue.setACLs(qAcl);
							String msg = NumResources
									.getMessage(NumResources.ACDL, NumResources.SET_ACL_SUCCESS,
											new String[] {
													NumAssetType.QUEUE.getType(),
													name });

							listener.invokeMessageListener(NumDeployerUtils
									.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,
											NumAssetType.QUEUE.getType(), name,
											NumAssetType.QUEUE, null));
						}
					} catch (Exception e) {
						String msg = e.getMessage();
						listener.invokeMessageListener(NumDeployerUtils
								.constructReportMsg(AcdlReportMessage.MessageType.WARNING, msg,
										NumAssetType.CHANNEL.getType(), name,
										NumAssetType.QUEUE, null));
					}
				} catch (Exception e) {
					// Any other failure for one queue entry is reported as a WARNING, and the loop
					// moves on to the next entry.
					String msg = NumResources
							.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORTING_ASSET, new String[] {
									NumAssetType.QUEUE.getType(),
									e.getMessage() });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(AcdlReportMessage.MessageType.WARNING,
									msg, _compositeName,
									NumAssetType.QUEUE.getType(),
									NumAssetType.QUEUE, e));
				}
			}
		}
	}

	/*
	 * (non-Javadoc) Deletes Queue's and in turn their ACL's from the target
	 * server. Only Queue's that exist on the target server are deleted.
	 * 
	 * @see
	 * com.zallador.num.deployer.NumIRemovable#delete(java.util.Map)
	 */
	@Override
	public List<AcdlReportMessage> delete(Map<NumAssetType, List<String>> map) {
		List<AcdlReportMessage> repList = new ArrayList<AcdlReportMessage>();

		// Get a list of Queue's defined for delete by the deployable
		List<String> list = map.get(NumAssetType.QUEUE);

		List<String> foundQueues = null;

		if (list != null) {
			// Convert list of Queue names to full name notation. eg from 'a' to
			// '/a'
			for (int i = 0; i < list.size(); i++) {
				String name = "";
				name = NumDeployerUtils.normalizeAssetName(NumAssetType.QUEUE,
						list.get(i));
				list.set(i, name);
			}

			// Used to build list of found Queue's
			foundQueues = new ArrayList<String>();

			// Used to build list of missing Queue's.
			// All selected Queue's added to this list. Anything left in missing
			// at the end of the process did not exist on the server.
			List<String> missingQueues = new ArrayList<String>(list);

			// Use to extract the list of selected Queue's from the server.
			List<nLeafNode> queuenodes = new ArrayList<nLeafNode>();

			// Get the nodes of the Queue's on the server
			NumDeployerUtils.getNodes(_node, _node.getNodes(), list,
					queuenodes, false);

			// Iterate through list of Queue's that exist on the server
			for (nLeafNode node : queuenodes) {
				try {
					// The path is recorded before the delete is attempted, so a queue whose delete
					// throws still counts as found and is reported only as an error, not also as
					// missing.
					foundQueues.add(node.getAbsolutePath());
					// Delete the Queue on the server.
					_node.delLeafNode(node);

					// Log message - Queue deleted from server
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.DELETE_SUCCESS,
							new String[] { NumAssetType.QUEUE.getType(),
									node.getAttributes().getName() });
					repList.add(NumDeployerUtils.constructReportMsg(
							AcdlReportMessage.MessageType.SUCCESS, msg,
							_compositeName, node.getAttributes()
									.getName(), NumAssetType.QUEUE,
							null));

				} catch (Exception e) {
					// Log - Error deleting Queue from server
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_ASSET_FAILURE,
							new String[] { NumAssetType.QUEUE.getType(),
									node.getAttributes().getName() });

					repList.add(NumDeployerUtils.constructReportMsg(
							AcdlReportMessage.MessageType.ERROR, msg,
							_compositeName, node.getAttributes()
									.getName(), NumAssetType.QUEUE, e));
				}
			}

			if (foundQueues != null) {
				// Remove list of found Queue's from the list of selected
				// queue's
				missingQueues.removeAll(foundQueues);
			}

			// Iterate through remaining Q's for deletion. These Q's dont exist
			// on target server.
			// All missing queue's are logged but not thrown as an exception
			for (String queue : missingQueues) {
				// Log that queue was selected but does not exist.
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_ASSET,
						new String[] { NumDeployerUtils.getFullAssetName(
								NumAssetType.QUEUE, queue) });
				// Queues selected for delete but absent from the server are reported as SUCCESS
				// with an empty asset name, not as errors.
				repList.add(NumDeployerUtils.constructReportMsg(
						AcdlReportMessage.MessageType.SUCCESS, msg,
						_compositeName,"", NumAssetType.QUEUE, null));
			}
		}

		// The list is empty when the map has no QUEUE entry.
		return repList;
	}

	/*
	 * 
	 * Build a @nChannelACLEntry object from model.
	 */
	private nChannelACLEntry createQueueACLEntry(QueueACLEntry entry)
			throws nAdminIllegalArgumentException {
		// Peek maps back to read and push to write, mirroring the mapping in createQueueACL, so a
		// checkpointed ACL loads with the same rights.
		nChannelACLEntry newAcl = new nChannelACLEntry(entry.getName(),
				entry.getHost());
		newAcl.setFullPrivileges(entry.isFullControl());
		newAcl.setList(entry.isListACLEntries());
		newAcl.setModify(entry.isModifyACLEntries());
		newAcl.setPop(entry.isPop());
		newAcl.setRead(entry.isPeek());
		newAcl.setWrite(entry.isPush());
		newAcl.setPurge(entry.isPurge());
		return newAcl;
	}
	
	/*
	 * 
	 * Build a group @nChannelACLEntry object from model.
	 */
	private nChannelACLEntry createQueueGroupACLEntry(QueueGroupACLEntry entry)
			throws nAdminIllegalArgumentException {
		nChannelACLEntry newAcl = new nChannelACLEntry(new nSecurityGroup(entry.getGroupname()));
		newAcl.setFullPrivileges(entry.isFullControl());
		newAcl.setList(entry.isListACLEntries());
		newAcl.setModify(entry.isModifyACLEntries());
		newAcl.setPop(entry.isPop());
		newAcl.setRead(entry.isPeek());
		newAcl.setWrite(entry.isPush());
		newAcl.setPurge(entry.isPurge());
		return newAcl;
	}
}
