/*
 * Deploys, removes, checkpoints and copies messaging connection factories. load reads a realm
 * description and selects the events of its default naming context channel that carry a
 * ConnectionFactory type property. It turns each event into a ConnectionFactoryImpl and binds it
 * in the target JNDI context. delete unbinds named factories from that context. checkpoint
 * compares requested names with the aliases found on the live realm node, then records both absent
 * and present ones as artifacts. copy merges factory events from one realm description into
 * another's default context channel. The realm node, the target and the composite name are shared
 * instance state.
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
import com.pcbsys.nirvana.nJMS.ConnectionFactoryImpl;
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
 * Deploys Universal Messaging Connection configuration object 
 */
public class NumDeployerConnectionFactorySet implements NumIDeployable,
		NumIRemovable {
	/**
	 * Live realm node. checkpoint walks its child nodes and reads its realm name from it; load
	 * reads only its name for the already-exists message.
	 */
	nRealmNode _node;
	/**
	 * Composite name used in checkpoint's report messages. checkpoint overwrites it with each
	 * asset's mapped value, so after a call it holds the value of the last asset processed.
	 */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();
	/* The target to which we deploy composites. */
	NUMTarget numTarget = null;

	/**
	 * Constructs new connection factory set instance
	 * 
	 * @param node
	 *            Reference to NumDeployer realmnode
	 * @param numtrgt
	 *            The target to which we deploy composites
	 */
	public NumDeployerConnectionFactorySet(nRealmNode node, NUMTarget numtrgt) {
		_node = node;
		numTarget = numtrgt;
	}

	/**
	 * Sets the composite name. By default it is used as UNIVERSALMESSAGING.
	 * 
	 * @param compositeName
	 *            The name of the composite.
	 */
	public void setCompositeName(String compositeName) {
		_compositeName = compositeName;
	}

	/**
	 * @see com.zallador.num.deployer.NumIRemovable#delete
	 *      (java.util.Map)
	 * 
	 */
	@Override
	public List<AcdlReportMessage> delete(
			Map<NumAssetType, List<String>> assetNames)
			throws NumDeployerRuntimeException {

		// Only connection factory names are handled. When the map has none, no context is opened
		// and an empty list is returned.
		List<String> assets = assetNames
				.get(NumAssetType.CONNECTIONFACTORY);
		List<AcdlReportMessage> msglist = new ArrayList<AcdlReportMessage>();
		String msg;
		Context targetJndiCtx = null;
		try {
			if (assets != null) {
				// The context is opened only when there are names to delete, and the finally block
				// closes it on every path.
				targetJndiCtx = NumDeployerUtils.gettargetJndiContext(numTarget);

				for (String assetName : assets) {
					Object lookObj;
					try {
						// A failed lookup is reported as an error for that name only, and continue
						// moves on to the next name.
						lookObj = targetJndiCtx.lookup(assetName);
					} catch (NamingException e) {
						msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE,
								new String[] { e.getMessage() });
						msglist.add(NumDeployerUtils
								.constructReportMsg(AcdlReportMessage.MessageType.ERROR,
										msg, NumCompositeType.UNIVERSALMESSAGING.getType(), assetName, NumAssetType.CONNECTIONFACTORY,
										e));
						continue;
					}
					// Only names bound to a ConnectionFactoryImpl are unbound. Names bound to any
					// other object are skipped without a report message.
					if (lookObj instanceof ConnectionFactoryImpl) {
						// An unbind failure escapes to the outer catch, which reports it with an
						// empty asset name and returns, so names after it are not processed.
						targetJndiCtx.unbind(assetName);
						msg = NumResources.getMessage(NumResources.ACDL,
								NumResources.DELETE_SUCCESS, new String[] {
										NumAssetType.CONNECTIONFACTORY.getType(),
										assetName });
						msglist.add(NumDeployerUtils.constructReportMsg(
								AcdlReportMessage.MessageType.SUCCESS, msg,
								NumCompositeType.UNIVERSALMESSAGING.getType(), assetName,
								NumAssetType.CONNECTIONFACTORY, null));
					}
				}
			}
		} catch (NamingException e) {
			// Catches failures both in opening the context and in unbinding; the report cannot
			// name the asset.
			msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE,
					new String[] { e.getMessage() });
			msglist.add(NumDeployerUtils
					.constructReportMsg(AcdlReportMessage.MessageType.ERROR,
							msg, NumCompositeType.UNIVERSALMESSAGING.getType(), "", NumAssetType.CONNECTIONFACTORY,
							e));
			return msglist;
		}finally {
			// Runs before either return, so the context is closed on success and on failure alike.
			NumDeployerUtils.closeJndiContext(targetJndiCtx);
		}
		return msglist;
	}

	/**
	 * @see com.zallador.num.deployer.NumIDeployable#load(NirvanaRealm,
	 *      NumMessageListener, Map)
	 * @return void
	 */
	@Override
	public void load(NirvanaRealm realm, NumMessageListener listener,
			Map<String, List<AcdlAssetProperty>> nodeProperties)
			throws NumDeployerRuntimeException {
		// Null when the realm has no channel set or no default context channel; then nothing is
		// bound and the listener gets no message.
		List<Event> connectionFactoryList = getConnectionFactoryList(realm);
		if (connectionFactoryList != null && !connectionFactoryList.isEmpty()) {
			String jndiName = null;
			Context targetJNDIContext = null;
			try {

				// One context serves every event. Failures while opening it are not caught here,
				// but the finally block still closes whatever was assigned.
				targetJNDIContext = NumDeployerUtils.gettargetJndiContext(numTarget);
				for (Event event : connectionFactoryList) {
					// The JNDI name comes from the event, and every report message for this event
					// uses it.
					jndiName = NumDeployerUtils.getJNDIConfigurationName(event);

					// Each event gets a new factory. Properties that match no branch below are
					// ignored, so their settings keep the factory defaults.
					ConnectionFactoryImpl conncfgImp = new ConnectionFactoryImpl();
					List<EventProp> connectionFactoryProps = event
							.getEventPropSet().getEventProp();

					// Names are compared ignoring case, and continue skips the rest of the chain
					// once a branch matches. Numeric values go through Integer.parseInt or
					// Long.parseLong. A non-numeric value throws NumberFormatException, which is
					// not caught here and ends load after the context is closed.
					for (EventProp prop : connectionFactoryProps) {

						if (prop.getName().equalsIgnoreCase(
								"JMS_my-channels_EnableMultiplexedConnections")) {
							conncfgImp.setEnableMultiplexedConnections(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if (prop.getName().equalsIgnoreCase(
								"JMS_my-channels_RandomRNames")) {
							conncfgImp.setRandomiseRNames(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_RetryCommit")) {
							conncfgImp.setRetryCommit(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_ConxExceptionOnRetryFailure")) {
							conncfgImp.setConxExceptionOnFailure(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_MaxReconnectAttempts")) {
							conncfgImp.setMaxReconAttempts(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_EnableSharedDurable")) {
							// Only true changes the durable type. Shared and Serial set the same
							// attribute, so if both flags are true the one later in the property
							// list wins. For example, EnableSharedDurable=true followed by
							// EnableSerialDurable=true leaves Serial.
							if(Boolean.parseBoolean(prop.getValue()))
							conncfgImp.setDurableType(nDurableAttributes.nDurableType.Shared);
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_EnableSingleSharedDurableAck")) {
							conncfgImp.setEnableSingleSharedDurableAck(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_EnableSingleQueueAck")) {
							conncfgImp.setEnableSingleQueueAck(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_EnableSerialDurable")) {
							if(Boolean.parseBoolean(prop.getValue()))
							conncfgImp.setDurableType(nDurableAttributes.nDurableType.Serial);
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_SyncWritesToDisc")) {
							conncfgImp.setSyncWrites(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_SyncSendPersistent")) {
							conncfgImp.setSyncSendPersistent(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_InitialConnectionRetryCount")) {
							conncfgImp.setInitialConnectionRetry(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_SyncBatchSize")) {
							conncfgImp.setSyncBatchSize(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_SyncTime")) {
							conncfgImp.setSyncTime(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_GlobalStoreCapacity")) {
							conncfgImp.setGlobalStoreCapacity(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_AutoAckCount")) {
							conncfgImp.setAutoAckCount(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_WindowSize")) {
							// The WindowSize property sets the queue window size, and
							// useInfiniteWindowSize is handled as a separate flag.
							conncfgImp.setQueueWindowSize(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_useInfiniteWindowSize")) {
							conncfgImp.setIsInfiniteWindow(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_UnAckedSize")) {
							conncfgImp.setMaxUnackedSize(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_RedliveredSize")) {
							conncfgImp.setMaxRedelivery(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_ThreadPoolSize")) {
							conncfgImp.setMessageThreadPoolSize(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_AutoReconnectAfterACL")) {
							conncfgImp.setAutoReconnectAfterACL(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_ImmediateReconnect")) {
							conncfgImp.setImmediateReconnect(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_ReconnectInterval")) {
							// ReconnectInterval and ConnectionTimeout are parsed as long values;
							// the other numeric settings are parsed as int.
							conncfgImp.setReconnectInterval(Long.parseLong(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_UseJMSEngine")) {
							conncfgImp.setUseJMSEngine(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_ConnectionTimeout")) {
							conncfgImp.setConnectionTimeout(Long.parseLong(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_PermittedKeepAlivesMissed")) {
							conncfgImp.setKeepAlivesMissed(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_SyncNamedTopicAcks")) {
							conncfgImp.setSyncNamedTopicAcks(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_AdapterBuffer")) {
							conncfgImp.setAdapterBuffer(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_WriteHandler")) {
							conncfgImp.setWriteHandler(Integer.parseInt(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_SyncQueueAcks")) {
							conncfgImp.setSyncQueueAcks(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_SyncTopicAcks")) {
							conncfgImp.setSyncTopicAcks(Boolean.parseBoolean(prop.getValue()));
							continue;
						}else if(prop.getName().equalsIgnoreCase(
								"JMS_my-channels_AutoCreateResource")) {
							conncfgImp.setAutoCreateResource(Boolean.parseBoolean(prop.getValue()));
						}						
					}
					// The realm URL always comes from the deploy target, never from the event
					// properties.
					conncfgImp.setRNAME(numTarget.getRealmUrl());
					
					try {
						// bind does not replace an existing binding. An existing name raises
						// NameAlreadyBoundException and the old object stays bound.
						targetJNDIContext.bind(jndiName, conncfgImp);
						String msg = NumResources
								.getMessage(
										NumResources.ACDL,
										NumResources.ASSET_CREATION_SUCCESS,
										new String[] {
												NumAssetType.CONNECTIONFACTORY.getType(),
												jndiName });
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
								AcdlReportMessage.MessageType.SUCCESS, msg,
								NumCompositeType.UNIVERSALMESSAGING.getType(), jndiName,
								NumAssetType.CONNECTIONFACTORY, null));
					} catch (NameAlreadyBoundException e) {
						// An existing name is reported as a MESSAGE, not an ERROR. This catch must
						// stay ahead of the NamingException catch because
						// NameAlreadyBoundException is a subclass of it.
						String msg = NumResources.getMessage(NumResources.ACDL,
								NumResources.ERROR_CONNECTION_FACTORY_EXISTS, new String[] { jndiName, _node.getName() });
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
								AcdlReportMessage.MessageType.MESSAGE, msg,
								NumCompositeType.UNIVERSALMESSAGING.getType(), jndiName,
								NumAssetType.CONNECTIONFACTORY, e));
					} catch (NamingException e) {
						String msg = NumResources
								.getMessage(
										NumResources.ACDL,
										NumResources.ERROR_BINDING_CONNECTION_FACTORY,
										new String[] { NumAssetType.CONNECTIONFACTORY.getType(),
												e.getMessage() });
						// Any other naming failure is reported as an ERROR for this name, and the
						// loop continues with the next event.
						listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
								AcdlReportMessage.MessageType.ERROR, msg,
								NumCompositeType.UNIVERSALMESSAGING.getType(), jndiName, NumAssetType.CONNECTIONFACTORY,
								e));
					}
				}
			} finally {
				NumDeployerUtils.closeJndiContext(targetJNDIContext);
			}
		}
	}

	/**
	 * @see com.zallador.num.deployer.NumIDeployable#checkpoint
	 *      (java.util.Map, NumMessageListener)
	 */
	@Override
	public List<CheckpointedArtifact> checkpoint(Map<NumAssetType, Map<String, String>> list,
			NumMessageListener listener) {
		// Returns null, not an empty list, when no connection factory entries were requested.
		List<CheckpointedArtifact> artifacts = null;
		Map<String, String> assetMap = list.get(NumAssetType.CONNECTIONFACTORY);
		if (assetMap == null)
			return artifacts;
		// The map's keys are asset names and its values are composite names; the values are used
		// only for report messages.
		List<String> assets = new ArrayList<String>(assetMap.keySet());
		artifacts = new ArrayList<CheckpointedArtifact>();
		// Finds the default context leaf among the realm node's children, then collects its events
		// of type ConnectionFactory into eventList.
		Enumeration enumList = _node.getNodes();
		nLeafNode defaultcontext = NumDeployerUtils.getDefaultContext(enumList);
		List<nConsumeEvent> eventList = new ArrayList<nConsumeEvent>();
		NumDeployerUtils.getEventsList(eventList, defaultcontext,
				"ConnectionFactory");
		List<String> availables = new ArrayList<String>();
		List<String> missings = new ArrayList<String>();
		missings.addAll(assets);
		for (nConsumeEvent event : eventList) {
			// The alias property of each live event is the name matched against the requested
			// keys.
			availables.add(event.getProperties().getString("alias"));
		}
		// Connection factories that do not exist on the realm yet
		missings.removeAll(availables);

		// Example: requested {A, B} and live aliases {B, C} leave missings = {A}. A is recorded
		// here and B in the second loop, while C is ignored.
		for (String missing : missings) {
			_compositeName = assetMap.get(missing);
			Properties nPlatProps = new Properties();
			try {
				// A factory absent from the realm still gets an artifact built from its name, the
				// asset type, true, null and an empty Properties. A PersistenceException from this
				// constructor is reported, and the loop continues.
				CheckpointedArtifact artifact = new CheckpointedArtifact(missing, NumAssetType.CONNECTIONFACTORY.getType(),
						true,null, nPlatProps);
				artifacts.add(artifact);
				String msg = NumResources.getMessage(
						NumResources.ACDL,
						NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
						new String[] { NumDeployerUtils.getFullAssetName(
								NumAssetType.CONNECTIONFACTORY, missing) });
				listener.invokeMessageListener(NumDeployerUtils
						.constructReportMsg(
								AcdlReportMessage.MessageType.SUCCESS, msg, _compositeName,
								missing, NumAssetType.CONNECTIONFACTORY, null));
			} catch (PersistenceException e) {
				String msg = NumResources.getMessage(
						NumResources.ACDL,
						NumResources.ERROR_CHECKPOINT_FAILED,
						new String[] { NumDeployerUtils.getFullAssetName(
								NumAssetType.CONNECTIONFACTORY, missing) });
				listener.invokeMessageListener(NumDeployerUtils
						.constructReportMsg(
								AcdlReportMessage.MessageType.ERROR, msg, _compositeName,
								missing, NumAssetType.CONNECTIONFACTORY, e));
			}
		}
		// Second pass over the live events. Aliases that were not requested are skipped, so each
		// requested name is handled once, either here or in the missing loop.
		ObjectFactory objFactory = new ObjectFactory();
		for (nConsumeEvent event : eventList) {
			String assetName = event.getProperties().getString("alias");
			if (!assetMap.containsKey(assetName)) {
				continue;
			}
			_compositeName = assetMap.get(assetName);
			try {
				// A realm description is fetched anew for each event from the realm's name. The
				// event is added to that description, which is then marshalled into one artifact.
				NirvanaRealm realm = NumDeployerUtils.getRealm(_node.getRealm()
						.getName());
				NumDeployerUtils.createEvent(realm, defaultcontext, event,
						objFactory);
				CheckpointedArtifact artifact = NumDeployerUtils.marshalRealm(
						realm, assetName, NumAssetType.CONNECTIONFACTORY);
				artifacts.add(artifact);
				String msg = NumResources.getMessage(
						NumResources.ACDL,
						NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
						new String[] { NumDeployerUtils.getFullAssetName(
								NumAssetType.CONNECTIONFACTORY, assetName) });
				listener.invokeMessageListener(NumDeployerUtils
						.constructReportMsg(
								AcdlReportMessage.MessageType.SUCCESS, msg,
								_compositeName, assetName, NumAssetType.CONNECTIONFACTORY,
								null));
			} catch (Exception e) {
				String msg = NumResources.getMessage(
						NumResources.ACDL,
						NumResources.ERROR_CHECKPOINT_FAILED,
						new String[] { NumDeployerUtils.getFullAssetName(
								NumAssetType.CONNECTIONFACTORY, assetName) });
				listener.invokeMessageListener(NumDeployerUtils
						.constructReportMsg(
								AcdlReportMessage.MessageType.ERROR, msg,
								_compositeName, assetName, NumAssetType.CONNECTIONFACTORY,
								e));
			}
		}
		// Artifacts of missing factories come before those of existing ones.
		return artifacts;
	}

	/**
	 * @see com.zallador.num.deployer.NumIDeployable#copy(NirvanaRealm,
	 *      NirvanaRealm, Map)
	 * @return void
	 */
	@Override
	public void copy(NirvanaRealm srcNP, NirvanaRealm tarNP,
			Map<NumAssetType, List<String>> assetMap) {

		// A null map means every factory is copied. A map with no factory entry, or an empty list,
		// means nothing is copied.
		List<String> selAssets = null;
		if (assetMap != null) {
			selAssets = assetMap.get(NumAssetType.CONNECTIONFACTORY);
			if (selAssets == null || selAssets.isEmpty())
				return;
		}
		ChannelSet srcChannelSet = srcNP.getChannelSet();
		ChannelSet tarChannelSet = tarNP.getChannelSet();
		// The target gets an empty channel set, so copyEntries always has a set to write into.
		// This happens even when the source has none.
		if (tarChannelSet == null) {
			tarNP.setChannelSet(new ChannelSet());
			tarChannelSet = tarNP.getChannelSet();
		}
		if (srcChannelSet != null) {
			copyEntries(srcChannelSet, tarChannelSet, selAssets);
		}
	}

	/**
	 * Returns the connection factory events of the realm's default naming
	 * context channel.
	 * 
	 * @param realm
	 */
	private List<Event> getConnectionFactoryList(NirvanaRealm realm) {
		ChannelEntry defaultContextChannel = null;
		List<Event> connectionFactoryList = null;

		ChannelSet channels = realm.getChannelSet();
		// Returns null here, which differs from the empty list returned when the default channel
		// exists but holds no factory events.
		if (channels == null)
			return null;
		defaultContextChannel = NumDeployerUtils
				.getDefaultContextChannel(channels);
		// A missing default context channel also yields null, so callers must check for null
		// before iterating.
		if (defaultContextChannel != null) {
			connectionFactoryList = new ArrayList<Event>();
			EventsSet eventsSet = defaultContextChannel.getEventsSet();
			if (eventsSet != null) {
				List<Event> eventSet = eventsSet.getEvent();
				for (Event event : eventSet) {
					EventPropSet eventPropSet = event.getEventPropSet();
					List<EventProp> eventProps = eventPropSet.getEventProp();
					for (EventProp prop : eventProps) {
						// An event counts as a factory when any property named
						// alias.stringRefAddr.type has the value ConnectionFactory, both compared
						// ignoring case. break keeps an event from being added twice.
						if (prop.getName().equalsIgnoreCase(
								"alias.stringRefAddr.type")
								&& prop.getValue().equalsIgnoreCase(
										"ConnectionFactory")) {
							connectionFactoryList.add(event);
							break;
						}
					}
				}
			}
		}
		return connectionFactoryList;
	}

	/**
	 * This method copies ConnectionFactory Event entries from one realm to another
	 * 
	 * @param fromChannelset
	 * @param toChannelSet
	 * @param selAssets
	 */
	private void copyEntries(ChannelSet fromChannelset, ChannelSet toChannelSet,
			List<String> selAssets) {
		ChannelEntry defaultContextChannelFromList = null;
		ChannelEntry defaultContextChannelToList = null;
		List<ChannelEntry> fromlist = fromChannelset.getChannelEntry();
		List<ChannelEntry> tolist = toChannelSet.getChannelEntry();
		// The source's default context is the first channel named /naming/defaultContext, compared
		// ignoring case.
		for (ChannelEntry entry : fromlist) {
			if (entry.getChannelAttributesEntry().getName()
					.equalsIgnoreCase("/naming/defaultContext")) {
				defaultContextChannelFromList = entry;
				break;
			}
		}
		if (tolist == null)
			tolist = new ArrayList<ChannelEntry>();
		// The target's default context channel is found or, failing that, created from the source
		// channel and appended.
		if (!tolist.isEmpty()) {
			for (ChannelEntry entry : tolist) {
				if (entry.getChannelAttributesEntry().getName()
						.equalsIgnoreCase("/naming/defaultContext")) {
					defaultContextChannelToList = entry;
					break;
				}
			}
			if (defaultContextChannelToList == null) {
				defaultContextChannelToList = NumDeployerUtils
						.createDefaultContextChannel(defaultContextChannelFromList);
				tolist.add(defaultContextChannelToList);
			}
		} else {
			// An empty target list always gets a new default context channel built from the source
			// channel.
			defaultContextChannelToList = NumDeployerUtils
					.createDefaultContextChannel(defaultContextChannelFromList);
			tolist.add(defaultContextChannelToList);
		}
		// Events are copied only when both default context channels exist.
		if (defaultContextChannelToList != null
				&& defaultContextChannelFromList != null) {
			List<String> eventsNamesToList;
			EventsSet eventsSetToList = defaultContextChannelToList
					.getEventsSet();
			// A missing events set is created locally. It is attached to the target channel only
			// later, and only when the source yields a factory list.
			if (eventsSetToList == null) {
				eventsSetToList = new EventsSet();
			}
			List<Event> eventsToList = eventsSetToList.getEvent();
			eventsNamesToList = new ArrayList<String>();
			// Collects the names of factories already present in the target so existing entries
			// are never overwritten. Example: target holds X and source holds X and Y with no
			// selection; only Y is added.
			if (eventsToList != null && !eventsToList.isEmpty()) {
				for (Event event : eventsToList) {
					EventPropSet eventPropSet = event.getEventPropSet();
					List<EventProp> eventProps = eventPropSet.getEventProp();
					for (EventProp prop : eventProps) {
						if (prop.getName().equalsIgnoreCase(
								"alias.stringRefAddr.type")
								&& prop.getValue().equalsIgnoreCase(
										"ConnectionFactory")) {
							eventsNamesToList.add(NumDeployerUtils
									.getJNDIConfigurationName(event));
							break;
						}
					}
				}
			}
			// Wraps the source channels in a temporary realm so getConnectionFactoryList can be
			// reused for the selection.
			NirvanaRealm fromRealm = new NirvanaRealm();
			fromRealm.setChannelSet(fromChannelset);
			List<Event> eventsFromList = getConnectionFactoryList(fromRealm);
			if (eventsFromList != null) {
				for (Event event : eventsFromList) {
					String connectionFactoryName = NumDeployerUtils.getJNDIConfigurationName(event);
					boolean add = true;
					// With no selection every source factory qualifies; otherwise only the listed
					// names do.
					if(selAssets!=null)
						add=selAssets.contains(connectionFactoryName);
					if (!eventsNamesToList.contains(connectionFactoryName) && add) {
						// The new event takes the source event's attribute set and property set,
						// and is appended to the target's events.
						Event toEntry = new Event();
						toEntry.setEventAttribSet(event.getEventAttribSet());
						toEntry.setEventPropSet(event.getEventPropSet());	
						eventsToList.add(toEntry);
					}
				}
				// Attaches the events set to the target channel; this matters when it was created
				// above.
				defaultContextChannelToList.setEventsSet(eventsSetToList);
			}
		}
	}
}
