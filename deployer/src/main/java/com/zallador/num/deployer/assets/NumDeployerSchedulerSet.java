/*
 * Moves message-server schedulers between a live realm and an XML realm model, as a deployable and
 * removable asset type. checkpoint reads the realm's schedulers into per-schedule artifacts, and
 * load adds model schedulers that the realm does not yet have. delete removes named schedulers
 * from the realm, and copy merges scheduler entries between two realm models. All four report per
 * schedule through message objects tagged with `_compositeName`, and checkpoint rewrites that
 * field as it goes. The value left there afterwards is seen by later calls on the same instance.
 */
package com.zallador.num.deployer.assets;

import com.pcbsys.foundation.utils.Base64;
import com.pcbsys.foundation.utils.fStringByteConverter;
import com.pcbsys.nirvana.client.nBaseClientException;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.nScheduler;
import com.pcbsys.nirvana.nAdminAPI.nSchedulerManager;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.ObjectFactory;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmSchedulerSet;
import com.pcbsys.nirvana.nAdminAPI.xml.Scheduler;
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

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NumDeployerSchedulerSet implements NumIDeployable, NumIRemovable{

	/**
	 * Realm whose scheduler manager every method except copy reads from or writes to.
	 */
	nRealmNode _node;
	/**
	 * Composite name put on every report message; checkpoint overwrites it per schedule with the
	 * value from its input map, so later calls report under the last value set.
	 */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();
	
	public NumDeployerSchedulerSet(nRealmNode node){
		_node = node;
	}
	
	public void setCompositeName(String compName){
		_compositeName = compName;
	}
	
	@Override
	public List<CheckpointedArtifact> checkpoint(Map<NumAssetType, Map<String, String>> map, NumMessageListener listener) {
		List<CheckpointedArtifact> checkPointedArtifacts = null;
		
		nSchedulerManager mgr = _node.getSchedulerManager();
		Map assetMap = map.get(NumAssetType.SCHEDULE);
		if(assetMap != null && mgr != null){
			Enumeration	schedulers;
			List<String> schedules = new ArrayList<String>(assetMap.keySet());
			checkPointedArtifacts = new ArrayList<CheckpointedArtifact>();
			List <String> foundSchedules = new ArrayList<String>();
			List <String> missingSchedules = new ArrayList<String>();
			missingSchedules.addAll(schedules);
			schedulers = mgr.getNodes();
		
			// First pass only sorts the requested names into found and missing by the scheduler's
			// own name; nothing is written yet.
			while(schedulers.hasMoreElements()){
				nScheduler aScheduler = (nScheduler) schedulers.nextElement();
				String name = aScheduler.getName();
				if(schedules.contains(aScheduler.getName())){
					foundSchedules.add(name);
				}
			}
			
			missingSchedules.removeAll(foundSchedules);
			// Each requested name with no scheduler in the realm still yields an artifact, with
			// the flag set, no content and empty properties, so the checkpoint records that it was
			// absent.
			for(String sch: missingSchedules){
				_compositeName = (String) assetMap.get(sch);
				Properties properties = new Properties();
				String fullScheduleName = NumDeployerUtils.getFullAssetName(NumAssetType.SCHEDULE, sch);
				CheckpointedArtifact checkPtArtifact;
				try {
					checkPtArtifact = new CheckpointedArtifact(sch, NumAssetType.SCHEDULE.getType(), true, null, properties);
					checkPointedArtifacts.add(checkPtArtifact);
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY, new String[]{fullScheduleName});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, 
							msg, _compositeName, fullScheduleName, NumAssetType.SCHEDULE, null));
				} catch (PersistenceException e) {
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED, new String[]{fullScheduleName});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR,
							 msg, _compositeName, fullScheduleName, NumAssetType.SCHEDULE, e));
				}
			}
			
			// A fresh enumeration is needed because the first one was consumed by the loop above.
			schedulers = mgr.getNodes();
			
			while(schedulers.hasMoreElements()){
				nScheduler aScheduler = (nScheduler) schedulers.nextElement();
				String name = aScheduler.getName();
				// Unrequested schedulers get a null composite name here, but they are skipped by
				// the check below and produce no report.
				_compositeName = (String) assetMap.get(name);
				String fullName = NumDeployerUtils.getFullAssetName(NumAssetType.SCHEDULE, name);
				try {
					
					ObjectFactory objFactory = new ObjectFactory();
					NirvanaRealm realm = NumDeployerUtils.getRealm(_node.getRealm().getName());
					
					// Each found schedule gets its own scheduler set holding one entry, set on the
					// realm model before marshalling, so each artifact carries one schedule.
					RealmSchedulerSet sSet = objFactory.createRealmSchedulerSet();
					java.util.List schedulerList = sSet.getScheduler() ;
					
					if(foundSchedules.contains(name)){
						Scheduler scheduler = objFactory.createScheduler();
						String source = aScheduler.getSource();
						// The source is stored Base64-encoded; load decodes it with
						// NumDeployerUtils.decode before handing it back to the manager.
						scheduler.setSource(Base64.encode(fStringByteConverter.convert(source)));
						scheduler.setSubject(aScheduler.getSubject());
						scheduler.setClusterWide(aScheduler.isClusterWide());
						schedulerList.add(scheduler);
						realm.setRealmSchedulerSet(sSet);
						
						checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(realm, name, NumAssetType.SCHEDULE));
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY, new String[]{fullName});
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS,
								msg, _compositeName, fullName, NumAssetType.SCHEDULE, null));
					}
				 } catch (Exception e) {
					 String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED, new String[]{fullName});
					 listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR,
							 msg, _compositeName, fullName, NumAssetType.SCHEDULE, e));
				 }
			}
		}
		return checkPointedArtifacts;
	}
	
	@Override
	public void load(NirvanaRealm realm, NumMessageListener listener, Map<String, java.util.List<AcdlAssetProperty>> prop) {
		RealmSchedulerSet sSet = realm.getRealmSchedulerSet();
		
		nSchedulerManager mgr = _node.getSchedulerManager();
		if(sSet != null && mgr != null){
			Enumeration schedulers = mgr.getNodes();
			List<String> existingSchedules = new ArrayList<String>();
			// Existing names come from the live schedulers, while incoming names are parsed from
			// each entry's encoded source, so both must yield the same name for a match.
			while(schedulers.hasMoreElements()){
				nScheduler aScheduler = (nScheduler) schedulers.nextElement();
				String name = aScheduler.getName();
				existingSchedules.add(name);
			}
			
			java.util.List schedulerList = sSet.getScheduler() ;
			for (Iterator iter = schedulerList.iterator(); iter.hasNext();) {
				Scheduler scheduler = (Scheduler) iter.next();
				String scheduleName = NumDeployerUtils.getSchdeuleNameFromByteSrc(scheduler.getSource());
				// A schedule already present is left untouched and only reported as an update, so
				// load never overwrites an existing scheduler.
				if(existingSchedules.contains(scheduleName)){
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.SCHEDULE_EXISTS, new String[]{scheduleName});
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.UPDATE,
							msg, _compositeName, scheduleName, NumAssetType.SCHEDULE, null));
				}
				else{
					try{
						byte[] bSource = NumDeployerUtils.decode(scheduler.getSource());
						// The decoded bytes become a String in the platform default charset before
						// being added with the stored subject and cluster-wide flag.
						mgr.add(new String(bSource, Charset.defaultCharset()), scheduler.getSubject(), scheduler.isClusterWide());
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.IMPORT_SCHEDULE_SUCCESS, new String[]{scheduleName});;
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS,
								msg, _compositeName, scheduleName, NumAssetType.SCHEDULE, null));
					}catch (Exception e) {
						// The failure message includes the exception text after the schedule name.
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_SCHEDULE, new String[]{scheduleName, e.getMessage()});;
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR,
						msg, _compositeName, scheduleName, NumAssetType.SCHEDULE, e));
					}
				}
			}
		}
	}
	
	
	@Override
	public List<AcdlReportMessage> delete(Map<NumAssetType, List<String>> map) {
		
		List<AcdlReportMessage> reportMsgList = new ArrayList<AcdlReportMessage>();
		nSchedulerManager mgr = _node.getSchedulerManager();
		List<String> schList = map.get(NumAssetType.SCHEDULE);
		if (schList != null && mgr != null) {
			List<String> missingList = new ArrayList<String>();
			missingList.addAll(schList);
			Enumeration aEnum = mgr.getNodes();
			while (aEnum.hasMoreElements()) {
				nScheduler aSchedulerNode = (nScheduler) aEnum.nextElement();
				String source = aSchedulerNode.getSource();
				// Matching uses the name parsed from the scheduler source, not getName as in
				// checkpoint and load.
				String schName = NumDeployerUtils.getSchdeuleNameFromSrc(source);
				if (schList.contains(schName)) {
					try {
						_node.delSchedulerNode(aSchedulerNode);
						// Only a successful delete takes the name off the missing list; remove
						// drops one occurrence, so a name listed twice stays once.
						missingList.remove(schName);
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.DELETE_SUCCESS, new String[] {
								NumAssetType.SCHEDULE.getType(), schName });
						reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg,
								_compositeName, schName, NumAssetType.SCHEDULE, null));

					} catch (nBaseClientException e) {
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_ASSET_FAILURE, new String[] {
								NumAssetType.SCHEDULE.getType(), schName, e.getMessage() });
						reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName,
								schName, NumAssetType.SCHEDULE, e));
					}
				}
			}
			
			// Requested names never matched in the realm are reported with SUCCESS type and the
			// missing-asset message, so deleting an absent schedule does not count as an error.
			for(String missing : missingList){
				String assetName = NumDeployerUtils.getFullAssetName(NumAssetType.SCHEDULE, missing);
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_ASSET, new String[]{assetName});
				reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS,
						msg,
						_compositeName, missing, 
						NumAssetType.SCHEDULE, null));
			}
		}
		return reportMsgList;
	}
	
	
	@Override
	public void copy(NirvanaRealm from, NirvanaRealm to, Map<NumAssetType, List<String>> assetMap) {
		
		
		List<String> selAssets = null;
		if (assetMap != null)
			selAssets = assetMap.get(NumAssetType.SCHEDULE);
		RealmSchedulerSet fromSchSet = from.getRealmSchedulerSet();
		RealmSchedulerSet toSchSet = to.getRealmSchedulerSet();

		// The destination always ends up with a scheduler set, even when the source has none.
		if (toSchSet == null) {
			to.setRealmSchedulerSet(new RealmSchedulerSet());
			toSchSet = to.getRealmSchedulerSet();
		}

		if (fromSchSet != null) {
			copyEntries(fromSchSet, toSchSet, selAssets);

		}
	}
	
	/**
	 * Merges by schedule name parsed from each entry's encoded source: entries whose name already
	 * exists in the destination are skipped, and the rest are appended as the same Scheduler
	 * objects, not copies.
	 */
	private static void copyEntries(RealmSchedulerSet fromSchSet, RealmSchedulerSet toSchSet, List<String> selAssets) {
		List<Scheduler> fromlist = fromSchSet.getScheduler();
		List<Scheduler> tolist = toSchSet.getScheduler();
		if (tolist == null)
			tolist = new ArrayList<Scheduler>();
		// Names already in the destination are gathered once, before the merge loop starts.
		List<String> schdeules = new ArrayList<String>();

		for (Scheduler entry : tolist) {
			schdeules.add(NumDeployerUtils.getSchdeuleNameFromByteSrc(entry.getSource()));
		}

		for (Scheduler entry : fromlist) {
			String name = NumDeployerUtils.getSchdeuleNameFromByteSrc(entry.getSource());
			boolean add = true;
			// With a selection, only listed names pass; for example, with selection [a] and source
			// entries a and b, only a is appended, and only if the destination lacks a.
			if (selAssets != null)
				add = selAssets.contains(name);
			if (!schdeules.contains(name) && add) {
				tolist.add(entry);
			}
		}
	}
}
