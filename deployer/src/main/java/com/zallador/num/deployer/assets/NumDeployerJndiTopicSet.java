/*
 * Manages JNDI topic entries for a messaging realm. Load binds topic objects, read from a realm
 * description, into a target JNDI context; delete unbinds named entries; checkpoint records the
 * current state of requested topics; copy merges topic events of the default naming context
 * channel from one realm description into another. Each JNDI operation opens its own target
 * context from numTarget and closes it in a finally block. A topic is an event whose
 * "alias.stringRefAddr.type" property equals "Topic", ignoring case, and load and copyEntries both
 * filter through getJndiTopicList. Checkpoint writes each reported asset's composite name into
 * _compositeName, so the field changes as a side effect.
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
import com.pcbsys.nirvana.nJMS.TopicImpl;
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
 * Deployer class to handle UM JNDI Topic set Load, Delete, and Checkpoint.
 */
public class NumDeployerJndiTopicSet implements NumIDeployable, NumIRemovable {

	/**
	 * Realm node whose name goes into "already exists" messages during load, and whose child nodes
	 * and realm name are read during checkpoint.
	 */
	nRealmNode _node;
	/**
	 * Describes the JNDI provider and is passed to gettargetJndiContext each time a context is
	 * opened.
	 */
	NUMTarget numTarget = null;
	/**
	 * Defaults to the UNIVERSALMESSAGING type; only checkpoint reports with this field, while
	 * delete and load use the default type directly.
	 */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();

	public NumDeployerJndiTopicSet(nRealmNode node, NUMTarget objTarget) {
		_node = node;
		numTarget = objTarget;
	}

	/**
	 * A value set here is replaced during checkpoint by the composite name taken from the asset
	 * map for each reported asset.
	 */
	public void setCompositeName(String compName) {
		_compositeName = compName;
	}

	/**
	 * Method to delete NUM JNDI Topics from the target JNDI context.
	 * 
	 * @param assets
	 *            map of asset types to the names of the assets to delete
	 * @return report messages for the delete operation
	 */
	@Override
	public List<AcdlReportMessage> delete(Map<NumAssetType, List<String>> assets) throws NumDeployerRuntimeException {

		// Only JNDITOPIC names are handled; when the map has none, no context is opened and an
		// empty list is returned.
		List<String> jndiTopicList = assets.get(NumAssetType.JNDITOPIC);
		List<AcdlReportMessage> reportMsgList = new ArrayList<AcdlReportMessage>();

		Context targetJNDIContext = null;

		try {

			if (jndiTopicList != null) {

				// One context serves all names; a NamingException while opening it ends the method
				// with a single error report whose asset name is empty.
				targetJNDIContext = NumDeployerUtils.gettargetJndiContext(numTarget);

				for (String jndiTopic : jndiTopicList) {

					Object obj;
					try {
						// A failed lookup reports an error for that name only and moves on, so one
						// unknown name does not stop the rest.
						obj = targetJNDIContext.lookup(jndiTopic);
					} catch (NamingException e) {
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE, new String[] { e.getMessage() });
						reportMsgList.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
								NumCompositeType.UNIVERSALMESSAGING.getType(), jndiTopic, NumAssetType.JNDITOPIC, e));
						continue;
					}

					// Names bound to anything other than a TopicImpl, or to null, stay bound and
					// produce no report.
					if (obj instanceof TopicImpl) {
						// A failing unbind is caught by the outer handler, which stops the loop
						// and returns the messages gathered so far plus one error.
						targetJNDIContext.unbind(jndiTopic);

						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.DELETE_SUCCESS,
								new String[] { NumAssetType.JNDITOPIC.getType(), jndiTopic });
						reportMsgList.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,
								NumCompositeType.UNIVERSALMESSAGING.getType(), jndiTopic, NumAssetType.JNDITOPIC,
								null));
					}
				}
			}

		} catch (NamingException e) {
			// Success messages for topics unbound before the failure stay in the returned list.
			String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE, new String[] { e.getMessage() });
			reportMsgList.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
					NumCompositeType.UNIVERSALMESSAGING.getType(), "", NumAssetType.JNDITOPIC, e));
			return reportMsgList;

		} finally {

			// Runs on both normal and error exits; the context is still null here if opening it
			// failed.
			NumDeployerUtils.closeJndiContext(targetJNDIContext);
		}
		return reportMsgList;
	}

	/**
	 * Method to load the JNDI Topics to the target JNDI context.
	 * 
	 * @param realm
	 *            realm containing the JNDI topic configurations
	 * @param _listener
	 *            listener receiving the report messages
	 * @param assets
	 *            asset properties
	 */
	@Override
	public void load(NirvanaRealm realm, NumMessageListener _listener, Map<String, List<AcdlAssetProperty>> assets)
			throws NumDeployerRuntimeException {

		// Null when the realm has no channel set or no default context channel, and empty when
		// that channel holds no topic events; either way no context is opened.
		List<Event> jndiTopics = getJndiTopicList(realm);
		String jndiTopicName = null;
		String destStoreName = null;
		if (jndiTopics != null && !jndiTopics.isEmpty()) {

			TopicImpl umJndiTopic = null;
			Context targetJNDIContext = null;
			try {

				// get target JNDI context
				targetJNDIContext = NumDeployerUtils.gettargetJndiContext(numTarget);

				for (Event jndiTopic : jndiTopics) {

					jndiTopicName = NumDeployerUtils.getJNDIConfigurationName(jndiTopic);
					// Reset for each topic so a destination found for an earlier topic does not
					// carry over.
					destStoreName = null;

					// get JNDI destination if defined
					List<EventProp> destProps = jndiTopic.getEventPropSet().getEventProp();

					// If several properties carry the destination name, the last one wins.
					for (EventProp eventProp : destProps) {

						// Example: an event named "quotes" with alias.stringRefAddr.addr "prices"
						// binds a TopicImpl for "prices" under "quotes"; with that property
						// missing or empty, the topic is created for "quotes" itself.
						if (eventProp.getName().equalsIgnoreCase("alias.stringRefAddr.addr")) {

							destStoreName = eventProp.getValue();
						}
					}

					if (destStoreName != null && !destStoreName.isEmpty()) {

						umJndiTopic = new TopicImpl(destStoreName);
					} else {

						umJndiTopic = new TopicImpl(jndiTopicName);
					}

					// bind JNDI topic to JNDI provider
					try {
						// bind, not rebind, so an entry already present under this name is never
						// replaced.
						targetJNDIContext.bind(jndiTopicName, umJndiTopic);

						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ASSET_CREATION_SUCCESS,
								new String[] { NumAssetType.JNDITOPIC.getType(), jndiTopicName });
						_listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,
								NumCompositeType.UNIVERSALMESSAGING.getType(), jndiTopicName, NumAssetType.JNDITOPIC,
								null));

					} catch (NameAlreadyBoundException e) {
						// An existing name is reported as a plain MESSAGE rather than an ERROR,
						// and the loop goes on to the next topic.
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_JNDI_TOPIC_EXISTS, new String[] { jndiTopicName,
								_node.getName() });
						_listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.MESSAGE, msg,
								NumCompositeType.UNIVERSALMESSAGING.getType(), jndiTopicName, NumAssetType.JNDITOPIC, e));

					} catch (NamingException e) {
						// Other naming failures are reported as an error for this topic only; the
						// loop continues and nothing is rethrown.
						String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_BINDING_JNDI_TOPIC,
								new String[] { NumAssetType.JNDITOPIC.getType(), e.getMessage() });
						_listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
								NumCompositeType.UNIVERSALMESSAGING.getType(), jndiTopicName, NumAssetType.JNDITOPIC, e));
					}
				}
			} finally {

				// close the JNDI context
				NumDeployerUtils.closeJndiContext(targetJNDIContext);
			}
		}
	}

	/**
	 * Method to check point JNDI topics for deleting the assets using maintain
	 * mode option
	 * 
	 * @param assets
	 *            map of asset types to asset names and their composite names
	 * @param listener
	 *            listener receiving the report messages
	 */
	@Override
	public List<CheckpointedArtifact> checkpoint(Map<NumAssetType, Map<String, String>> assets,
			NumMessageListener listener) {
		// Returns null, not an empty list, when the map has no JNDITOPIC entry.
		List<CheckpointedArtifact> checkPointedArtifacts = null;

		Map<String, String> assetMap = assets.get(NumAssetType.JNDITOPIC);
		if (assetMap == null)
			return checkPointedArtifacts;
		// Keys of the asset map are topic names and values are their composite names.
		List<String> jndiTopics = new ArrayList<String>(assetMap.keySet());

		checkPointedArtifacts = new ArrayList<CheckpointedArtifact>();

		// Live events of the default naming context are read from the realm node, with "Topic"
		// passed as the event filter.
		Enumeration nodeList = _node.getNodes();
		nLeafNode defaultContextNode = NumDeployerUtils.getDefaultContext(nodeList);

		List<nConsumeEvent> eventList = new ArrayList<nConsumeEvent>();
		NumDeployerUtils.getEventsList(eventList, defaultContextNode, "Topic");

		List<String> foundJndiTopics = new ArrayList<String>();
		List<String> missingJndiTopics = new ArrayList<String>();
		// Missing topics are the requested ones whose names match no event alias; for example,
		// requested {a, b} with only "a" in the realm gives missing {b}.
		missingJndiTopics.addAll(jndiTopics);

		for (nConsumeEvent event : eventList) {
			foundJndiTopics.add(event.getProperties().getString("alias"));
		}

		missingJndiTopics.removeAll(foundJndiTopics);

		for (String jndiTopic : missingJndiTopics) {
			_compositeName = assetMap.get(jndiTopic);

			Properties properties = new Properties();
			try {
				// Requested topics not present in the realm are still checkpointed, as artifacts
				// built from the name alone with empty properties.
				CheckpointedArtifact checkPtArtifact = new CheckpointedArtifact(jndiTopic,
						NumAssetType.JNDITOPIC.getType(), true, null, properties);
				checkPointedArtifacts.add(checkPtArtifact);

				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
						new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.JNDITOPIC, jndiTopic) });
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,
						_compositeName, jndiTopic, NumAssetType.JNDITOPIC, null));
			} catch (PersistenceException e) {
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED,
						new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.JNDITOPIC, jndiTopic) });
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
						_compositeName, jndiTopic, NumAssetType.JNDITOPIC, e));
			}
		}

		// The second pass covers requested topics that exist in the realm; events whose alias was
		// not requested are skipped.
		ObjectFactory factory = new ObjectFactory();
		for (nConsumeEvent event : eventList) {
			String name = event.getProperties().getString("alias");
			if (!assetMap.containsKey(name)) {
				continue;
			}
			_compositeName = assetMap.get(name);
			try {
				// A realm description is obtained for each topic, the live event is added to it,
				// and the marshalled result becomes that topic's artifact.
				NirvanaRealm realm = NumDeployerUtils.getRealm(_node.getRealm().getName());

				NumDeployerUtils.createEvent(realm, defaultContextNode, event, factory);

				checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(realm, name, NumAssetType.JNDITOPIC));

				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
						new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.JNDITOPIC, name) });
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg,
						_compositeName, name, NumAssetType.JNDITOPIC, null));
			} catch (Exception e) {
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED,
						new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.JNDITOPIC, name) });
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg,
						_compositeName, name, NumAssetType.JNDITOPIC, e));
			}
		}
		return checkPointedArtifacts;
	}

	/**
	 * Method to reproduce JNDI topic configuration(s) from <code>from</code>
	 * realm to <code>to</code> realm.
	 * 
	 * @param from
	 *            fully configured realm to be copied. Cannot be NULL.
	 * @param to
	 *            realm where configurations will be reproduced. Cannot be NULL.
	 * @param assets
	 *            Map containing UM assets and list of assets that have to be
	 *            copied, can be null in which case all JNDI topics will be
	 *            reproduced.
	 */
	@Override
	public void copy(NirvanaRealm from, NirvanaRealm to, Map<NumAssetType, List<String>> assets) {

		// A null map means every topic is copied; a map with a missing or empty JNDITOPIC list
		// means nothing is copied.
		List<String> selAssets = null;
		if (assets != null) {
			selAssets = assets.get(NumAssetType.JNDITOPIC);
			if (selAssets == null || selAssets.isEmpty()) {
				return;
			}
		}
		ChannelSet fromChannelset = from.getChannelSet();
		ChannelSet toChannelSet = to.getChannelSet();

		// Guarantees copyEntries a target channel set even when the destination realm had none.
		if (toChannelSet == null) {

			to.setChannelSet(new ChannelSet());
			toChannelSet = to.getChannelSet();
		}

		// A source without a channel set leaves the target unchanged apart from any channel set
		// created above.
		if (fromChannelset != null) {

			copyEntries(fromChannelset, toChannelSet, selAssets);
		}
	}

	/**
	 * Method to Return list of JNDI Topics from realm.
	 * 
	 * @param realm
	 *            realm to read the JNDI topics from
	 * @return JNDI topic events of the default context, or null if there is
	 *         none
	 */
	private List<Event> getJndiTopicList(NirvanaRealm realm) {
		// Returns null when there is no channel set or no default context channel, but an empty
		// list when that channel exists without topic events.
		ChannelEntry defaultContextChannel = null;
		List<Event> jndiTopicList = null;

		ChannelSet channelSet = realm.getChannelSet();
		if (channelSet == null) {

			return null;
		}

		// get the default context channel from the channel set
		defaultContextChannel = NumDeployerUtils.getDefaultContextChannel(channelSet);
		if (defaultContextChannel != null) {
			jndiTopicList = new ArrayList<Event>();
			EventsSet eventSet = defaultContextChannel.getEventsSet();

			if (eventSet != null) {
				List<Event> events = eventSet.getEvent();
				for (Event event : events) {

					EventPropSet eventPropSet = event.getEventPropSet();
					List<EventProp> eventProps = eventPropSet.getEventProp();
					for (EventProp eventProp : eventProps) {

						// Name and value are both compared ignoring case; the break adds an event
						// once even if several of its properties match.
						if (eventProp.getName().equalsIgnoreCase("alias.stringRefAddr.type")
								&& eventProp.getValue().equalsIgnoreCase("Topic")) {

							jndiTopicList.add(event);
							break;
						}
					}
				}

			}

			return jndiTopicList;
		}
		return null;
	}

	/**
	 * Method that copies JNDI topic entries of the default context from
	 * <code>fromChannelset</code> into <code>toChannelSet</code>
	 * 
	 * @param fromChannelset
	 *            channel set used as source for copy.
	 * @param toChannelSet
	 *            channel set where the copy operation will reproduce source
	 *            entries.
	 * @param selAssets
	 *            List of assets which has be copied over
	 */
	private void copyEntries(ChannelSet fromChannelset, ChannelSet toChannelSet, List<String> selAssets) {
		ChannelEntry defaultContextChannelFromList = null;
		ChannelEntry defaultContextChannelToList = null;

		List<ChannelEntry> fromlist = fromChannelset.getChannelEntry();
		List<ChannelEntry> tolist = toChannelSet.getChannelEntry();

		// The source default context is found by channel name "/naming/defaultContext", ignoring
		// case, and stays null if the source has none.
		for (ChannelEntry entry : fromlist) {
			if (entry.getChannelAttributesEntry().getName().equalsIgnoreCase("/naming/defaultContext")) {
				defaultContextChannelFromList = entry;
				break;
			}
		}
		// Guards the later checks and additions against a null target list.
		if (tolist == null) {
			tolist = new ArrayList<ChannelEntry>();
		}
		if (!tolist.isEmpty()) {
			for (ChannelEntry entry : tolist) {
				if (entry.getChannelAttributesEntry().getName().equalsIgnoreCase("/naming/defaultContext")) {
					defaultContextChannelToList = entry;
					break;
				}
			}
			// A target without a default context receives one built from the source channel
			// through createDefaultContextChannel.
			if (defaultContextChannelToList == null) {
				defaultContextChannelToList = NumDeployerUtils.createDefaultContextChannel(defaultContextChannelFromList);
				tolist.add(defaultContextChannelToList);
			}
		} else {
			defaultContextChannelToList = NumDeployerUtils.createDefaultContextChannel(defaultContextChannelFromList);
			tolist.add(defaultContextChannelToList);
		}

		// Events are copied only when both the source and target default contexts exist.
		if (defaultContextChannelToList != null && defaultContextChannelFromList != null) {

			EventsSet eventsSetToList = defaultContextChannelToList.getEventsSet();
			// A newly created set is attached to the target channel only at the end, through
			// setEventsSet.
			if (eventsSetToList == null) {
				eventsSetToList = new EventsSet();
			}
			List<Event> eventsToList = eventsSetToList.getEvent();
			List<String> eventsNamesToList = new ArrayList<String>();

			// Names of topics already in the target are collected so they are skipped below;
			// existing target entries are never replaced.
			if (eventsToList != null && !eventsToList.isEmpty()) {
				for (Event eventNameToList : eventsToList) {

					EventPropSet eventPropSet = eventNameToList.getEventPropSet();
					List<EventProp> eventProps = eventPropSet.getEventProp();
					for (EventProp eventProp : eventProps) {

						if ((eventProp.getName().equalsIgnoreCase("alias.stringRefAddr.type"))
								&& eventProp.getValue().equalsIgnoreCase("Topic")) {

							eventsNamesToList.add(NumDeployerUtils.getJNDIConfigurationName(eventNameToList));
							break;
						}
					}
				}
			}
			// Wrapping the source channel set in a temporary realm lets getJndiTopicList apply the
			// same default context and topic filtering.
			NirvanaRealm fromRealm = new NirvanaRealm();
			fromRealm.setChannelSet(fromChannelset);
			List<Event> eventsFromList = getJndiTopicList(fromRealm);

			if (eventsFromList != null) {
				for (Event jndiTopicFromList : eventsFromList) {
					String jndiTopicName = NumDeployerUtils.getJNDIConfigurationName(jndiTopicFromList);
					boolean add = true;
					if (selAssets != null) {
						add = selAssets.contains(jndiTopicName);
					}
					// Example: target holds "a", source holds "a" and "b"; with selAssets null
					// only "b" is appended, and with selAssets ["a"] nothing is.
					if (!eventsNamesToList.contains(jndiTopicName) && add) {
						Event toEntry = new Event();
						toEntry.setEventAttribSet(jndiTopicFromList.getEventAttribSet());
						toEntry.setEventPropSet(jndiTopicFromList.getEventPropSet());
						eventsToList.add(toEntry);

					}

				}
				// Runs only when the source default context was found, so an empty target set is
				// still attached even if no event was appended.
				defaultContextChannelToList.setEventsSet(eventsSetToList);
			}
		}
	}
}
