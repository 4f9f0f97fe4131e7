/*
 * Deploys channel assets on one realm node and reads them back. checkpoint looks up the requested
 * channels and, for each one it finds, builds an XML realm model with that channel's attributes,
 * store properties, publish keys and ACLs, then marshals it into an artifact; each requested
 * channel it does not find gets an artifact with no content. load walks a realm model's channel
 * entries, creates the channels that are absent and rebuilds their ACLs. delete removes plain
 * channels in one session call, and copy merges channel entries between two realm models. All
 * server work goes through _node, and checkpoint overwrites _compositeName, which load later uses
 * in its ACL reports.
 */
package com.zallador.num.deployer.assets;

import com.pcbsys.nirvana.client.nChannelAlreadyExistsException;
import com.pcbsys.nirvana.client.nChannelAttributes;
import com.pcbsys.nirvana.client.nChannelPublishKeys;
import com.pcbsys.nirvana.client.nDeleteResult;
import com.pcbsys.nirvana.client.nIllegalArgumentException;
import com.pcbsys.nirvana.nAdminAPI.nACL;
import com.pcbsys.nirvana.nAdminAPI.nAdminIllegalArgumentException;
import com.pcbsys.nirvana.nAdminAPI.nChannelACLEntry;
import com.pcbsys.nirvana.nAdminAPI.nDuplicateACLEntryException;
import com.pcbsys.nirvana.nAdminAPI.nLeafNode;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.nSecurityGroup;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelACLEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelGroupACLEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelKeyEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelKeySet;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelPermissionSet;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelSet;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.ObjectFactory;
import com.pcbsys.nirvana.nAdminAPI.xml.StorePropertiesEntry;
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

public class NumDeployerChannelSet implements NumIDeployable,
		NumIRemovable {

	/**
	 * Realm node used for every lookup, channel creation, ACL read and the delete session.
	 */
	nRealmNode _node;
	/**
	 * Composite name put on report messages. checkpoint reassigns it for each channel it handles,
	 * so after a checkpoint it holds the value of the last channel processed, not what
	 * setCompositeName set.
	 */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();
	
	public NumDeployerChannelSet(nRealmNode node){
		_node = node;
	}
	
	public void setCompositeName(String compName){
		_compositeName = compName;
	}

	@Override
	public List<CheckpointedArtifact> checkpoint(
			Map<NumAssetType, Map<String,String>> assetMap, NumMessageListener listener) {

		// Stays null when the map has no CHANNEL entry, so callers get null rather than an empty
		// list in that case.
		List<CheckpointedArtifact> checkPointedArtifacts = null;
		Map<String,String> map = assetMap.get(NumAssetType.CHANNEL);
		if(map == null) {
			return checkPointedArtifacts;
		}
		
		// Keys are channel names as the caller gave them, with or without a leading slash; values
		// are the composite names used in reports.
		List<String> channels = new ArrayList<String>(map.keySet());//get the keys
		checkPointedArtifacts = new ArrayList<CheckpointedArtifact>();

		// Lookup works on absolute paths, so a name such as "orders" becomes "/orders" here, while
		// the original keys stay in channels.
		List<String> fullNamedChannels = new ArrayList<String>();
		for (String channel : channels) {
			if (!channel.startsWith("/")) {
				channel = "/" + channel;
			}
			fullNamedChannels.add(channel);
		}
		
		List<nLeafNode> nodeList = new ArrayList<nLeafNode>();
		
		NumDeployerUtils.getNodes(_node, _node.getNodes(), fullNamedChannels, nodeList, true);
		
		List<String> foundChannels = new ArrayList<String>();
		List<String> missingChannels = new ArrayList<String>();
		
		// Starts from the unprefixed keys, so map.get on a missing name later still finds its
		// composite name.
		missingChannels.addAll(channels);
		
		
		// Both the short name and the absolute path of each found node are added, so removeAll
		// drops a requested name whichever of those two forms the caller used.
		for(nLeafNode node: nodeList){
			foundChannels.add(NumDeployerUtils.getChannelName(node.getAbsolutePath()));
			foundChannels.add(node.getAbsolutePath());
		}
		
		missingChannels.removeAll(foundChannels);
		
		// Each channel not on the server gets an artifact with null content and empty properties.
		for(String channel: missingChannels){
			_compositeName = map.get(channel);
			Properties properties = new Properties();
			try{
				
				CheckpointedArtifact checkPtArtifact = new CheckpointedArtifact(channel, 
						NumAssetType.CHANNEL.getType(), true, null,
						properties);
				checkPointedArtifacts.add(checkPtArtifact);
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
						new String[]{NumDeployerUtils.getFullAssetName(NumAssetType.CHANNEL, channel)});
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, 
						msg, _compositeName, channel, NumAssetType.CHANNEL,null));
			}
			catch(PersistenceException e){
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED,
						new String[]{NumDeployerUtils.getFullAssetName(NumAssetType.CHANNEL, channel)});
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, 
						msg, _compositeName, channel, NumAssetType.CHANNEL,e));
			}
		}

		// One factory serves every found channel; each channel gets its own realm model and its
		// own marshalled artifact, named by the node's name.
		ObjectFactory factory = new ObjectFactory();
		for(nLeafNode node: nodeList){
			String name = node.getAbsolutePath();
			// The map key may be the absolute path or the short name, so the full path is tried
			// first.
			_compositeName = map.containsKey(name) ? map.get(name) : map.get(NumDeployerUtils.getChannelName(name));
			try{
				NirvanaRealm realm = NumDeployerUtils.getRealm(_node.getRealm().getName());
				createChannelACL(realm, node, factory);
				checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(realm, node.getName(), NumAssetType.CHANNEL));
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
						new String[]{NumDeployerUtils.getFullAssetName(NumAssetType.CHANNEL, name)});
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, 
						msg, _compositeName, name, NumAssetType.CHANNEL,null));
			}
			catch(Exception e){
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED,
						new String[]{NumDeployerUtils.getFullAssetName(NumAssetType.CHANNEL, name)});
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, 
						msg, _compositeName, name, NumAssetType.CHANNEL,e));
			}
			
		}
		return checkPointedArtifacts;
	}
	
	@Override
	public void load(NirvanaRealm realm, NumMessageListener listener, Map<String, List<AcdlAssetProperty>> prop) {

		// A realm model with no channel set loads nothing and sends no messages.
		ChannelSet chanSet = realm.getChannelSet();
		if(chanSet != null) {
			List chanList = chanSet.getChannelEntry();
			Iterator chanIt = chanList.iterator();
			while(chanIt.hasNext()) {
				nChannelAttributes nAttr = null;
				String channelName = null;
				try{
					ChannelEntry chan = (ChannelEntry)chanIt.next();
					// Entries named "/naming/defaultContext" (any case) or starting with "$" are
					// skipped. The test runs on the raw name, before a slash is added.
					if (chan.getChannelAttributesEntry().getName().equalsIgnoreCase("/naming/defaultContext") || chan.getChannelAttributesEntry().getName().startsWith("$")) {
							continue;
					}
					nAttr = NumDeployerUtils.createChanAttributes(chan.getChannelAttributesEntry());
					channelName = nAttr.getName();
					StorePropertiesEntry storeEntry = chan.getStorePropertiesEntry();
					// Store properties are applied to the attributes only when the entry carries
					// them.
					if(storeEntry != null) {
						NumDeployerUtils.createStoreProperties(nAttr, chan.getStorePropertiesEntry());
					}
					// Returns null when the entry has no key set or an empty one; then the
					// attributes keep whatever keys createChanAttributes gave them.
					nChannelPublishKeys keys[]  = createChannelPublishKeys(chan);
					if(keys!= null) {
						nAttr.setPublishKeys(keys);
					}
					nLeafNode nChan = null;
					nACL chanAcl = null;
					ChannelPermissionSet perms = chan.getChannelPermissionSet();
					String name = nAttr.getName();
					if (!name.startsWith("/")) {
						name = "/" + name;
					}
					boolean isAclModified = false;
					// An existing channel has its current ACL cleared and rebuilt from the XML
					// entries. A new channel gets a fresh ACL, which is passed to createChannel.
					nChan = (nLeafNode)_node.findNode(name);
					if (nChan != null) {
						chanAcl = nChan.getACLs();
						chanAcl.removeAll();
					}
					else chanAcl = nLeafNode.createACL();
					// With no permission set, isAclModified stays false, so the ACL object is
					// never written back to the channel.
					if(perms != null) {
						List chanPerms = perms.getChannelACLEntry();
						Iterator permsIt = chanPerms.iterator();
						while(permsIt.hasNext()) {
							ChannelACLEntry entry = (ChannelACLEntry)permsIt.next();
							nChannelACLEntry nEntry = createChannelACLEntry(entry);
							String aclName = NumDeployerUtils.getFullAclName(nEntry);
							// Set before the add is tried, so even an entry that fails to add
							// still causes setACLs below.
							isAclModified = true;
							String msg = "";
							try{
								chanAcl.add(nEntry);
								msg = NumResources.getMessage(NumResources.ACDL, NumResources.ADD_ACL_SUCCESS,
										new String[]{aclName, NumAssetType.CHANNEL.getType(), channelName});
								listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, 
										msg, _compositeName, nAttr.getName(), NumAssetType.CHANNEL,null));
							}
							catch(nDuplicateACLEntryException dup) {
								chanAcl.replace(nEntry);
								msg = NumResources.getMessage(NumResources.ACDL, NumResources.REPLACE_ACL_SUCCESS,
										new String[]{aclName, NumAssetType.CHANNEL.getType(), channelName});
								listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, 
										msg, _compositeName, nAttr.getName(), NumAssetType.CHANNEL,null));
							}
							catch(Exception ex) {
								msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_ADDING_ACL,
										new String[]{aclName, NumAssetType.CHANNEL.getType(), channelName});
								listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, 
										msg, _compositeName, nAttr.getName(), NumAssetType.CHANNEL, ex));
							}
						}
						// Group entries go through the same add-or-replace steps as the user
						// entries above, but report a group-specific error message.
						List chanGroupPerms = perms.getChannelGroupACLEntry();
						permsIt = chanGroupPerms.iterator();
						while(permsIt.hasNext()) {
							ChannelGroupACLEntry entry = (ChannelGroupACLEntry)permsIt.next();
							nChannelACLEntry nEntry = createChannelGroupACLEntry(entry);
							String aclName = NumDeployerUtils.getFullAclName(nEntry);
							isAclModified = true;
							String msg = "";
							try{
								chanAcl.add(nEntry);
								msg = NumResources.getMessage(NumResources.ACDL, NumResources.ADD_ACL_SUCCESS,
										new String[]{aclName, NumAssetType.CHANNEL.getType(), channelName});
								listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, 
										msg, _compositeName, nAttr.getName(), NumAssetType.CHANNEL,null));
							}
							catch(nDuplicateACLEntryException dup) {
								chanAcl.replace(nEntry);
								msg = NumResources.getMessage(NumResources.ACDL, NumResources.REPLACE_ACL_SUCCESS,
										new String[]{aclName, NumAssetType.CHANNEL.getType(), channelName});
								listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, 
										msg, _compositeName, nAttr.getName(), NumAssetType.CHANNEL,null));
							}
							catch(Exception ex) {
								msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_ADDING_GROUP_ACL,
										new String[]{aclName, NumAssetType.CHANNEL.getType(), channelName});
								listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, 
										msg, _compositeName, nAttr.getName(), NumAssetType.CHANNEL, ex));
							}
						}
					}
					if(nChan == null) {// Create Channel
						try{
							// The channel is created with the event ID from the XML attributes and
							// with the ACL built above.
							nChan = _node.createChannel(nAttr, chan.getChannelAttributesEntry().getEID(), chanAcl);
							String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ASSET_CREATION_SUCCESS,
									new String[]{NumAssetType.CHANNEL.getType(), channelName});
							listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, 
									msg, NumCompositeType.UNIVERSALMESSAGING.getType(), channelName, NumAssetType.CHANNEL,null));
						}
						catch(nChannelAlreadyExistsException e) {
							String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHANNEL_EXISTS,
									new String[]{channelName,_node.getName()});
							listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.MESSAGE, 
									msg, NumCompositeType.UNIVERSALMESSAGING.getType(), channelName, NumAssetType.CHANNEL,e));
						}
					}
					else {
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHANNEL_EXISTS,
								new String[]{channelName,_node.getName()});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.MESSAGE, 
								msg, NumCompositeType.UNIVERSALMESSAGING.getType(), channelName, NumAssetType.CHANNEL,null));
						
					}
					if(isAclModified) {//Update ACL
						try{
							nChan.setACLs(chanAcl);
							String msg = NumResources.getMessage(NumResources.ACDL, NumResources.SET_ACL_SUCCESS,
									new String[]{NumAssetType.CHANNEL.getType(), channelName});
							listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS,
									msg, NumAssetType.CHANNEL.getType(),channelName, NumAssetType.CHANNEL, null));
						}catch(Exception e) {
							String msg =e.getMessage();
							listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING,
									msg, NumAssetType.CHANNEL.getType(),channelName, NumAssetType.CHANNEL, null));
						}
					}
				}
				catch(Exception e) {
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORTING_ASSET,
							new String[]{NumAssetType.CHANNEL.getType(), e.getMessage()});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, 
							msg, NumAssetType.CHANNEL.getType(), channelName, NumAssetType.CHANNEL,e));
				}
			}
		}
	}
	
	/**
	 * Delete channels
	 */	
	@Override
	public List<AcdlReportMessage> delete(Map<NumAssetType, List<String>> assetMap) {

		// Names are normalized in place, so the caller's list holds the normalized names after
		// this call.
		List<String> list = assetMap.get(NumAssetType.CHANNEL);
		List<AcdlReportMessage> reportMsgList = new ArrayList<AcdlReportMessage>();
		if(list != null) {
			List<nLeafNode> channelnodes = new ArrayList<nLeafNode>();
			String name;
			for(int i=0;i<list.size();i++) {
				name = NumDeployerUtils.normalizeAssetName(NumAssetType.CHANNEL,list.get(i));
				list.set(i, name);
			}
			NumDeployerUtils.getNodes(_node, _node.getNodes(), list,channelnodes,true);
			
			List<String> foundChannels = null;
			List<String> missingChannels = new ArrayList<String>(list);
			List<nChannelAttributes> attrList = new ArrayList<nChannelAttributes>();
			
			String compName = NumCompositeType.UNIVERSALMESSAGING.getType();
			if(channelnodes != null){
				foundChannels = new ArrayList<String>();
				for(nLeafNode node: channelnodes) {
					// only plain channels (mode 100) are deleted here
					if(node.getAttributes().getChannelMode() == 100) {
						attrList.add(node.getAttributes());
					}
					// Nodes of any mode count as found, so channels of other modes are neither
					// deleted nor reported as missing.
					foundChannels.add(node.getAbsolutePath());
				}
				try{
					if(attrList != null && !attrList.isEmpty()) {
						
						// All selected channels are deleted in one session call, and each result
						// gives one SUCCESS message named from its attributes.
						nDeleteResult []rsArr = 
								_node.getSession().delete(
								attrList.toArray(new nChannelAttributes[attrList.size()]));
						for(nDeleteResult res: rsArr){
							String msg = NumResources.getMessage(NumResources.ACDL, NumResources.DELETE_SUCCESS,
									new String[]{NumAssetType.CHANNEL.getType(),res.getAttributes().getName()});
							reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, compName,
									res.getAttributes().getName(), NumAssetType.CHANNEL, null));
						}
					}
				}
				catch(Exception e){
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE,
							new String[]{e.getMessage()});
					reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, compName, "", NumAssetType.CHANNEL, e));
				}
			}
			
			if(foundChannels != null){
				missingChannels.removeAll(foundChannels);
			}

			// Requested channels that were not found are reported as SUCCESS messages using the
			// missing-asset text.
			for(String missingChannel: missingChannels){	
				String msg = 
						NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_ASSET,
								new String[]{
									NumDeployerUtils.getFullAssetName(NumAssetType.CHANNEL, missingChannel)});
				reportMsgList.add(
						NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, compName,"", NumAssetType.CHANNEL, null));
			}
		}
		return reportMsgList;
	}

	@Override
	public void copy(NirvanaRealm from, NirvanaRealm to,
			Map<NumAssetType, List<String>> assetMap) {

		// A null map or a map without CHANNEL leaves selAssets null, which means every source
		// channel is copied.
		List<String> selAssets = null;;
		if(assetMap != null){
			selAssets = assetMap.get(NumAssetType.CHANNEL);
		}
		ChannelSet fromChannelset = from.getChannelSet();
		ChannelSet toChannelSet = to.getChannelSet();
		
		// The target gets an empty channel set when it has none, so copyEntries always has a set
		// to add to.
		if(toChannelSet == null) {
			to.setChannelSet(new ChannelSet());
			toChannelSet = to.getChannelSet();
		}	
		
		if(fromChannelset != null) {
			copyEntries(fromChannelset, toChannelSet, selAssets);
		}
	}
	
	private void copyEntries(ChannelSet fromChannelset,
			ChannelSet toChannelSet, List<String> selAssets) {
		
		List<ChannelEntry> fromlist = fromChannelset.getChannelEntry();
		List<ChannelEntry> tolist = toChannelSet.getChannelEntry();
		
		if(tolist == null)
			tolist = new ArrayList<ChannelEntry>();
			
		List<String> channels = new ArrayList<String>();
		
		// Only names the target held before this call are collected. Names added in the loop below
		// are not put in this list, so two source entries with the same name would both be added.
		for(ChannelEntry entry: tolist)
			channels.add(entry.getChannelAttributesEntry().getName());
		
		for(ChannelEntry entry: fromlist) {
			String name = entry.getChannelAttributesEntry().getName();
			
			boolean add = true;
			
			// Selection uses exact string matching against the attribute name, so "orders" does
			// not select "/orders".
			if(selAssets != null)
				add = selAssets.contains(name);
			
			// A channel already in the target is never overwritten.
			if(!channels.contains(name) && add) {
				
				ChannelEntry toEntry = new ChannelEntry();
				
				// The join set is left unset. The other parts are shared by reference with the
				// source entry rather than copied.
				toEntry.setChannelJoinSet(null);
				
				toEntry.setChannelAttributesEntry(entry.getChannelAttributesEntry());
				
				toEntry.setChannelKeySet(entry.getChannelKeySet());
				
				toEntry.setChannelPermissionSet(entry.getChannelPermissionSet());
				
				toEntry.setStorePropertiesEntry(entry.getStorePropertiesEntry());
				
				tolist.add(toEntry);
				
			}
		}
	}

	/**
	 * Appends one channel entry for the node to the realm model's channel set, creating the set if
	 * the model has none. The entry holds the attributes, store properties, a key set only when
	 * the node has publish keys, and permissions split into user and group lists.
	 */
	private void createChannelACL(NirvanaRealm realm,
			nLeafNode node, ObjectFactory objFactory) throws Exception {
	ChannelSet chanset = null;
	if (realm.getChannelSet() == null) {
		chanset = objFactory.createChannelSet();
		realm.setChannelSet(chanset);
	}
	else {
		chanset = realm.getChannelSet();
	}
	List chanlist = chanset.getChannelEntry();
	ChannelEntry chanentry = objFactory.createChannelEntry();
	chanentry.setChannelAttributesEntry(NumDeployerUtils.createChannelAttributes(node,objFactory));
	chanentry.setStorePropertiesEntry(NumDeployerUtils.createStoreProperties(node, objFactory));
	if(node.getAttributes().getPublishKeys() != null && node.getAttributes().getPublishKeys().length > 0) {
		chanentry.setChannelKeySet(createChannelKeySet(node,objFactory));
	}
	ChannelPermissionSet chanpermset = objFactory.createChannelPermissionSet();
	List chanpermlist = chanpermset.getChannelACLEntry();
	List chanpermgrouplist = chanpermset.getChannelGroupACLEntry();
		ChannelGroupACLEntry chanaclentry;
		ChannelACLEntry chanUserAclentry;
		// Each ACL entry maps to one XML entry: write maps to publish and read to subscribe, the
		// inverse of createChannelACLEntry. Only user entries carry a host.
		Enumeration aclenum = node.getACLs().getEntries();	
		while(aclenum.hasMoreElements()) {
	        nChannelACLEntry aclEntry = (nChannelACLEntry)aclenum.nextElement();
	        if (aclEntry.isGroup()) {
	        	chanaclentry = objFactory.createChannelGroupACLEntry();
	        	chanaclentry.setGroupname(aclEntry.getName());
	        	chanaclentry.setListACLEntries(aclEntry.canList());
	        	chanaclentry.setModifyACLEntries(aclEntry.canModify());
	        	chanaclentry.setFullControl(aclEntry.hasFullPrivileges());
	        	chanaclentry.setGetLastEID(aclEntry.canGetLastEID());
	        	chanaclentry.setPublish(aclEntry.canWrite());
	        	chanaclentry.setSubscribe(aclEntry.canRead());
	        	chanaclentry.setPurgeEvents(aclEntry.canPurge());
	        	chanaclentry.setUseNamedSubcription(aclEntry.canUseNamedSubscription());
	        	chanpermgrouplist.add(chanaclentry);
	        }
	        else {
	        	chanUserAclentry = objFactory.createChannelACLEntry();
	        	chanUserAclentry.setHost(aclEntry.getHost());
	        	chanUserAclentry.setName(aclEntry.getName());
	        	chanUserAclentry.setListACLEntries(aclEntry.canList());
	        	chanUserAclentry.setModifyACLEntries(aclEntry.canModify());
	        	chanUserAclentry.setFullControl(aclEntry.hasFullPrivileges());
	        	chanUserAclentry.setGetLastEID(aclEntry.canGetLastEID());
	        	chanUserAclentry.setPublish(aclEntry.canWrite());
	        	chanUserAclentry.setSubscribe(aclEntry.canRead());
	        	chanUserAclentry.setPurgeEvents(aclEntry.canPurge());
	        	chanUserAclentry.setUseNamedSubcription(aclEntry.canUseNamedSubscription());
	        	chanpermlist.add(chanUserAclentry);
	        }	        
        }
		chanentry.setChannelPermissionSet(chanpermset);
		chanlist.add(chanentry);
	}

	/**
	 * Builds one key entry, with name and depth, for each publish key in node order; an empty set
	 * comes back when the node has none.
	 */
	private ChannelKeySet createChannelKeySet(nLeafNode node, ObjectFactory objFactory) throws Exception {
		nChannelAttributes nca = null;
		nChannelPublishKeys keys[] = null;
		ChannelKeySet chankeyset = objFactory.createChannelKeySet();
		List chankeylist = chankeyset.getChannelKeyEntry();
		ChannelKeyEntry chankeyentry;
		nca = node.getAttributes();
		keys = nca.getPublishKeys();
		if (keys != null && keys.length > 0) {
			for (int x=0; x < keys.length; x++) {
				nChannelPublishKeys key = keys[x];
				 chankeyentry = objFactory.createChannelKeyEntry();
				 chankeyentry.setKeyName(key.getName());
				 chankeyentry.setKeyDepth(key.getDepth()); 
				 chankeylist.add(chankeyentry);
			}
		}		
		return chankeyset;
	}
	
	/**
	 * Turns the XML key entries into an array in the same order, or returns null for no key set or
	 * an empty list. A constructor error propagates to load, which then skips the whole channel.
	 */
	private nChannelPublishKeys[] createChannelPublishKeys(ChannelEntry chan) throws nIllegalArgumentException{
		nChannelPublishKeys[] keys = null;
		ChannelKeySet chankeyset = chan.getChannelKeySet();
		if(chankeyset == null) return null;
		List chankeylist = chankeyset.getChannelKeyEntry();
		if(chankeylist != null && !chankeylist.isEmpty()) {
			keys = new nChannelPublishKeys[chankeylist.size()];
			for(int x=0; x<chankeylist.size(); x++) {
				ChannelKeyEntry chankeyentry = (ChannelKeyEntry)chankeylist.get(x);
				keys[x] = new nChannelPublishKeys(chankeyentry.getKeyName(),chankeyentry.getKeyDepth());
			}
		}
		return keys;
	}
	
	/**
	 * Builds a user ACL entry from the XML name and host, mapping publish to write and subscribe
	 * to read.
	 */
	private nChannelACLEntry createChannelACLEntry(ChannelACLEntry entry) throws nAdminIllegalArgumentException {
		nChannelACLEntry newAcl = null;
		newAcl = new nChannelACLEntry(entry.getName(),entry.getHost());
		newAcl.setFullPrivileges(entry.isFullControl());
		newAcl.setGetLastEID(entry.isGetLastEID());
		newAcl.setList(entry.isListACLEntries());
		newAcl.setModify(entry.isModifyACLEntries());
		newAcl.setPurge(entry.isPurgeEvents());
		newAcl.setRead(entry.isSubscribe());
		newAcl.setUseNamedSubscription(entry.isUseNamedSubcription());
		newAcl.setWrite(entry.isPublish());
		
		return newAcl;
	}
	
	/**
	 * Builds a group ACL entry for the security group named in the XML, with the same permission
	 * mapping as the user entries.
	 */
	private nChannelACLEntry createChannelGroupACLEntry(ChannelGroupACLEntry entry) throws nAdminIllegalArgumentException {
		nChannelACLEntry newAcl = null;
		newAcl = new nChannelACLEntry(new nSecurityGroup(entry.getGroupname()));
		newAcl.setFullPrivileges(entry.isFullControl());
		newAcl.setGetLastEID(entry.isGetLastEID());
		newAcl.setList(entry.isListACLEntries());
		newAcl.setModify(entry.isModifyACLEntries());
		newAcl.setPurge(entry.isPurgeEvents());
		newAcl.setRead(entry.isSubscribe());
		newAcl.setUseNamedSubscription(entry.isUseNamedSubcription());
		newAcl.setWrite(entry.isPublish());
		
		return newAcl;
	}
	
}
