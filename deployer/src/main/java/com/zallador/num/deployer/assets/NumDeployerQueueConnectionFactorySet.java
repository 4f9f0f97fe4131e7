/*
 * Moves queue connection factory definitions between a Universal Messaging realm's JNDI context
 * and the deployer's realm XML model. load and delete use numTarget to open a target JNDI context
 * and close it in a finally block, binding or unbinding entries by name. checkpoint reads the
 * source node's default naming context and turns each requested factory into a stored artifact.
 * copy and its helpers merge factory events between the "/naming/defaultContext" channels of two
 * NirvanaRealm trees. Results go back as report messages, either returned as a list or sent to a
 * listener.
 */
package com.zallador.num.deployer.assets;

import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nDurableAttributes;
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
import com.pcbsys.nirvana.nJMS.DestinationImpl;
import com.pcbsys.nirvana.nJMS.QueueConnectionFactoryImpl;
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

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;

/**
 * Handles QueueConnectionFactory assets of a Universal Messaging node.
 * <p>
 * This class allows the user to:
 * <ul>
 * <li> delete QueueConnectionFactory bindings from the target JNDI context
 * <li> deploy the selected QueueConnectionFactory to the target JNDI context
 * <li> checkpoint the selected QueueConnectionFactory from the source node
 * <li> copy QueueConnectionFactory entries between realm configurations
 * </ul>
 *
 */
public class NumDeployerQueueConnectionFactorySet implements NumIDeployable, NumIRemovable {
	/**
	 * Source realm node. Its name goes into the "already exists" message, its child nodes are
	 * searched for the default naming context, and its realm name selects the XML realm during
	 * checkpoint.
	 */
	nRealmNode _node;
	/**
	 * Supplies both the target JNDI context and the realm URL written into every deployed factory.
	 */
	NUMTarget numTarget = null;

	/**
	 * Composite name used in checkpoint report messages. It can be replaced through
	 * setCompositeName, and checkpoint overwrites it per asset. delete and load pass the enum
	 * value directly and never read this field.
	 */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();

	/**
	 * Both references are stored as given. Nothing is opened until a deploy, delete or checkpoint
	 * call.
	 */
	public NumDeployerQueueConnectionFactorySet(final nRealmNode node, NUMTarget numtarget) {
		_node = node;
		numTarget = numtarget;
	}

	/**
	 * Only checkpoint reads this field, and checkpoint overwrites it for each asset it reports.
	 */
	public void setCompositeName(final String compName) {
		_compositeName = compName;
	}

	/**
	 * Unbinds each named factory from the target JNDI context and returns one report message per
	 * outcome. Names whose bound object is not a QueueConnectionFactoryImpl are skipped without
	 * any message.
	 */
	@Override
	public List<AcdlReportMessage> delete(Map<NumAssetType, List<String>> map)	throws NumDeployerRuntimeException {
		// A map with no QUEUECONNECTIONFACTORY key leaves this null, and the method returns an
		// empty list without opening a context.
		final List<String> qcfList = map.get(NumAssetType.QUEUECONNECTIONFACTORY);
		final List<AcdlReportMessage> reportMsgList = new ArrayList<AcdlReportMessage>();
		Context targetJNDIContext = null;
		try {
			if (qcfList != null) {
				// Failures here or in unbind are handled by the outer catch, which stops
				// processing any remaining names.
				targetJNDIContext = NumDeployerUtils.gettargetJndiContext(numTarget);
				for (final String queueConnectionFactory : qcfList) {
					Object obj;
					try {
						// A lookup failure is reported for this name only, and the loop moves on
						// to the next name.
						obj = targetJNDIContext.lookup(queueConnectionFactory);
					} catch (NamingException e) {
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE, new String[] { e.getMessage() });
						reportMsgList.add(NumDeployerUtils.constructReportMsg(
								AcdlReportMessage.MessageType.ERROR, msg,
								NumCompositeType.UNIVERSALMESSAGING.getType(), queueConnectionFactory,
								NumAssetType.QUEUECONNECTIONFACTORY, e));
						continue;
					}
					// This type check keeps delete from removing a name that is bound to some
					// other kind of object, such as a destination.
					if (obj instanceof QueueConnectionFactoryImpl) {
						targetJNDIContext.unbind(queueConnectionFactory);
						String msg = NumResources.getMessage(NumResources.ACDL,	NumResources.DELETE_SUCCESS, new String[] {
							NumAssetType.QUEUECONNECTIONFACTORY.getType(), queueConnectionFactory });
						reportMsgList.add(NumDeployerUtils.constructReportMsg(
								AcdlReportMessage.MessageType.SUCCESS, msg,
								NumCompositeType.UNIVERSALMESSAGING.getType(),
								queueConnectionFactory,
								NumAssetType.QUEUECONNECTIONFACTORY, null));
					}
				}
			}

		} catch (NamingException e) {
			// Reported with an empty asset name because the failure may not belong to a single
			// factory.
			String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE, new String[] { e.getMessage() });
			reportMsgList.add(NumDeployerUtils.constructReportMsg(
					AcdlReportMessage.MessageType.ERROR, msg,
					NumCompositeType.UNIVERSALMESSAGING.getType(), "",
					NumAssetType.QUEUECONNECTIONFACTORY, e));
			// The finally block still runs on this early return, so the context opened so far is
			// closed.
			return reportMsgList;

		} finally {
			// Also runs when no context was opened; targetJNDIContext is then null.
			NumDeployerUtils.closeJndiContext(targetJNDIContext);
		}
		return reportMsgList;
	}

	/**
	 * Deploys the QueueConnectionFactory entries found in the incoming
	 * NirvanaRealm data structure by binding them in the target JNDI context.
	 *
	 * @param realm
	 * 		NirvanaRealm data structure representing the assets to be deployed
	 * @param _listener
	 * 		Reference to the listener that keeps track of reporting
	 *        messages
	 * @param assetProperties
	 * 		asset property data (not used here)
	 * @throws NumDeployerRuntimeException
	 * 		generic exception indicating a problem while deploying
	 *        the NUM assets
	 */
	@Override
	public void load(NirvanaRealm realm, NumMessageListener _listener, Map<String, List<AcdlAssetProperty>> assetProperties)
			throws NumDeployerRuntimeException {

		// Returns null or an empty list when the realm has no channel set, no default-context
		// channel or no factory events. Either case ends the deploy before any context is opened.
		List<Event> queueConnectionFactories = getQueueConnectionFactoryList(realm);
		if (queueConnectionFactories == null || queueConnectionFactories.isEmpty()) {
			return;
		}

		String qcfName = null;
		Context targetJNDIContext = null;

		try {
			// Anything thrown while opening the context, or a NumberFormatException from parsing
			// property values, leaves load after the finally block. Later factories in the list
			// are then not deployed.
			targetJNDIContext = NumDeployerUtils.gettargetJndiContext(numTarget);
			for (Event queueConnectionFactory : queueConnectionFactories) {
				// The JNDI name used for binding and for every report message about this event.
				qcfName = NumDeployerUtils.getJNDIConfigurationName(queueConnectionFactory);
				// The cast chooses the constructor overload that takes a DestinationImpl. Each
				// event gets a fresh factory, so settings never carry over from one event to the
				// next.
				QueueConnectionFactoryImpl impl = new QueueConnectionFactoryImpl((DestinationImpl) null);
				List<EventProp> queueConnectionFactoryProps = queueConnectionFactory.getEventPropSet().getEventProp();
				// Property names are matched case-insensitively, and names not listed below are
				// ignored. When a name repeats, the last value wins.
				for (EventProp eventProp : queueConnectionFactoryProps) {
					if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_EnableMultiplexedConnections")) {
						impl.setEnableMultiplexedConnections(Boolean.parseBoolean(eventProp.getValue()));
					} else {
						if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_RandomRNames")) {
							impl.setRandomiseRNames(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_RetryCommit")) {
							impl.setRetryCommit(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_ConxExceptionOnRetryFailure")) {
							impl.setConxExceptionOnFailure(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_MaxReconnectAttempts")) {
							// Integer and long settings go through parseInt or parseLong, so a
							// non-numeric value throws NumberFormatException out of load.
							impl.setMaxReconAttempts(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_EnableSharedDurable")) {
							// Only a true value changes the durable type. If both
							// EnableSharedDurable and EnableSerialDurable are true, the one
							// appearing later in the property list sets the final type. For
							// example, Shared followed by Serial yields Serial.
							if (Boolean.parseBoolean(eventProp.getValue())) {
								impl.setDurableType(nDurableAttributes.nDurableType.Shared);
							}
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_EnableSingleSharedDurableAck")) {
							impl.setEnableSingleSharedDurableAck(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_EnableSingleQueueAck")) {
							impl.setEnableSingleQueueAck(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_EnableSerialDurable")) {
							if (Boolean.parseBoolean(eventProp.getValue())) {
								impl.setDurableType(nDurableAttributes.nDurableType.Serial);
							}
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncWritesToDisc")) {
							impl.setSyncWrites(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncSendPersistent")) {
							impl.setSyncSendPersistent(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_InitialConnectionRetryCount")) {
							impl.setInitialConnectionRetry(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncBatchSize")) {
							impl.setSyncBatchSize(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncTime")) {
							impl.setSyncTime(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_GlobalStoreCapacity")) {
							impl.setGlobalStoreCapacity(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_AutoAckCount")) {
							impl.setAutoAckCount(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_WindowSize")) {
							impl.setQueueWindowSize(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_useInfiniteWindowSize")) {
							impl.setIsInfiniteWindow(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_UnAckedSize")) {
							impl.setMaxUnackedSize(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_RedliveredSize")) {
							impl.setMaxRedelivery(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_ThreadPoolSize")) {
							impl.setMessageThreadPoolSize(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_AutoReconnectAfterACL")) {
							impl.setAutoReconnectAfterACL(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_ImmediateReconnect")) {
							impl.setImmediateReconnect(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_ReconnectInterval")) {
							impl.setReconnectInterval(Long.parseLong(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_UseJMSEngine")) {
							impl.setUseJMSEngine(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_ConnectionTimeout")) {
							impl.setConnectionTimeout(Long.parseLong(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_PermittedKeepAlivesMissed")) {
							impl.setKeepAlivesMissed(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncNamedTopicAcks")) {
							impl.setSyncNamedTopicAcks(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_AdapterBuffer")) {
							impl.setAdapterBuffer(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_WriteHandler")) {
							impl.setWriteHandler(Integer.parseInt(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncQueueAcks")) {
							impl.setSyncQueueAcks(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncTopicAcks")) {
							impl.setSyncTopicAcks(Boolean.parseBoolean(eventProp.getValue()));
						} else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_AutoCreateResource")) {
							impl.setAutoCreateResource(Boolean.parseBoolean(eventProp.getValue()));	
						} 
					}
					
				}
				/* RNAME always points at the target realm URL. */
				impl.setRNAME(numTarget.getRealmUrl());
				try {
					
					// JNDI bind does not replace an existing binding. A name that is already taken
					// keeps its current object and lands in the NameAlreadyBoundException branch.
					targetJNDIContext.bind(qcfName, impl);
					String msg = NumResources.getMessage(NumResources.ACDL,	NumResources.ASSET_CREATION_SUCCESS, new String[] {
							NumAssetType.QUEUECONNECTIONFACTORY.getType(),
							qcfName });
					_listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
							AcdlReportMessage.MessageType.SUCCESS, msg,
							NumCompositeType.UNIVERSALMESSAGING.getType(),
							qcfName,
							NumAssetType.QUEUECONNECTIONFACTORY, null));

				} catch (NameAlreadyBoundException e) {
					// An existing name is reported as an informational MESSAGE, not an ERROR, and
					// the loop continues with the next factory.
					String msg = NumResources.getMessage(NumResources.ACDL,	NumResources.ERROR_QUEUE_CONNECTION_FACTORY_EXISTS, new String[] {
							qcfName, _node.getName() });
					_listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
							AcdlReportMessage.MessageType.MESSAGE, msg,
							NumCompositeType.UNIVERSALMESSAGING.getType(),
							qcfName,
							NumAssetType.QUEUECONNECTIONFACTORY, e));
				} catch (NamingException e) {
					// Any other naming failure is reported as an ERROR for this factory only. The
					// remaining factories are still bound.
					String msg = NumResources.getMessage(NumResources.ACDL,	NumResources.ERROR_BINDING_QUEUE_CONNECTION_FACTORY, new String[] {
							NumAssetType.QUEUECONNECTIONFACTORY.getType(),
							e.getMessage() });
					_listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
							AcdlReportMessage.MessageType.ERROR, msg,
							NumCompositeType.UNIVERSALMESSAGING.getType(),
							qcfName,
							NumAssetType.QUEUECONNECTIONFACTORY, e));
				}
			}

		} finally {
			// Closing here covers both normal completion and any exception escaping the loop.
			NumDeployerUtils.closeJndiContext(targetJNDIContext);
		}
	}

	/**
	 * Builds checkpoint artifacts for the requested factory names. Names absent from the source
	 * node get an artifact built with the flag set and empty properties. Names present get the
	 * marshalled realm XML. Example: requested {A, B} with source aliases {A, C} gives a flag-set
	 * artifact for B and marshalled XML for A, while C is ignored.
	 */
	@Override
	public List<CheckpointedArtifact> checkpoint(
			Map<NumAssetType, Map<String, String>> map, NumMessageListener listener) {

		List<CheckpointedArtifact> checkPointedArtifacts = null;
		Map<String, String> assetMap = map.get(NumAssetType.QUEUECONNECTIONFACTORY);
		// Returns null rather than an empty list when no factories were requested.
		if (assetMap == null) {
			return checkPointedArtifacts;
		}

		// The map's keys are the factory names, and each value is the composite name used when
		// reporting that factory.
		List<String> queueConnectionFactories = new ArrayList<String>(assetMap.keySet());
		checkPointedArtifacts = new ArrayList<CheckpointedArtifact>();


		// Locates the default naming context among the node's children and collects its
		// QueueConnectionFactory events from the live realm.
		Enumeration nodeList = _node.getNodes();
		nLeafNode defaultContextNode = NumDeployerUtils.getDefaultContext(nodeList);

		List<nConsumeEvent> eventList = new ArrayList<nConsumeEvent>();
		NumDeployerUtils.getEventsList(eventList, defaultContextNode, "QueueConnectionFactory");
		List<String> foundQueueConnFactories = new ArrayList<String>();
		List<String> missingQueueConnFactories = new ArrayList<String>();
		// Starts from every requested name, then removes those whose "alias" matches a source
		// event. What remains are the requested names that the source does not have.
		missingQueueConnFactories.addAll(queueConnectionFactories);

		for(nConsumeEvent event : eventList){
			foundQueueConnFactories.add(event.getProperties().getString("alias"));	
		}

		missingQueueConnFactories.removeAll(foundQueueConnFactories);
		for(String queueConnectionFactory : missingQueueConnFactories){
			// Overwrites the shared field, which stays set to the last reported asset's composite
			// name after checkpoint returns.
			_compositeName = assetMap.get(queueConnectionFactory);
			Properties properties = new Properties();
			CheckpointedArtifact checkPtArtifact;
			try {
				// A PersistenceException is reported for this name alone and does not stop the
				// remaining names.
				checkPtArtifact = new CheckpointedArtifact(queueConnectionFactory, NumAssetType.QUEUECONNECTIONFACTORY.getType(),true, null, properties);
				checkPointedArtifacts.add(checkPtArtifact);
				String msg = NumResources.getMessage(NumResources.ACDL,	NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,	new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.QUEUECONNECTIONFACTORY,queueConnectionFactory) });
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,_compositeName,queueConnectionFactory, NumAssetType.QUEUECONNECTIONFACTORY, null));
			} catch (PersistenceException e) {
				String msg = NumResources.getMessage(NumResources.ACDL,	NumResources.ERROR_CHECKPOINT_FAILED,	new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.QUEUECONNECTIONFACTORY,queueConnectionFactory) });
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,_compositeName,queueConnectionFactory, NumAssetType.QUEUECONNECTIONFACTORY, e));

			}
		}

		ObjectFactory factory = new ObjectFactory();

		for(nConsumeEvent event : eventList){
			String name = event.getProperties().getString("alias");
			// Source events that were not requested are skipped.
			if(!assetMap.containsKey(name)) continue;
			_compositeName = assetMap.get(name);
			try {
				// A realm model is fetched for each event, so each artifact holds only that one
				// factory event.
				NirvanaRealm realm = NumDeployerUtils.getRealm(_node.getRealm().getName());
				NumDeployerUtils.createEvent(realm, defaultContextNode, event, factory);
				checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(realm,name, NumAssetType.QUEUECONNECTIONFACTORY));
				String msg = NumResources.getMessage(NumResources.ACDL,	NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,	new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.QUEUECONNECTIONFACTORY,name) });
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,_compositeName,name, NumAssetType.QUEUECONNECTIONFACTORY, null));
			} catch (Exception e) {
				String msg = NumResources.getMessage(NumResources.ACDL,	NumResources.ERROR_CHECKPOINT_FAILED,	new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.QUEUECONNECTIONFACTORY,name) });
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,_compositeName,name, NumAssetType.QUEUECONNECTIONFACTORY, e));
			}

		}
		return checkPointedArtifacts;

	}

	/**
	 * Copies factory events from one realm model into another. A null assetMap copies every
	 * factory. A non-null map without a QUEUECONNECTIONFACTORY entry, or with an empty list,
	 * copies nothing.
	 */
	@Override
	public void copy(final NirvanaRealm from, final NirvanaRealm to,Map<NumAssetType, List<String>> assetMap) {
		List<String> selAssets=null;
		if(assetMap!=null)
		{
			 selAssets = assetMap.get(NumAssetType.QUEUECONNECTIONFACTORY);
			if(selAssets==null || selAssets.isEmpty()) return;
		}	

		ChannelSet fromChannelset;
		ChannelSet toChannelSet;

		fromChannelset = from.getChannelSet();
		toChannelSet = to.getChannelSet();
		// The destination gets a channel set before the source is checked, so it ends up with an
		// empty ChannelSet even when the source has none.
		if (toChannelSet == null) {
			to.setChannelSet(new ChannelSet());
			toChannelSet = to.getChannelSet();
		}
		if (fromChannelset == null) {
			return;
		}

		copyEntries(fromChannelset, toChannelSet,selAssets);
	}

	/**
	 * Picks from the default-context channel the events whose "alias.stringRefAddr.type" property
	 * equals "QueueConnectionFactory", ignoring case. Returns null when there is no channel set or
	 * no default-context channel. Returns an empty list when that channel has no events set.
	 */
	private List<Event> getQueueConnectionFactoryList(
			final NirvanaRealm realm) {
		ChannelEntry defaultContextChannel = null;
		List<Event> queueConnectionFactoryList = null;
		ChannelSet channelSet = realm.getChannelSet();
		if (channelSet == null) {
			return null;
		}

		// The helper decides which channel counts as the default naming context. A null result
		// makes this method return null.
		defaultContextChannel = NumDeployerUtils.getDefaultContextChannel(channelSet);

		if (defaultContextChannel != null) {
			queueConnectionFactoryList = new ArrayList<Event>();
			EventsSet eventSet = defaultContextChannel.getEventsSet();
			if (eventSet == null) {
				return queueConnectionFactoryList;
			}

			List<Event> events = eventSet.getEvent();
			for (Event event : events) {
				EventPropSet eventPropSet = event.getEventPropSet();
				// An event whose property set is null would throw here, because no null check is
				// made before iterating.
				List<EventProp> eventProps = eventPropSet.getEventProp();
				for (EventProp eventProp : eventProps) {
					if (eventProp.getName().equalsIgnoreCase("alias.stringRefAddr.type") &&
							eventProp.getValue().equalsIgnoreCase("QueueConnectionFactory"))
					{
						queueConnectionFactoryList.add(event);
						// Stopping at the first match keeps an event from being added twice when
						// several properties would match.
						break;// Found the event break the loop
					}
				}
			}
		}
		return queueConnectionFactoryList;
	}

	/**
	 * Merges selected factory events from the source default-context channel into the
	 * destination's. A factory whose name already exists as a factory in the destination is left
	 * untouched. A null selAssets means every source factory is a candidate.
	 */
	private void copyEntries(
			ChannelSet fromChannelset,
			ChannelSet toChannelSet, List<String> selAssets) {

		ChannelEntry defaultContextChannelFromList = null;
		ChannelEntry defaultContextChannelToList = null;
		List<ChannelEntry> fromlist = fromChannelset.getChannelEntry();
		List<ChannelEntry> tolist = toChannelSet.getChannelEntry();

		// If the source has no "/naming/defaultContext" entry, defaultContextChannelFromList stays
		// null, and the method returns after the destination channel has been handled.
		for (ChannelEntry entry : fromlist) {
			if (entry.getChannelAttributesEntry().getName().equalsIgnoreCase("/naming/defaultContext")) {
				defaultContextChannelFromList = entry;
				break;// Found the entry break the loop
			}
		}

		if (tolist == null) {
			tolist = new ArrayList<ChannelEntry>();
		}

		// An empty destination list, or one without a default-context entry, gets a new
		// default-context channel derived from the source entry.
		if (!tolist.isEmpty()) {

			for (ChannelEntry entry : tolist) {
				if (entry.getChannelAttributesEntry().getName().equalsIgnoreCase("/naming/defaultContext")) {
					defaultContextChannelToList = entry;
					break;// Found the entry break the loop
				}
			}

			if (defaultContextChannelToList == null) {
				defaultContextChannelToList = NumDeployerUtils.createDefaultContextChannel(defaultContextChannelFromList);
				tolist.add(defaultContextChannelToList);
			}
		} else {
			defaultContextChannelToList = NumDeployerUtils.createDefaultContextChannel(defaultContextChannelFromList);
			tolist.add(defaultContextChannelToList);
		}

		// Nothing is copied unless both default-context channels are known at this point.
		if (defaultContextChannelToList == null || defaultContextChannelFromList == null) {
			return;
		}

		EventsSet eventsSetToList = defaultContextChannelToList.getEventsSet();
		// A destination channel with no events set gets a new one. It is attached by setEventsSet
		// at the end.
		if (eventsSetToList == null) {
			eventsSetToList = new EventsSet();
		}

		List<Event> eventsToList = eventsSetToList.getEvent();
		List<String> eventsNamesToList = new ArrayList<String>();
		// Collects the JNDI names of factory events already in the destination. These names are
		// compared against the source names to avoid duplicates.
		if(eventsToList == null || eventsToList.isEmpty()){
			//nothing to do 
		}else{
			for (Event eventNameToList : eventsToList) {
				EventPropSet eventPropSet = eventNameToList.getEventPropSet();
				List<EventProp> eventProps = eventPropSet.getEventProp();
				for (EventProp eventProp : eventProps) {
					if (eventProp.getName().equalsIgnoreCase("alias.stringRefAddr.type")  &&
							eventProp.getValue().equalsIgnoreCase("QueueConnectionFactory"))
					{
						eventsNamesToList.add(NumDeployerUtils.getJNDIConfigurationName(eventNameToList));
						break;
					}
				}
			}
		}
		// Wraps the source channel set in a temporary realm so getQueueConnectionFactoryList can
		// select its factory events.
		NirvanaRealm fromRealm = new NirvanaRealm();
		fromRealm.setChannelSet(fromChannelset);
		List<Event> eventsFromList = getQueueConnectionFactoryList(fromRealm);
		if(eventsFromList!=null)
		{
			for (Event qcfFromList : eventsFromList) {
				String qcfName = NumDeployerUtils.getJNDIConfigurationName(qcfFromList);
				boolean add=true;
				// When a selection is given, only listed names are copied. For example, selAssets
				// ["Q1"] with source factories Q1 and Q2 copies only Q1, and only if the
				// destination lacks Q1.
				if(selAssets!=null)
				{
					add=selAssets.contains(qcfName);
				}
				if(!eventsNamesToList.contains(qcfName) && add)
				{
					// The new event takes the source event's attribute and property sets. Any
					// other fields of the source event are not set.
					Event toEntry = new Event();
					toEntry.setEventAttribSet(qcfFromList.getEventAttribSet());
					toEntry.setEventPropSet(qcfFromList.getEventPropSet());
					eventsToList.add(toEntry);
				}
			}
			// Attaches the events set to the destination channel. This is needed when the set was
			// created above rather than read from the channel.
			defaultContextChannelToList.setEventsSet(eventsSetToList);
		}
		
	}
}
