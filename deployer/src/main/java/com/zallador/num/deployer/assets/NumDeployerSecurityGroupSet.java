/*
 * Moves security groups between a live messaging realm node and the deployer's XML realm model.
 * checkpoint turns requested groups on the node into marshalled artifacts and marks requested
 * groups the node lacks for removal; load registers the groups of an XML realm on the node and
 * then rebuilds their membership; delete deregisters named groups; copy merges group definitions
 * from one XML realm into another. Every node operation goes through the node's security group
 * manager, and report messages carry _compositeName, which checkpoint overwrites per asset, so
 * calls made after it see the last value it set.
 */
package com.zallador.num.deployer.assets;

import com.pcbsys.foundation.security.fAclGroup;
import com.pcbsys.foundation.security.fSubject;
import com.pcbsys.nirvana.client.nBaseClientException;
import com.pcbsys.nirvana.client.nSubject;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.nSecurityGroup;
import com.pcbsys.nirvana.nAdminAPI.nSecurityGroupManager;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.ObjectFactory;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmSecurityGroup;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmSecurityGroupEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmSecurityGroupSet;
import com.pcbsys.nirvana.nAdminAPI.xml.SecurityGroupReferenceEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.SecurityGroupSubjectEntry;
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
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NumDeployerSecurityGroupSet implements NumIDeployable, NumIRemovable {

	/**
	 * Node whose security group manager all operations read and change; set only by the
	 * constructor.
	 */
	nRealmNode _node;

	/**
	 * Composite name put on each report message; starts as the UNIVERSALMESSAGING type, can be
	 * replaced by setCompositeName, and is reassigned inside checkpoint from each asset's entry in
	 * the asset map.
	 */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();
	public NumDeployerSecurityGroupSet (nRealmNode node) {
		_node = node;
	}

	public void setCompositeName(String compName) {
		_compositeName = compName;
	}

	/**
	 * Splits the requested names into those present on the node and those absent. Absent ones get
	 * a bare removal artifact, present ones a marshalled realm holding only that group, and each
	 * result is reported to the listener. Example: requested {A, B, C} with node groups {A, D}
	 * gives found [A] and missing [B, C]; B and C get removal artifacts, A is marshalled, and D is
	 * ignored.
	 */
	@Override
	public List<CheckpointedArtifact> checkpoint (
			Map<NumAssetType, Map<String, String>> map,
			NumMessageListener listener) {
		// Stays null, and is returned as null, when the map has no SECURITYGROUPS entry.
		List<CheckpointedArtifact> checkPointedArtifacts=null;
		// Keys are group names; each value is read as the group's parent composite name.
		Map assetMap = map.get(NumAssetType.SECURITYGROUPS);
		if (assetMap != null) {
			List<String>securityGps = new ArrayList<String>(assetMap.keySet());
			checkPointedArtifacts = new ArrayList<CheckpointedArtifact>();
			List<String>foundSecurityGps = new ArrayList<String>();
			List<String>missingSecurityGps = new ArrayList<String>();
			missingSecurityGps.addAll(securityGps);
			// Fetched once and reused by both loops below, so both see the same snapshot of the
			// node.
			Collection<nSecurityGroup> groups = _node.getSecurityGroupManager().getGroups();
			for(nSecurityGroup gp : groups) {
				String name = gp.getName();
				if(securityGps.contains(name)) {
					foundSecurityGps.add(name);
				}
			}
			missingSecurityGps.removeAll(foundSecurityGps);
			for(String securityGp : missingSecurityGps) {
				// Add non deployed assets to CheckpointedArtifact for removal
				// operation.
				Properties properties = new Properties();
				// Fetch parent
				_compositeName = (String)assetMap.get(securityGp);
				try {
					// Carries only the name and type, with no content and empty properties.
					CheckpointedArtifact checkPtArtifact = new CheckpointedArtifact(securityGp, NumAssetType.SECURITYGROUPS.getType(),
							true, null, properties);
					checkPointedArtifacts.add(checkPtArtifact);
					String msg = NumResources.getMessage(
							NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY, new String[] {
									NumDeployerUtils
									.getFullAssetName(
											NumAssetType.SECURITYGROUPS,
											securityGp) });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(MessageType.SUCCESS,
									msg, _compositeName,securityGp,NumAssetType.SECURITYGROUPS,
									null));
				} catch (PersistenceException e) {
					// A failed checkpoint is reported as an error and the loop goes on with the
					// next missing group.
					String msg = NumResources.getMessage(
							NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED, new String[] {
									NumDeployerUtils.getFullAssetName(
											NumAssetType.SECURITYGROUPS,
											securityGp) });
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(MessageType.ERROR,
									msg, _compositeName,securityGp,NumAssetType.SECURITYGROUPS,
									e));
				}
			}
			// Walks the live groups rather than the request so each group's members can be read
			// straight from the node object.
			for(nSecurityGroup gp : groups) {
				_compositeName = (String)assetMap.get(gp.getName());
				String fullName = NumDeployerUtils.getFullAssetName(NumAssetType.SECURITYGROUPS, gp.getName());
				try {
					if(foundSecurityGps.contains(gp.getName())) {
						// The realm model found by the node's realm name gets its group set
						// replaced with one holding just this group before marshalling, so each
						// artifact describes one group.
						NirvanaRealm realm = NumDeployerUtils.getRealm(_node.getRealm().getName());
						ObjectFactory objFactory = new ObjectFactory();
						RealmSecurityGroupSet realmSecurityGroupSet = objFactory.createRealmSecurityGroupSet();
						List<RealmSecurityGroup> realmgroupList = realmSecurityGroupSet.getRealmSecurityGroup();					
						// Matched case-insensitively; for this group the set stays empty, yet an
						// artifact is still marshalled and reported.
						if (!gp.getName().equalsIgnoreCase("Everyone")) {
							RealmSecurityGroup secGroup =  objFactory.createRealmSecurityGroup();
							RealmSecurityGroupEntry realmSecurityGroupEntry = objFactory.createRealmSecurityGroupEntry();
							realmSecurityGroupEntry.setGroupname(gp.getName());					
							secGroup.setRealmSecurityGroupEntry(realmSecurityGroupEntry);
							List<SecurityGroupReferenceEntry> securityGroupReferenceEntries=secGroup.getSecurityGroupReferenceEntry();
							List<SecurityGroupSubjectEntry> securityGroupSubjectEntries=secGroup.getSecurityGroupSubjectEntry();
							Collection<nSubject>subjs = gp.getMembers();
							for(nSubject subj:subjs){
								// Nested groups are stored by name as references; any other
								// subject is stored as a user and host pair.
								if(subj instanceof nSecurityGroup){
									SecurityGroupReferenceEntry refEnt=objFactory.createSecurityGroupReferenceEntry();
									refEnt.setGroupname(subj.getName());
									securityGroupReferenceEntries.add(refEnt);
								}else{
									SecurityGroupSubjectEntry subjEnt=objFactory.createSecurityGroupSubjectEntry();
									// User and host are kept apart here; load joins them again as
									// user@host.
									subjEnt.setName(subj.getUser());
									subjEnt.setHost(subj.getHost());
									securityGroupSubjectEntries.add(subjEnt);
								}

							}
							realmgroupList.add(secGroup);
						}
						realm.setRealmSecurityGroupSet(realmSecurityGroupSet);
						checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(realm, fullName, NumAssetType.SECURITYGROUPS));
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY, new String[] { fullName });
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS,
								msg, _compositeName,fullName,NumAssetType.SECURITYGROUPS,
								null));
					}
				} catch (Exception e) {
					String msg = NumResources.getMessage(NumResources.ACDL,
							NumResources.ERROR_CHECKPOINT_FAILED, new String[] {fullName });
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR,
							msg, _compositeName,fullName,NumAssetType.SECURITYGROUPS,
							e));
				}
			}
		}
		return checkPointedArtifacts;
	}

	/**
	 * Works in two passes: first every group in the XML is registered, then each group's members
	 * are replaced. Member lists can name other imported groups, so all groups must exist before
	 * any membership is written.
	 */
	@Override
	public void load (NirvanaRealm realm, NumMessageListener listener,
			Map<String, List<AcdlAssetProperty>> prop) {

		// A realm without a security group set is treated as having no groups.
		List<RealmSecurityGroup>realmSecurityGroups = realm.getRealmSecurityGroupSet()!=null?realm.getRealmSecurityGroupSet().getRealmSecurityGroup():new ArrayList<RealmSecurityGroup>();
		nSecurityGroupManager securityGroupManager = _node.getSecurityGroupManager();
		// Names are captured before any registration, so a name that appears twice in the XML is
		// registered twice and the second attempt fails.
		List<String>existingGps = new ArrayList<String>();
		Collection<nSecurityGroup> secGps = securityGroupManager.getGroups();
		for(nSecurityGroup gp : secGps) {
			existingGps.add(gp.getName());
		}
		for(RealmSecurityGroup realmSecurityGroup : realmSecurityGroups){
			String groupName = realmSecurityGroup.getRealmSecurityGroupEntry().getGroupname();
			try {
				if(!existingGps.contains(groupName)) {
					securityGroupManager.registerSecurityGroup(groupName);
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.REGISTERED_SECURITY_GP,new String[] {groupName});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS,
							msg, _compositeName,groupName,NumAssetType.SECURITYGROUPS,null));
				} else {
					String msg = NumResources.getMessage(
							NumResources.ACDL,
							NumResources.SECURITY_GP_EXISTS, new String[]{groupName});
					listener.invokeMessageListener(NumDeployerUtils
							.constructReportMsg(MessageType.MESSAGE,
									msg, _compositeName,groupName,NumAssetType.SECURITYGROUPS, null));
				}
			} catch (Exception ex) {
				String msg = NumResources.getMessage(
						NumResources.ACDL, NumResources.ERROR_IMPORT_SECURITY_GPS, new String[] {ex.getMessage()});
				MessageType type = MessageType.ERROR;
				// Such a duplicate-entry failure is downgraded from error to a plain message; any
				// other failure stays an error.
				if(ex.getMessage().contains("already contains an entry")) {
					type = MessageType.MESSAGE;
				}
				listener.invokeMessageListener(NumDeployerUtils
						.constructReportMsg(type, msg, _compositeName,groupName,NumAssetType.SECURITYGROUPS,
								ex));
			}
		}
		// Second pass; by now each group from the first pass is registered or has been reported as
		// failing.
		for(RealmSecurityGroup realmSecurityGroup : realmSecurityGroups) {
			String groupName = realmSecurityGroup.getRealmSecurityGroupEntry().getGroupname();
			nSecurityGroup group = securityGroupManager.getGroup(groupName);
			try { 
				//deregister already present assets from security group and register again
				fAclGroup acl = group.getSubject();
				if(acl!=null) {
					// Clearing all current members first makes the result a replacement: members
					// on the node but not in the XML are gone afterwards.
					List<fSubject> sub = acl.getMembers();
					if (sub != null) {
						for (fSubject s : sub) {
							securityGroupManager.removeSecurityGroupMember(groupName, s.getName());
						}
					}					
				}
			} catch (nBaseClientException e) {
				String msg = NumResources.getMessage(
						NumResources.ACDL, NumResources.MODIFY_GP_SUBJECT, new String[]{groupName});
				listener.invokeMessageListener(NumDeployerUtils
						.constructReportMsg(MessageType.WARNING,
								msg, _compositeName,groupName,NumAssetType.SECURITYGROUPS,
								e));
			}
			List<SecurityGroupSubjectEntry> securityGroupSubjectEntries = realmSecurityGroup.getSecurityGroupSubjectEntry();
			for(SecurityGroupSubjectEntry securityGroupSubjectEntry : securityGroupSubjectEntries){
				try {
					// Rebuilds the subject string, e.g. name "admin" and host "*" give "admin@*".
					String entry=securityGroupSubjectEntry.getName()+"@"+securityGroupSubjectEntry.getHost();
					securityGroupManager.registerGroupMember(group, new nSubject(entry));
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.REGISTERING_GP_MEMBER,new String[] {securityGroupSubjectEntry.getName(),groupName });
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName,groupName,NumAssetType.SECURITYGROUPS, null));
				} catch(Exception ex){
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_SECURITY_GPS,new String[] {ex.getMessage() });
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg,_compositeName,groupName,NumAssetType.SECURITYGROUPS, ex));
				}
			}
			List<SecurityGroupReferenceEntry> securityGroupReferenceEntries = realmSecurityGroup.getSecurityGroupReferenceEntry();
			for(SecurityGroupReferenceEntry securityGroupReferenceEntry : securityGroupReferenceEntries){	
				try{
					// A referenced group not on the node is registered on the spot and fetched
					// again so it can be added as a member.
					nSecurityGroup grp = securityGroupManager.getGroup(securityGroupReferenceEntry.getGroupname());
					if (grp == null) {
						securityGroupManager.registerSecurityGroup(securityGroupReferenceEntry.getGroupname());
						grp = securityGroupManager.getGroup(securityGroupReferenceEntry.getGroupname());
					}
					securityGroupManager.registerGroupMember(group, grp);
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ADDED_REF_GROUP,new String[] {grp.getName(),groupName});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName,groupName,NumAssetType.SECURITYGROUPS, null));
				} catch( Exception ex){
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_SECURITY_GPS,new String[] {ex.getMessage()});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg,_compositeName,groupName,NumAssetType.SECURITYGROUPS,
							ex));
				}
			}
		}
	}

	/**
	 * Deregisters each named group found on the node and returns one report per name instead of
	 * sending them to a listener.
	 */
	@Override
	public List<AcdlReportMessage> delete (Map<NumAssetType, List<String>> map) {
		List<AcdlReportMessage>reportMsgList = new ArrayList<AcdlReportMessage>();
		// Without a SECURITYGROUPS entry the returned list is empty.
		List<String>gpNames = map.get(NumAssetType.SECURITYGROUPS);
		if (gpNames != null) {
			List<String>missingGps = new ArrayList<String>();
			missingGps.addAll(gpNames);
			nSecurityGroupManager mgr = _node.getSecurityGroupManager();
			Collection<nSecurityGroup> gps = mgr.getGroups();
			for(nSecurityGroup gp : gps) {
				if(gpNames.contains(gp.getName())) {
					try {
						// Taken off the missing list before deregistration, so a group whose
						// deregistration fails is reported as an error, not as missing.
						missingGps.remove(gp.getName());
						mgr.deregisterSecurityGroup(gp);

						String msg = NumResources.getMessage(
								NumResources.ACDL, NumResources.DELETE_SUCCESS,
								new String[] {
										NumAssetType.SECURITYGROUPS.getType(),
										gp.getName() });
						reportMsgList.add(NumDeployerUtils
								.constructReportMsg(MessageType.SUCCESS,
										msg, _compositeName,gp.getName(),NumAssetType.SECURITYGROUPS,null));
					} catch(nBaseClientException e) {
						String msg = NumResources.getMessage(
								NumResources.ACDL, NumResources.ERROR_DELETE_ASSET_FAILURE,
								new String[] {
										NumAssetType.SECURITYGROUPS.getType(),
										gp.getName(), e.getMessage() });
						reportMsgList.add(NumDeployerUtils
								.constructReportMsg(MessageType.ERROR,
										msg, _compositeName,gp.getName(),NumAssetType.SECURITYGROUPS,e));
					}

				}
			}
			// Names not found on the node are reported with the missing-asset message but typed as
			// success.
			for(String missing : missingGps) {
				String assetName = NumDeployerUtils.getFullAssetName(NumAssetType.SECURITYGROUPS, missing);
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_ASSET, new String[]{assetName});
				reportMsgList.add(NumDeployerUtils
						.constructReportMsg(MessageType.SUCCESS, msg, _compositeName,missing,NumAssetType.SECURITYGROUPS, null));
			}
		}
		return reportMsgList;
	}

	/**
	 * Merges the security groups of one XML realm into another, restricted to the selected names
	 * when a selection is given.
	 */
	@Override
	public void copy (NirvanaRealm from, NirvanaRealm to,
			Map<NumAssetType, List<String>> assetMap) {
		// A null asset map or one without a SECURITYGROUPS entry leaves this null, which means
		// every group is copied.
		List<String>selAssets = null;
		if(assetMap!=null){
			selAssets=assetMap.get(NumAssetType.SECURITYGROUPS);
		}
		RealmSecurityGroupSet fromSecurityGpset = from.getRealmSecurityGroupSet();
		RealmSecurityGroupSet toSecurityGpset = to.getRealmSecurityGroupSet();
		// Gives the target an empty set so entries always have a list to go into.
		if(toSecurityGpset == null){
			to.setRealmSecurityGroupSet(new RealmSecurityGroupSet());
			toSecurityGpset = to.getRealmSecurityGroupSet();
		}
		if(fromSecurityGpset != null){
			copyEntries (fromSecurityGpset, toSecurityGpset, selAssets);
		}
	}

	/**
	 * Appends source groups whose names the target does not yet hold; existing target groups are
	 * never replaced or altered.
	 */
	private static void copyEntries(RealmSecurityGroupSet fromSecurityGpset, RealmSecurityGroupSet toSecurityGpset, List<String>selAssets){
		List<RealmSecurityGroup> fromlist = fromSecurityGpset.getRealmSecurityGroup();
		List<RealmSecurityGroup> tolist = toSecurityGpset.getRealmSecurityGroup();
		if(tolist == null) {
			tolist=new ArrayList<RealmSecurityGroup>();
		}
		List<String> groups = new ArrayList<String>();
		// Names in the target before copying starts; this list does not grow as entries are added.
		for(RealmSecurityGroup entry : tolist){
			groups.add(entry.getRealmSecurityGroupEntry().getGroupname());
		}

		// Only selected groups not already present in the target are added
		for(RealmSecurityGroup entry : fromlist){
			String name = entry.getRealmSecurityGroupEntry().getGroupname();
			boolean add = true;
			if(selAssets != null){
				add = selAssets.contains(name);
			}
			if(!groups.contains(name) && add){
				// The source entry object itself goes into the target list, so both realms then
				// hold the same instance.
				tolist.add(entry);
			}
		}
	}
}
