/*
 * Manages JNDI queue entries on a Universal Messaging realm, both in the live JNDI naming context
 * and in the XML realm model. delete unbinds named queues from the target JNDI context, and load
 * binds the queues found in an XML realm into that context. checkpoint compares requested names
 * with the queue events on the live node and produces artifacts for each requested name. copy
 * merges queue events from one realm model's default naming context into another's. delete and
 * load open the context themselves and close it in a finally block, so callers need no setup
 * beyond the constructor.
 */
package com.zallador.num.deployer.assets;

import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.nAdminAPI.nLeafNode;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelSet;
import com.pcbsys.nirvana.nAdminAPI.xml.Event;
import com.pcbsys.nirvana.nAdminAPI.xml.EventProp;
import com.pcbsys.nirvana.nAdminAPI.xml.EventPropSet;
import com.pcbsys.nirvana.nAdminAPI.xml.EventsSet;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.ObjectFactory;
import com.pcbsys.nirvana.nJMS.QueueImpl;
import com.zallador.deployer.common.persistence.CheckpointedArtifact;
import com.zallador.deployer.common.persistence.PersistenceException;
import com.zallador.num.deployer.NumCompositeType;
import com.zallador.num.deployer.NumIDeployable;
import com.zallador.num.deployer.NumIRemovable;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.impl.NumMessageListener;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.utils.NUMTarget;
import com.zallador.num.deployer.utils.NumAssetType;
import com.zallador.num.deployer.utils.NumDeployerUtils;
import com.webmethods.deployer.common.acdl.AcdlAssetProperty;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;
import com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;

/**
 * This class is the facade for JNDI queue sets
 */

public class NumDeployerJndiQueueSet implements NumIDeployable, NumIRemovable 
{
	/**
	 * The live realm node; checkpoint reads its child nodes and realm name, and load uses its name
	 * in the "already exists" message.
	 */
	nRealmNode _node;	
	/**
	 * Passed to gettargetJndiContext by delete and load to open the JNDI context they bind into or
	 * unbind from.
	 */
	NUMTarget numTarget = null;
	/**
	 * Starts as the Universal Messaging composite type. checkpoint overwrites it for each asset
	 * with that asset's composite from the request map, so after a checkpoint it holds the last
	 * asset's composite. delete and load report the fixed composite type and ignore this field.
	 */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();

	/**
	 * Constructor
	 * @param node the nRealmNode object to operate on.. can be either a remote/local node object.
	 * @param numtarget the target whose JNDI context is used
	 */
	public NumDeployerJndiQueueSet(nRealmNode node, NUMTarget numtarget)
	{
		_node = node;
		numTarget = numtarget;
	}
	
	/**
	 * This is used to set the composite name
	 * @param compName the composite name
	 */
	public void setCompositeName(String compName) {		
		_compositeName = compName;	
	}

	/**
	 * This method is used to delete the given JNDI Queue assets
	 * @param  map map of asset type and list of Jndi Queues
	 * @return List<AcdlReportMessage> list of ACDL report messages
	 */
	@Override
	public List<AcdlReportMessage> delete(
			Map<NumAssetType, List<String>> map)
			throws NumDeployerRuntimeException
	{
        // Only the JNDIQUEUE entry is read. When it is absent, the context is never opened and an
        // empty list is returned, although the finally block still runs with a null context.
        List<String> jndiQueueList = map.get(NumAssetType.JNDIQUEUE);
        List<AcdlReportMessage> reportMsgList = new ArrayList<AcdlReportMessage>();
        Context targetJNDIContext = null;
        try {
        	if (jndiQueueList != null) {               
        		targetJNDIContext = NumDeployerUtils.gettargetJndiContext(numTarget);
        		for (String jndiQueue: jndiQueueList) {
        			Object obj;
        			try {
        				// A failed lookup is reported as an error for that name, and the loop
        				// continues, so one missing name does not stop the others.
        				obj = targetJNDIContext.lookup(jndiQueue);
        			}
        			catch (NamingException e) {
        				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE, new String[] { e.getMessage() });
        				reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, NumCompositeType.UNIVERSALMESSAGING.getType(), jndiQueue, NumAssetType.JNDIQUEUE, e));
        				continue;
        			}
        			// Only objects that are QueueImpl instances are unbound. Any other bound
        			// object under the name is skipped without a report message.
        			if (obj instanceof QueueImpl) {
        				targetJNDIContext.unbind(jndiQueue);
        				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.DELETE_SUCCESS, new String[] { NumAssetType.JNDIQUEUE.getType(), jndiQueue });
        				reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, NumCompositeType.UNIVERSALMESSAGING.getType(), jndiQueue, NumAssetType.JNDIQUEUE, null));
        			}
        		}
        	}
        } 
        catch (NamingException e) {
        	// This is reached when opening the context or an unbind fails, which ends the whole
        	// loop. The asset name is empty because the failure may not belong to one queue, and
        	// messages already collected are kept.
        	String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE, new String[] { e.getMessage() });
        	reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, NumCompositeType.UNIVERSALMESSAGING.getType(), "", NumAssetType.JNDIQUEUE, e));
        	return reportMsgList;
        }finally{
        	NumDeployerUtils.closeJndiContext(targetJNDIContext);
        }
        return reportMsgList;
	}

	
	/**
     * Load JNDI queue entries to the target UM
     * @param realm NirvanaRealm
     * @param _listener NumMessageListener
     * @param prop Map<String, List<AcdlAssetProperty>.
     * @throws NumDeployerRuntimeException
     */
	@Override	
	public void load(NirvanaRealm realm,NumMessageListener _listener, Map<String, List<AcdlAssetProperty>> prop) throws NumDeployerRuntimeException 
	{		
		// Returns without opening a context when the realm has no channel set, no default context
		// channel, or no queue events.
		List<Event> jndiQueues = getJndiQueueList(realm);		
		if (jndiQueues == null || jndiQueues.isEmpty())
			return;
		
		String jndiQueueName = null;
		String destStoreName = null;
		QueueImpl umJndiQueue = null;
		
		Context targetJNDIContext = null;
		try
		{	
			targetJNDIContext = NumDeployerUtils.gettargetJndiContext(numTarget);
			for (Event jndiQueue: jndiQueues)
			{
				jndiQueueName = NumDeployerUtils.getJNDIConfigurationName(jndiQueue);
				// Reset for each event so that an alias address from the previous queue cannot
				// carry over.
				destStoreName = null;
                List<EventProp> destProps = jndiQueue.getEventPropSet().getEventProp();
                for (EventProp eventProp : destProps)
                {
                	// If several properties match, the last one wins.
                	if(eventProp.getName().equalsIgnoreCase("alias.stringRefAddr.addr"))
                		destStoreName= eventProp.getValue();
                }
                // Binds a queue for the destination store named by the alias address when there is
                // one, otherwise for the JNDI name itself. For example, JNDI name "jq1" with
                // address "storeA" binds a QueueImpl for "storeA" under "jq1".
                if (destStoreName != null && !destStoreName.isEmpty())
                	umJndiQueue = new QueueImpl(destStoreName);	
                else
                	umJndiQueue = new QueueImpl(jndiQueueName);
                
				try
				{
		           	// bind is used rather than rebind, so an existing name raises
		           	// NameAlreadyBoundException instead of being replaced.
		           	targetJNDIContext.bind(jndiQueueName, umJndiQueue);	
		           	String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ASSET_CREATION_SUCCESS, new String[] { NumAssetType.JNDIQUEUE.getType(), jndiQueueName });
					_listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, NumCompositeType.UNIVERSALMESSAGING.getType(), jndiQueueName, NumAssetType.JNDIQUEUE, null));					
				}
				catch(NameAlreadyBoundException e) 
				{
					// An existing binding is left as it is and reported as a MESSAGE, not an
					// ERROR.
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_JNDI_QUEUE_EXISTS, new String[] { jndiQueueName, _node.getName()});
					_listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.MESSAGE, msg, NumCompositeType.UNIVERSALMESSAGING.getType(), jndiQueueName, NumAssetType.JNDIQUEUE, e));
				}
				catch(NamingException e) 
				{
					// Other naming failures are reported as errors for this queue, and the loop
					// goes on to the next one.
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_BINDING_JNDI_QUEUE, new String[] { NumAssetType.JNDIQUEUE.getType(), e.getMessage() });
					_listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR,
							msg,NumCompositeType.UNIVERSALMESSAGING.getType(), jndiQueueName,NumAssetType.JNDIQUEUE, e));
					}
			}
		}finally{
			NumDeployerUtils.closeJndiContext(targetJNDIContext);
		}
	}
	
	/**
     * Checkpoint event
     * @param map
     *    a mapping between asset type and asset names with their composite names
     * @param listener
     *    the messages from the execution will be submitted to the listener
     * @return
     *    a list of checkpointed artifacts
     */
	@Override	
	public List<CheckpointedArtifact> checkpoint(Map<NumAssetType, Map<String, String>> map,NumMessageListener listener)
	{
		// Stays null when the map has no JNDIQUEUE entry; otherwise the method returns a list,
		// possibly empty.
		List<CheckpointedArtifact> checkPointedArtifacts = null;
		
		Map<String,String> assetMap = map.get(NumAssetType.JNDIQUEUE);	

		if(assetMap == null)
			return checkPointedArtifacts;
		
 		// Keys of the asset map are queue names; values are the composite names used in the report
 		// messages.
 		List<String> jndiQueues = new ArrayList<String>(assetMap.keySet());    	
 		
	    checkPointedArtifacts = new ArrayList<CheckpointedArtifact>(); 
	    
	    CheckpointedArtifact checkPtArtifact = null;	    
	    
	    Enumeration nodeList = _node.getNodes();
	    nLeafNode defaultContextNode = NumDeployerUtils.getDefaultContext(nodeList);	    	    
	    List<nConsumeEvent> eventList = new ArrayList<nConsumeEvent> ();
	    // Gathers the "Queue" events under the live node's default naming context; the "alias"
	    // property of each holds its JNDI name.
	    NumDeployerUtils.getEventsList(eventList, defaultContextNode, "Queue");
	    
	    List<String> foundJndiQueues = new ArrayList<String> ();
	    List<String> missingJndiQueues = new ArrayList<String>();
	    missingJndiQueues.addAll(jndiQueues);
	    
	    for (nConsumeEvent event : eventList) {
	    	foundJndiQueues.add(event.getProperties().getString("alias"));
	    }
	    // Leaves the requested names that are absent from the realm. For example, a request for
	    // {q1, q2} against a realm holding q2 and q3 leaves {q1}.
	    missingJndiQueues.removeAll(foundJndiQueues);
	    
	    for (String jndiQueue : missingJndiQueues)
	    {
	    	_compositeName = assetMap.get(jndiQueue);
	    	Properties properties = new Properties();
	    	try
	        {	        
	    		// A missing queue gets an artifact holding only its name, its type, a true flag
	    		// and empty Properties, with no marshalled realm content.
	    		checkPtArtifact = new CheckpointedArtifact(jndiQueue, NumAssetType.JNDIQUEUE.getType(), true, null, properties);
	    		checkPointedArtifacts.add(checkPtArtifact);	    		
	    		String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY, new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.JNDIQUEUE, jndiQueue) });
	        	listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, jndiQueue, NumAssetType.JNDIQUEUE,null));
	        }
	        catch (PersistenceException e)
	        {	        	
	        	String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED, new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.JNDIQUEUE, jndiQueue) });
	        	listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, jndiQueue, NumAssetType.JNDIQUEUE,e));	        	
	        }  
	    }
	    
	    ObjectFactory factory = new ObjectFactory();
	    
	    for (nConsumeEvent event : eventList) 
	    {	    	
			// Live queues that were not requested are skipped, so only requested names that exist
			// reach the marshalling step.
			String name = event.getProperties().getString("alias");
			if (!assetMap.containsKey(name))
				continue;
			_compositeName = assetMap.get(name);
        	try
            {         
    		    // For each event, a realm model is fetched by the live realm's name, the event is
    		    // added to it with createEvent, and marshalRealm turns the result into this
    		    // queue's artifact.
    		    NirvanaRealm realm = NumDeployerUtils.getRealm(_node.getRealm().getName());            
	            NumDeployerUtils.createEvent(realm, defaultContextNode, event, factory);                                     
	            checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(realm, name, NumAssetType.JNDIQUEUE));            
	            String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY, new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.JNDIQUEUE, name) });
	        	listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, name, NumAssetType.JNDIQUEUE,null));
	        }
	        catch (Exception e)
	        {	     
	        	// Any exception, including runtime ones, becomes an error report for this queue,
	        	// and the loop continues with the next event.
	        	String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED, new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.JNDIQUEUE, name) });
	        	listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, name, NumAssetType.JNDIQUEUE,e));	        	
	        }	    	
	    }
		return checkPointedArtifacts;
	}

	/**
	 * This method is used to copy the JNDI Queue or a set of Jndi queus from the given realm to the given realm.
	 * @param from the source realm
     * @param to the target realm
     * @param assetMap the selected assets per asset type
	 */
	@Override
	public void copy(NirvanaRealm from, NirvanaRealm to, Map<NumAssetType, List<String>> assetMap)
	{
		// A null selection means no filter: with a null assetMap every queue is copied. A map
		// without JNDIQUEUE names, or with an empty list, copies nothing.
		List<String> selAssets = null;
        if(assetMap != null)
        {
            selAssets = assetMap.get(NumAssetType.JNDIQUEUE);            
            if (selAssets  == null || selAssets.isEmpty())  
            	return ;
        }
		
		ChannelSet fromChannelset = from.getChannelSet();
		ChannelSet toChannelSet = to.getChannelSet();
		
		// Gives the target an empty channel set so that copyEntries has somewhere to add the
		// default context.
		if (toChannelSet == null){
			to.setChannelSet(new ChannelSet());
			toChannelSet = to.getChannelSet();
		}
		
		// When the source has no channel set, nothing is copied, though the target may already
		// have received an empty channel set above.
		if (fromChannelset != null)
		{
			copyEntries(fromChannelset,toChannelSet,selAssets);
		}
	}
	
	/**
	 * Returns null when the realm has no channel set or no default context channel. It returns an
	 * empty list when the context has no queue events. An event counts as a queue when its
	 * "alias.stringRefAddr.type" property equals "Queue", ignoring case, and the break adds each
	 * event only once.
	 */
	private List<Event> getJndiQueueList(NirvanaRealm realm){
		
		ChannelEntry defaultContextChannel = null;
		List<Event> jndiQueueList = null;
		
		ChannelSet channelSet = realm.getChannelSet();
		if (channelSet == null)
			return null;
		
		defaultContextChannel = NumDeployerUtils.getDefaultContextChannel(channelSet);
		
		if (defaultContextChannel != null)
		{
			jndiQueueList = new ArrayList<Event>();
			EventsSet eventSet = defaultContextChannel.getEventsSet();
			if (eventSet != null)
			{
				List<Event> events = eventSet.getEvent();
				for (Event event : events) 
				{
					EventPropSet eventPropSet = event.getEventPropSet();
					List<EventProp> eventProps = eventPropSet.getEventProp();
					for(EventProp eventProp : eventProps)
					{
						if (eventProp.getName().equalsIgnoreCase("alias.stringRefAddr.type") && eventProp.getValue().equalsIgnoreCase("Queue"))
						{
							jndiQueueList.add(event);
							break;
						}
					}
				}
			}
		}				
		return jndiQueueList;		
	}
	
	/**
	 * Merges queue events from the source's default naming context into the target's, creating the
	 * target's default context channel when it has none.
	 */
	private void copyEntries(ChannelSet fromChannelset,ChannelSet toChannelSet, List<String> selAssets) 
	{	
		ChannelEntry defaultContextChannelFromList =  null;
		ChannelEntry defaultContextChannelToList = null;
		
		List<ChannelEntry> fromlist = fromChannelset.getChannelEntry();
		List<ChannelEntry> tolist = toChannelSet.getChannelEntry();
		
		for (ChannelEntry entry : fromlist) 
		{
			// The channel is matched by the name "/naming/defaultContext", ignoring case, and the
			// first match is used.
			if(entry.getChannelAttributesEntry().getName().equalsIgnoreCase("/naming/defaultContext"))
			{
				defaultContextChannelFromList = entry;
				break;
			}	
		}
		
		if (tolist == null)
			tolist = new ArrayList<ChannelEntry>();
		
		if (!tolist.isEmpty()) 
		{
			for (ChannelEntry entry : tolist) 
			{
				if(entry.getChannelAttributesEntry().getName().equalsIgnoreCase("/naming/defaultContext"))
				{
					defaultContextChannelToList = entry;
					break;
				}
			}
			
			if (defaultContextChannelToList == null)
			{
				// When the target has channels but no default context, one is built from the
				// source's default context entry and appended.
				defaultContextChannelToList = NumDeployerUtils.createDefaultContextChannel(defaultContextChannelFromList);
				tolist.add(defaultContextChannelToList);
			}	
		}
		else 
		{
			defaultContextChannelToList = NumDeployerUtils.createDefaultContextChannel(defaultContextChannelFromList);
			tolist.add(defaultContextChannelToList);
		}
		
		// Nothing is merged unless both default contexts were found or created.
		if (defaultContextChannelToList != null && defaultContextChannelFromList != null) 
		{
			EventsSet eventsSetToList = defaultContextChannelToList.getEventsSet();

			// A new EventsSet is attached to the target channel at the end when the source has
			// queues to offer.
			if (eventsSetToList == null)
				eventsSetToList = new EventsSet();
			List<Event>  eventsToList = eventsSetToList.getEvent();
			List<String> eventsNamesToList = new ArrayList<String>();
			// Collects the names of queues already in the target so they are not added again.
			if (eventsToList != null && !eventsToList.isEmpty()){
				
				for (Event eventNameToList : eventsToList)
				{
					EventPropSet eventPropSet = eventNameToList.getEventPropSet();
					List<EventProp> eventProps = eventPropSet.getEventProp();
					for(EventProp eventProp : eventProps)
					{
						if (eventProp.getName().equalsIgnoreCase("alias.stringRefAddr.type") && eventProp.getValue().equalsIgnoreCase("Queue"))
						{
							eventsNamesToList.add(NumDeployerUtils.getJNDIConfigurationName(eventNameToList));
							break;
						}
							
					}
				}
			}
			
			// Wraps the source channel set in a temporary realm so that getJndiQueueList can be
			// reused to pick out its queue events.
			NirvanaRealm fromRealm = new NirvanaRealm();
			fromRealm.setChannelSet(fromChannelset);
			List<Event>  eventsFromList = getJndiQueueList(fromRealm);
			if (eventsFromList != null)
			{
				for (Event jndiQueueFromList : eventsFromList)
				{
					String jndiQueueName = NumDeployerUtils.getJNDIConfigurationName(jndiQueueFromList);
					boolean add = true;
					if (selAssets != null)    			
						add = selAssets.contains(jndiQueueName);		
					// An event is added only if it is selected and absent from the target. For
					// example, source queues q1 and q2, target q2 and no selection add only q1.
					if (!eventsNamesToList.contains(jndiQueueName) && add){
						Event toEntry = new Event();
						toEntry.setEventAttribSet(jndiQueueFromList.getEventAttribSet());
						toEntry.setEventPropSet(jndiQueueFromList.getEventPropSet());
						eventsToList.add(toEntry);
					}	
				}
				// Setting the events set makes a newly created EventsSet part of the target
				// channel; without this step, events added to a fresh set would be lost.
				defaultContextChannelToList.setEventsSet(eventsSetToList);
			}				
		}		
	}	
}
