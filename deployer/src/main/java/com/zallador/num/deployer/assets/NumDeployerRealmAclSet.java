/*
 * Moves a realm's access-control entries between a live messaging realm node and XML realm
 * descriptions. checkpoint reads the node's ACLs and turns each requested entry into either a
 * marshalled single-entry realm artifact or a missing-asset artifact. load converts the user and
 * group entries of an XML permission set into node entries, adds them or updates existing ones in
 * the node's ACL, and then writes the whole ACL back. delete removes requested entries from the
 * node, and copy merges entries between two XML realms; results are reported per entry through a
 * listener or a returned message list.
 */
package com.zallador.num.deployer.assets;

import com.pcbsys.nirvana.nAdminAPI.nACL;
import com.pcbsys.nirvana.nAdminAPI.nAdminIllegalArgumentException;
import com.pcbsys.nirvana.nAdminAPI.nBaseAdminException;
import com.pcbsys.nirvana.nAdminAPI.nRealmACLEntry;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.nSecurityGroup;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.ObjectFactory;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmACLEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmGroupACLEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmPermissionSet;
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
 * Serves both the deploy and the remove roles for the ACL entries of the single node given at
 * construction.
 */
public class NumDeployerRealmAclSet implements NumIDeployable, NumIRemovable
{
	/**
	 * The realm node that every read and write of ACLs goes to; it is set once in the constructor.
	 */
	nRealmNode _node;
	/**
	 * Composite name attached to report messages. setCompositeName replaces it, and checkpoint
	 * overwrites it with each ACL's composite name, so later calls on the same instance report
	 * under the last value written.
	 */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();

	public NumDeployerRealmAclSet(nRealmNode node)
	{
		this._node = node;
	}

	public void setCompositeName(String compName)
	{
		_compositeName = compName;
	}

	/**
	 * Builds checkpointed artifacts for the requested realm ACLs. ACLs that are not present on the realm
	 * get an artifact marked as missing; ACLs that are present are marshalled together with the realm so
	 * they can be restored later. A report message is sent for each ACL.
	 *
	 * @param checkPoint map of asset type to ACL names and their composite names.
	 * @param messageListener listener that receives the report messages.
	 * @return list of checkpointed artifacts, or null if no realm ACLs were requested.
	 */
	@Override
	public List<CheckpointedArtifact> checkpoint(Map<NumAssetType, Map<String, String>> checkPoint, NumMessageListener messageListener)
	{
		List<CheckpointedArtifact> checkPointedArtifacts = null;
		// Raw map whose keys are ACL names, compared exactly against getFullAclName output, and
		// whose values are the composite name for each ACL.
		Map realmAclAssets = checkPoint.get(NumAssetType.REALMACL);
		if (realmAclAssets != null)
		{
			List <String> realmAcl= new ArrayList<String>(realmAclAssets.keySet());
			checkPointedArtifacts = new ArrayList<CheckpointedArtifact>();
			List<String> foundAcls = new ArrayList<String>();
			List<String> missingAcls = new ArrayList<String>();
			// Starts with every requested name; the names matched on the node are removed below,
			// so only absent ones remain.
			missingAcls.addAll(realmAcl);
			List<nRealmACLEntry> aclList = new ArrayList<nRealmACLEntry> ();
			nACL acl= null;
			try
			{
				acl=_node.getACLs();
			}
			catch (nBaseAdminException e)
			{
				// If reading the ACLs fails, the method returns the still-empty list, not null, so
				// not even missing-asset artifacts are produced.
				String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_GET_REALM_ACL, new String[]
				{ _node.getName() });
				messageListener.invokeMessageListener(com.zallador.num.deployer.utils.NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,_compositeName, NumAssetType.REALMACL.getType(), NumAssetType.REALMACL, e));
				return checkPointedArtifacts;
			}
			// A null ACL matches nothing, so every requested name falls through to the missing
			// branch.
			if (acl!=null)
			{
				Enumeration<?> acls= acl.getEntries();
				while (acls.hasMoreElements())
				{
					Object obj = acls.nextElement();
					nRealmACLEntry racl = (nRealmACLEntry) obj;
					String name = NumDeployerUtils.getFullAclName(racl);
					// Matching is exact string equality. For example, with requested keys {bob@h1,
					// admins} and a node holding only bob@h1, foundAcls becomes [bob@h1] and
					// missingAcls ends as [admins].
					if(realmAcl.contains(name))
					{
						foundAcls.add(name);
						aclList.add(racl);
					}
				}
			}
			missingAcls.removeAll(foundAcls);
			for (String realmacl : missingAcls)
			{
				// Overwrites the shared field so that this ACL's report carries its own composite
				// name from the request map.
				_compositeName = (String) realmAclAssets.get(realmacl);
				Properties properties = new Properties();
				String fullName=NumDeployerUtils.getFullAssetName(NumAssetType.REALMACL, realmacl);
				try
				{
					// Built with the true flag, no content and empty properties for an ACL the
					// node does not hold.
					CheckpointedArtifact checkPtArtifact = new CheckpointedArtifact(realmacl,NumAssetType.REALMACL.getType(),true,null,properties); 
					checkPointedArtifacts.add(checkPtArtifact);
					String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,new String[]{fullName});
					messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, _compositeName,realmacl, NumAssetType.REALMACL, null));
				}
				catch (PersistenceException e)
				{
					String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED ,new String[] { fullName } );
					messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg, _compositeName, realmacl, NumAssetType.REALMACL, e));
				}
			}

			// Each found entry gets its own artifact. The realm description is fetched by the
			// node's realm name, and its permission set is then replaced by a new set holding just
			// this entry.
			for (nRealmACLEntry realmacl : aclList)
			{
				String name= NumDeployerUtils.getFullAclName(realmacl);
				_compositeName = (String) realmAclAssets.get(name);
				String fullname = NumDeployerUtils.getFullAssetName(NumAssetType.REALMACL, name);
				try
				{
					NirvanaRealm realm=NumDeployerUtils.getRealm(_node.getRealm().getName());
					ObjectFactory objFactory = new ObjectFactory();
					RealmPermissionSet rpermset = objFactory.createRealmPermissionSet();
					// Group entries go into the group list with only a group name; user entries go
					// into the user list with name and host.
					if (realmacl.isGroup())
					{
						List rpermgrouplist = rpermset.getRealmGroupACLEntry();
						RealmGroupACLEntry xmlentry= createRealmGroupACLEntry(realmacl, objFactory);
						rpermgrouplist.add(xmlentry);
					}
					else
					{
						List rpermlist = rpermset.getRealmACLEntry();
						RealmACLEntry xmlentry= createRealmACLEntry(realmacl, objFactory);
						rpermlist.add(xmlentry);
					}
					realm.setRealmPermissionSet(rpermset);
					
					// marshalRealm turns the realm, now holding one permission entry, into the
					// artifact keyed by the ACL name.
					checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(realm, name, NumAssetType.REALMACL)); 
					String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,new String[]{fullname});
					messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, _compositeName, fullname, NumAssetType.REALMACL, null));
				}
				catch(Exception e)
				{
					String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED ,new String[] { fullname } );
					messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg, _compositeName, fullname, NumAssetType.REALMACL, e));
				}

			}
		}
		return checkPointedArtifacts;
	}

	/**
	 * Applies the user and group ACL entries of the given realm's permission set to the node. Entries that
	 * already exist are updated and reported with a warning. Fetching and storing the node's ACLs is
	 * retried once after a short pause.
	 *
	 * @param realm  a realm created from the file read from the archive.
	 * @param messageListener listener that receives the report messages.
	 */
	@Override
	public void load(NirvanaRealm realm,NumMessageListener messageListener, Map<String, List<AcdlAssetProperty>> prop)
	{
		// Every add and replace below works on this in-memory ACL, and the node sees the changes
		// only at setACLs at the end.
		nACL realmAcl = null;
		RealmPermissionSet realmPerms = realm.getRealmPermissionSet();
		if (realmPerms != null)
		{
			
			try
			{
				realmAcl = _node.getACLs();
			}
			catch (Exception ex)
			{
				// One retry after a 5-second pause. An interrupt during the pause only cuts it
				// short, and the retry still runs.
				try
				{
					try
					{
						Thread.sleep(5000L);
					}
					catch (InterruptedException e)
					{
					}
					realmAcl = _node.getACLs();
				}
				catch (Exception exception)
				{
					String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_GET_REALM_ACL, new String[]
							{ _node.getName() });
					messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg, _compositeName,_node.getName(), null, exception));
				}
			}
			// User entries are processed first and group entries second, both into the same ACL
			// object.
			List entries = realmPerms.getRealmACLEntry();

			for (Object rawEntry : entries)
			{
				RealmACLEntry entry = (RealmACLEntry) rawEntry;
				// Null list elements, and entries createRealmACLEntry could not build because it
				// returns null on any exception, are skipped without a report.
				if (entry == null)
				{
					continue;
				}
                                nRealmACLEntry newentry = createRealmACLEntry(entry);

				if (newentry == null)
				{
					continue;
				}
                            
				// This full name is used for the reports and, on a duplicate, as the key passed to
				// find.
				String aclName = NumDeployerUtils.getFullAclName(newentry);    
				try
				{
					realmAcl.add(newentry);
					realmAcl.notifyObservers(newentry);
					String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ADD_ACL_SUCCESS, new String[]
							{ aclName, "Realm",_node.getName() });
					messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, _compositeName,aclName, NumAssetType.REALMACL, null));
				}
				catch (com.pcbsys.nirvana.nAdminAPI.nDuplicateACLEntryException dup)
				{
					try
					{
						nRealmACLEntry modify = (nRealmACLEntry) realmAcl.find(aclName);
						modify = modifyRealmACLEntry(entry, modify);
						realmAcl.replace(modify);
						realmAcl.notifyObservers(modify);
						// The replace report names the XML realm, whereas the add report names the
						// node.
						String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.REPLACE_ACL_SUCCESS, new String[]
								{ aclName, "Realm", realm.getName() });

						messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.WARNING, msg,_compositeName, aclName, NumAssetType.REALMACL, null));
					}
					catch (Exception e)
					{
						String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_MODIFYING_REALM_ACL,e.getMessage());
						messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,_compositeName, aclName, NumAssetType.REALMACL, e));
					}
				}
				catch (Exception e)
				{
					String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_REALM_ACL, new String[]{ aclName, e.getMessage() });
					messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg, _compositeName,aclName, NumAssetType.REALMACL, e));
				}
			}
			List groupEntries = realmPerms.getRealmGroupACLEntry();
			for (Object rawEntry : groupEntries)
			{
				// Group entries carry only a group name and no host, unlike user entries.
				RealmGroupACLEntry entry = (RealmGroupACLEntry) rawEntry;
				if (entry == null)
				{
					continue;
				}
                                nRealmACLEntry newentry = createRealmGroupACLEntry(entry);

				if (newentry == null)
				{
					continue;
				}
                            
				String aclName = NumDeployerUtils.getFullAclName(newentry);   
				try
				{
					realmAcl.add(newentry);
					realmAcl.notifyObservers(newentry);
					String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ADD_ACL_SUCCESS, new String[]{ aclName, "Realm", _node.getName() });
					messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, _compositeName,aclName, NumAssetType.REALMACL, null));
				}
				catch (com.pcbsys.nirvana.nAdminAPI.nDuplicateACLEntryException dup)
				{
					try
					{
						// For groups, the existing entry is looked up by the raw group name from
						// the XML, not by the computed full name.
						nRealmACLEntry modify = (nRealmACLEntry) realmAcl.find(entry.getGroupname());
						modify = modifyRealmACLEntry(entry, modify);
						realmAcl.replace(modify);
						realmAcl.notifyObservers(modify);
						String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.REPLACE_ACL_SUCCESS, new String[]
								{ aclName, "Realm", realm.getName() });
						messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.WARNING, msg,_compositeName, aclName, NumAssetType.REALMACL, null));
					}
					catch (Exception e)
					{
						// Unlike the user branch, this message is built without the exception
						// text.
						String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_MODIFYING_REALM_ACL);
						messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,_compositeName, aclName, NumAssetType.REALMACL, e));
					}
				}
				catch (Exception e)
				{
					String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_REALM_GROUP_ACL, new String[]{ aclName, e.getMessage() });
					messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg, _compositeName,aclName, NumAssetType.REALMACL, e));
				}
			}
			try
			{
				// The whole accumulated ACL is written back in one call. This runs even when some
				// entries failed above, and it gets the same single retry after 5 seconds.
				_node.setACLs(realmAcl);
				String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.SET_ACL_SUCCESS, new String[]{ "Realm", _node.getName() });
				// The success report uses the literal "Realm" as its composite name rather than
				// the field.
				messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, "Realm",realm.getName(), NumAssetType.REALMACL, null));
			}
			catch (Exception ex)
			{
				try
				{
					try
					{
						Thread.sleep(5000L);
					}
					catch (InterruptedException e)
					{
					}
					_node.setACLs(realmAcl);
				}
				catch (Exception exception)
				{
					String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_SETTING_REALM_ACL ,exception.getMessage());
					messageListener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg, _compositeName, "", NumAssetType.REALMACL, exception));
				}
			}
		}
	}	

	/**
	 * Removes the requested ACL entries from the realm and builds a report message for each removal,
	 * failure, or entry that was not found.
	 *
	 * @param map  map of asset type to the names of the realm ACLs to remove.
	 * @return list of report messages.
	 */
	@Override
	public List<AcdlReportMessage> delete(Map<NumAssetType, List<String>> map)
	{
		nACL realmAcl = null;
		List<AcdlReportMessage> reportMessages = new ArrayList<AcdlReportMessage>();
		List<String> realmAcls = map.get(NumAssetType.REALMACL);
		if (realmAcls != null)
		{
			List <String> missingAcls = new ArrayList<String>();
			missingAcls.addAll(realmAcls);
			List<nRealmACLEntry> aclList=null;
			// A read failure is only reported and does not stop execution. With realmAcl still
			// null, nothing is removed and every requested name is then reported as missing.
			try
			{
				realmAcl=_node.getACLs();
			}
			catch (nBaseAdminException e)
			{
				String msg = com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_GET_REALM_ACL, new String[]{ _node.getName() });
				reportMessages.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg, _compositeName, "", NumAssetType.REALMACL, e));
			}

			if(realmAcl!=null)
			{
				aclList= new ArrayList<nRealmACLEntry>();
				Enumeration entries= realmAcl.getEntries();
				while(entries.hasMoreElements())
				{
					Object obj=entries.nextElement();
					nRealmACLEntry racl=(nRealmACLEntry)obj;
					String name= NumDeployerUtils.getFullAclName(racl);
					// Exact full-name match; a matched name is taken out of missingAcls so it is
					// not reported as missing later.
					if(realmAcls.contains(name))
					{
						missingAcls.remove(name);
						aclList.add(racl);
					}
				}
				// Matches are first collected during the enumeration and removed afterwards, one
				// removeACLEntry call each directly on the node. A failure for one entry is
				// reported, and the remaining entries are still attempted.
				for(nRealmACLEntry entry: aclList)
				{
					String name= NumDeployerUtils.getFullAclName(entry);
					try
					{
						_node.removeACLEntry(entry);
						String msg= com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.DELETE_SUCCESS, new String[]{ NumAssetType.REALMACL.getType(), name });
						reportMessages.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, _compositeName,name, NumAssetType.REALMACL, null));
					}
					catch(Exception e)
					{
						String msg= com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_ASSET_FAILURE, new String[]{ NumAssetType.REALMACL.getType(),  name, e.getMessage()});
						reportMessages.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,_compositeName, name, NumAssetType.REALMACL, e));
					}
				}
			}
			// Names never matched get a MISSING_ASSET message with SUCCESS type, not ERROR.
			for (String missing : missingAcls)
			{
				String assetName = NumDeployerUtils.getFullAssetName(NumAssetType.REALMACL, missing);

				String msg= com.zallador.num.deployer.resources.NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_ASSET, new String[]{ assetName });
				reportMessages.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, _compositeName, missing, NumAssetType.REALMACL, null));
			}
		}
		return reportMessages;
	}

	/**
	 * Copies the realm's ACL entries that are not yet present in the target permission set, restricted to
	 * the selected assets if any are given.
	 *
	 * @param source  realm to copy the ACL entries from.
	 * @param target  realm to copy the ACL entries to.
	 * @param realmAssets map of asset type and asset list corresponding to it.
	 */
	@Override
	public void copy(NirvanaRealm source, NirvanaRealm target, Map<NumAssetType, List<String>> realmAssets)
	{
		List<String> realmacls=null;
		// A null asset map leaves realmacls null, which copyEntries treats as no filter, so every
		// eligible entry is copied.
		if(realmAssets!=null)
			realmacls=realmAssets.get(NumAssetType.REALMACL);
		RealmPermissionSet fromPermSet = source.getRealmPermissionSet();
		RealmPermissionSet toPermSet = target.getRealmPermissionSet();
		// Gives the target a permission set when it has none, then reads it back so copyEntries
		// appends to the set the target actually holds.
		if (toPermSet == null)
		{
			target.setRealmPermissionSet(new RealmPermissionSet());
			toPermSet = target.getRealmPermissionSet();
		}
		if (fromPermSet != null)
		{
			// With no source permission set there is nothing to copy, and the target keeps at most
			// the empty set created above.
			copyEntries(fromPermSet, toPermSet,realmacls);
		}
	}

	/**
	 * Appends source entries to the lists returned by the target set's getters. Entries already
	 * present in the target are left untouched, and none are removed or updated.
	 */
	private static void copyEntries(RealmPermissionSet fromPermSet, RealmPermissionSet toPermSet, List<String> realmAssets)
	{
		List<RealmACLEntry> fromAclList = fromPermSet.getRealmACLEntry();
		List<RealmACLEntry> toAclList = toPermSet.getRealmACLEntry();
		List<RealmGroupACLEntry> fromGpAclList = fromPermSet.getRealmGroupACLEntry();
		List<RealmGroupACLEntry> toGpAclList = toPermSet.getRealmGroupACLEntry();
		List<String> acls = new ArrayList<String>();
		List<String> gpacls = new ArrayList<String>();
		if (toAclList == null)
		{
			toAclList = new ArrayList<RealmACLEntry>();
		}
		// Target user entries are keyed as name@host. Entries named "Everyone" or with an empty
		// host are skipped here and in the source loop below, so such entries are never copied.
		for (RealmACLEntry entry : toAclList)
		{
			String name=entry.getName();
			if(name.equals("Everyone") ||entry.getHost().isEmpty())
				continue;
			name= entry.getName()+"@"+entry.getHost();
			acls.add(name);
		}
		// For example, a source entry with name "bob" and host "h1" gets the key "bob@h1". It is
		// appended only if the target has no bob@h1 and, when a filter is given, the filter
		// contains "bob@h1".
		for (RealmACLEntry entry : fromAclList)
		{
			String name=entry.getName();
			if(name.equals("Everyone") ||entry.getHost().isEmpty())
				continue;
			name= entry.getName()+"@"+entry.getHost();
			boolean add=true;
			if(realmAssets!=null)
				add=realmAssets.contains(name);
			if (!acls.contains(name) && add)
			{
				toAclList.add(entry);
			}
		}
		if (toGpAclList == null)
		{
			toGpAclList = new ArrayList<RealmGroupACLEntry>();
		}
		// Group entries are keyed by group name alone, and the filter is checked against that name
		// too, so one filter list holds both user keys and group names.
		for (RealmGroupACLEntry entry : toGpAclList)
		{
			gpacls.add(entry.getGroupname());
		}

		for (RealmGroupACLEntry entry : fromGpAclList)
		{
			boolean add=true;
			String name=entry.getGroupname();
			if(realmAssets!=null)
				add=realmAssets.contains(name);
			if (!gpacls.contains(name) && add)
			{
				toGpAclList.add(entry);
			}
		}
	}

	/**
	 * Builds a node user entry from an XML entry's name and host and copies its ten permission
	 * flags. Any exception is printed and null is returned, which load treats as a skip.
	 */
	private nRealmACLEntry createRealmACLEntry(RealmACLEntry entry)
	{
		nRealmACLEntry newAcl=null;
		try
		{
			newAcl=new nRealmACLEntry(entry.getName(), entry.getHost());
			newAcl.setAccessTheRealm(entry.isConnectToRealm());
			newAcl.setConfigureRealm(entry.isChangeRealmConfig());
			newAcl.setFullPrivileges(entry.isFullControl());
			newAcl.setList(entry.isListACLEntries());
			newAcl.setModify(entry.isModifyACLEntries());
			newAcl.setManageChannels(entry.isAddremoveChannels());
			newAcl.setManageJoins(entry.isAddremoveJoins());
			newAcl.setManageRealm(entry.isAddremoveRealms());
			newAcl.setOverrideConnectionCount(entry.isOverrideConnectionCount());
			newAcl.setUseAdminAPI(entry.isUseAdminAPI());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return newAcl;
	}

	/**
	 * Overwrites the same ten flags on an existing node entry and returns that same object; the
	 * entry's name and host are left as they are.
	 */
	private nRealmACLEntry modifyRealmACLEntry(RealmACLEntry entry,nRealmACLEntry mod)
	{

		mod.setAccessTheRealm(entry.isConnectToRealm());

		mod.setConfigureRealm(entry.isChangeRealmConfig());
		mod.setFullPrivileges(entry.isFullControl());
		mod.setList(entry.isListACLEntries());
		mod.setModify(entry.isModifyACLEntries());
		mod.setManageChannels(entry.isAddremoveChannels());
		mod.setManageJoins(entry.isAddremoveJoins());
		mod.setManageRealm(entry.isAddremoveRealms());
		mod.setOverrideConnectionCount(entry.isOverrideConnectionCount());
		mod.setUseAdminAPI(entry.isUseAdminAPI());
		return mod;
	}

	/**
	 * Group variant that builds the entry from a security group made of the group name. Only
	 * nAdminIllegalArgumentException is caught, and then null is returned.
	 */
	private nRealmACLEntry createRealmGroupACLEntry(RealmGroupACLEntry entry)
	{
		nRealmACLEntry newAcl=null;

		try
		{

			newAcl=new nRealmACLEntry(new nSecurityGroup(entry.getGroupname()));

			newAcl.setAccessTheRealm(entry.isConnectToRealm());

			newAcl.setConfigureRealm(entry.isChangeRealmConfig());
			newAcl.setFullPrivileges(entry.isFullControl());
			newAcl.setList(entry.isListACLEntries());
			newAcl.setModify(entry.isModifyACLEntries());
			newAcl.setManageChannels(entry.isAddremoveChannels());
			newAcl.setManageJoins(entry.isAddremoveJoins());
			newAcl.setManageRealm(entry.isAddremoveRealms());
			newAcl.setOverrideConnectionCount(entry.isOverrideConnectionCount());
			newAcl.setUseAdminAPI(entry.isUseAdminAPI());
		}
		catch (nAdminIllegalArgumentException e)
		{
			e.printStackTrace();
		}

		return newAcl;
	}

	/**
	 * Group counterpart of the flag overwrite; it mutates and returns the entry it was given.
	 */
	private nRealmACLEntry modifyRealmACLEntry(RealmGroupACLEntry entry,nRealmACLEntry mod)
	{

		mod.setAccessTheRealm(entry.isConnectToRealm());

		mod.setConfigureRealm(entry.isChangeRealmConfig());
		mod.setFullPrivileges(entry.isFullControl());
		mod.setList(entry.isListACLEntries());
		mod.setModify(entry.isModifyACLEntries());
		mod.setManageChannels(entry.isAddremoveChannels());
		mod.setManageJoins(entry.isAddremoveJoins());
		mod.setManageRealm(entry.isAddremoveRealms());
		mod.setOverrideConnectionCount(entry.isOverrideConnectionCount());
		mod.setUseAdminAPI(entry.isUseAdminAPI());
		return mod;
	}


	/**
	 * Converts a node group entry into its XML form for checkpoint, with the group name taken from
	 * the entry's name.
	 */
	private RealmGroupACLEntry createRealmGroupACLEntry(nRealmACLEntry entry, ObjectFactory objFactory) throws JAXBException, Exception
	{
		RealmGroupACLEntry xmlentry=objFactory.createRealmGroupACLEntry();
		xmlentry.setGroupname(entry.getName());


		xmlentry.setConnectToRealm(entry.canAccessTheRealm());
		xmlentry.setChangeRealmConfig(entry.canConfigureRealm());
		xmlentry.setAddremoveChannels(entry.canManageChannels());
		xmlentry.setAddremoveJoins(entry.canManageJoins());
		xmlentry.setOverrideConnectionCount(entry.canOverrideConnectionCount());
		xmlentry.setAddremoveRealms(entry.canManageRealm());
		xmlentry.setFullControl(entry.hasFullPrivileges());
		xmlentry.setListACLEntries(entry.canList());
		xmlentry.setModifyACLEntries(entry.canModify());
		xmlentry.setUseAdminAPI(entry.canUseAdminAPI());

		return xmlentry;
	}


	/**
	 * Converts a node user entry into XML with name and host. The ten flags mirror those read by
	 * createRealmACLEntry(RealmACLEntry), so a checkpointed entry carries the same permissions
	 * when load rebuilds it.
	 */
	private RealmACLEntry createRealmACLEntry(nRealmACLEntry entry, ObjectFactory objFactory) throws JAXBException, Exception
	{
		RealmACLEntry xmlentry=objFactory.createRealmACLEntry();
		xmlentry.setName(entry.getName());
		xmlentry.setHost(entry.getHost());

		xmlentry.setConnectToRealm(entry.canAccessTheRealm());
		xmlentry.setChangeRealmConfig(entry.canConfigureRealm());
		xmlentry.setAddremoveChannels(entry.canManageChannels());
		xmlentry.setAddremoveJoins(entry.canManageJoins());
		xmlentry.setOverrideConnectionCount(entry.canOverrideConnectionCount());
		xmlentry.setAddremoveRealms(entry.canManageRealm());
		xmlentry.setFullControl(entry.hasFullPrivileges());
		xmlentry.setListACLEntries(entry.canList());
		xmlentry.setModifyACLEntries(entry.canModify());
		xmlentry.setUseAdminAPI(entry.canUseAdminAPI());

		return xmlentry;
	}


}
