/*
 * Deploys, removes, checkpoints and copies the XA connection factory entries that a messaging
 * realm keeps under its JNDI default context. load reads factory definitions from a realm
 * snapshot, turns each event's "JMS_my-channels_" properties into an XAConnectionFactoryImpl, and
 * binds it in the target's JNDI context; delete looks names up in that context and unbinds those
 * that resolve to an XAConnectionFactoryImpl. checkpoint compares the requested names with the
 * aliases found on the live realm node, recording each missing name as a bare artifact and
 * marshalling a realm model for each found one, while copy merges selected factory events from one
 * realm model's default context channel into another's. Every JNDI context that load or delete
 * opens is closed in a finally block, and outcomes are either returned as report messages (delete)
 * or pushed through the listener (load, checkpoint).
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
import com.pcbsys.nirvana.nJMS.XAConnectionFactoryImpl;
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
 * Keeps the live realm node and the deployment target given at construction: delete and load reach
 * the target through its JNDI context, while checkpoint reads the live realm through the node.
 */
public class NumDeployerXAConnectionFactorySet implements NumIDeployable,NumIRemovable
{
    
    /**
     * Live realm node; checkpoint reads its child nodes and its realm name, and load puts its name
     * in the "already exists" message.
     */
    nRealmNode _node;

    /**
     * Deployment target; load binds into and delete unbinds from its JNDI context, and its realm
     * URL becomes the RNAME of each factory that load builds.
     */
    NUMTarget numTarget = null;
    
    /**
     * Composite name put on checkpoint report messages; checkpoint overwrites it with each asset's
     * value from its map, so after a call it holds the value of the last asset handled. delete and
     * load use the UNIVERSALMESSAGING type directly instead of this field.
     */
    String _compositeName=NumCompositeType.UNIVERSALMESSAGING.getType();


    public NumDeployerXAConnectionFactorySet(nRealmNode node,NUMTarget numtarget)
    {
        _node = node;
        numTarget = numtarget;
    }
    /**
     * The value set here lasts only until checkpoint replaces it, asset by asset.
     */
    public void setCompositeName(String compName)
    {
        _compositeName = compName;
    }
    
    
    /**
     * Unbinds each name listed under XACONNECTIONFACTORY and returns the report messages gathered;
     * with no such list the result is empty and no JNDI context is opened.
     */
    @SuppressWarnings("unused")
    @Override
    public List<AcdlReportMessage> delete(Map<NumAssetType, List<String>> map)
            throws NumDeployerRuntimeException
    {
        

        List<String> xaCfList = map.get(NumAssetType.XACONNECTIONFACTORY);
        List<AcdlReportMessage> reportMsgList = new ArrayList<AcdlReportMessage>();
        Context targetJNDIContext = null;
        try
        {
            if (xaCfList != null)
            {
                // One context serves every name in the list and is closed in the finally block
                // below.
                targetJNDIContext = NumDeployerUtils.gettargetJndiContext(numTarget);
                for (String xaConnectionFactory : xaCfList)
                {

                    Object obj;
                    try
                    {
                        // A failed lookup yields an ERROR message for that name alone; the loop
                        // carries on with the next name.
                        obj = targetJNDIContext.lookup(xaConnectionFactory);
                    } catch (NamingException e)
                    {
                        String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE,
                                new String[] { e.getMessage() });
                        reportMsgList.add(NumDeployerUtils.constructReportMsg(
                                com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType.ERROR, msg,
                                NumCompositeType.UNIVERSALMESSAGING.getType(), xaConnectionFactory, NumAssetType.XACONNECTIONFACTORY, e));
                        continue;
                    }
                    // Names bound to any other kind of object are left in place and produce no
                    // message, so the result can hold fewer entries than the input list.
                    if (obj instanceof XAConnectionFactoryImpl)
                    {
                        targetJNDIContext.unbind(xaConnectionFactory);
                        String msg = NumResources.getMessage(NumResources.ACDL, NumResources.DELETE_SUCCESS,
                                new String[] { NumAssetType.XACONNECTIONFACTORY.getType(),
                                        xaConnectionFactory });

                        reportMsgList.add(NumDeployerUtils.constructReportMsg(
                                com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType.SUCCESS,
                                msg, NumCompositeType.UNIVERSALMESSAGING.getType(),
                                xaConnectionFactory, NumAssetType.XACONNECTIONFACTORY, null));
                        
                    }
                }
            }
        } catch (NamingException e)
        {
            // Reached when the context cannot be obtained or an unbind fails; the message carries
            // an empty asset name, the remaining names are not processed, and the messages already
            // gathered are returned with it.
            String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_FAILURE,
                    new String[] { e.getMessage() });
            reportMsgList.add(NumDeployerUtils.constructReportMsg(
                    com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType.ERROR, msg,
                    NumCompositeType.UNIVERSALMESSAGING.getType(), "", NumAssetType.XACONNECTIONFACTORY, e));
            return reportMsgList;
        } finally
        {
            // Runs on every path, and receives null when gettargetJndiContext itself failed.
            NumDeployerUtils.closeJndiContext(targetJNDIContext);
        }

        return reportMsgList;

    }

    /**
     * Binds one factory for each XA connection factory event in the snapshot's default context,
     * reporting each result through the listener instead of returning it.
     */
    @SuppressWarnings({ "unused" })
    @Override
    public void load(NirvanaRealm snapShotRealm, NumMessageListener _listener,
            Map<String, List<AcdlAssetProperty>> prop) throws NumDeployerRuntimeException
    {

        

        List<Event> xaConnectionFactories = getXaConnectionFactoryList(snapShotRealm);
        // A null list (no channel set or no default context channel) and an empty list both end
        // the call before any JNDI context is opened.
        if (xaConnectionFactories == null || xaConnectionFactories.isEmpty())
        {
            return;
        }

        String xaCfName = null;
        Context targetJNDIContext = null;

        try
        {

            targetJNDIContext = NumDeployerUtils.gettargetJndiContext(numTarget);
            for (Event xaConnectionFactory : xaConnectionFactories)
            {
                // The JNDI name taken from the event is both the key for bind and the asset name
                // in every message for this factory.
                xaCfName = NumDeployerUtils.getJNDIConfigurationName(xaConnectionFactory);
                // Each factory starts from the constructor's defaults; only properties present in
                // the event override them, and property names not matched in the chain below are
                // ignored.
                XAConnectionFactoryImpl impl = new XAConnectionFactoryImpl(null);

                List<EventProp> xaConnectionFactoryProps = xaConnectionFactory.getEventPropSet().getEventProp();

                for (EventProp eventProp : xaConnectionFactoryProps)
                {
                    
                    // Names compare ignoring case. Boolean.parseBoolean gives true only for "true"
                    // in any case, so any other text means false. Numbers go through parseInt or
                    // parseLong, so a malformed value throws NumberFormatException, which is not
                    // caught here: load ends after the finally block closes the context, and
                    // factories bound before it stay bound.
                    if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_EnableMultiplexedConnections"))
                    {
                        impl.setEnableMultiplexedConnections(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_RandomRNames"))
                    {
                        impl.setRandomiseRNames(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_RetryCommit"))
                    {
                        impl.setRetryCommit(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_ConxExceptionOnRetryFailure"))
                    {
                        impl.setConxExceptionOnFailure(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_MaxReconnectAttempts"))
                    {
                        impl.setMaxReconAttempts(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_EnableSharedDurable"))
                    {
                        // The shared and serial flags both set the same durable type; a false
                        // value leaves it as it was, and when both are true the later one in the
                        // property list wins, e.g. EnableSharedDurable then EnableSerialDurable
                        // gives Serial.
                        if(Boolean.parseBoolean(eventProp.getValue()))
                        {
                            impl.setDurableType(nDurableAttributes.nDurableType.Shared);
                        }
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_EnableSingleSharedDurableAck"))
                    {
                        impl.setEnableSingleSharedDurableAck(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_EnableSingleQueueAck"))
                    {
                        impl.setEnableSingleQueueAck(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_EnableSerialDurable"))
                    {
                        if(Boolean.parseBoolean(eventProp.getValue()))
                        {
                            impl.setDurableType(nDurableAttributes.nDurableType.Serial);
                        }
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncWritesToDisc"))
                    {
                        impl.setSyncWrites(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncSendPersistent"))
                    {
                        impl.setSyncSendPersistent(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_InitialConnectionRetryCount"))
                    {
                        impl.setInitialConnectionRetry(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncBatchSize"))

                    {
                        impl.setSyncBatchSize(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncTime"))

                    {
                        impl.setSyncTime(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_GlobalStoreCapacity"))

                    {
                        impl.setGlobalStoreCapacity(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_AutoAckCount"))

                    {
                        impl.setAutoAckCount(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_WindowSize"))

                    {
                        impl.setQueueWindowSize(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_useInfiniteWindowSize"))

                    {
                        impl.setIsInfiniteWindow(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_UnAckedSize"))

                    {
                        impl.setMaxUnackedSize(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_RedliveredSize"))

                    {
                        impl.setMaxRedelivery(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_ThreadPoolSize"))

                    {
                        impl.setMessageThreadPoolSize(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_AutoReconnectAfterACL"))

                    {
                        impl.setAutoReconnectAfterACL(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_ImmediateReconnect"))

                    {
                        impl.setImmediateReconnect(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_ReconnectInterval"))

                    {
                        // ReconnectInterval and ConnectionTimeout are parsed as long; the other
                        // numeric properties as int.
                        impl.setReconnectInterval(Long.parseLong(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_UseJMSEngine"))

                    {
                        impl.setUseJMSEngine(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_ConnectionTimeout"))

                    {
                        impl.setConnectionTimeout(Long.parseLong(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_PermittedKeepAlivesMissed"))

                    {
                        impl.setKeepAlivesMissed(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncNamedTopicAcks"))

                    {
                        impl.setSyncNamedTopicAcks(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_AdapterBuffer"))

                    {
                        impl.setAdapterBuffer(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_WriteHandler"))

                    {
                        impl.setWriteHandler(Integer.parseInt(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncQueueAcks"))

                    {
                        impl.setSyncQueueAcks(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_SyncTopicAcks"))

                    {
                        impl.setSyncTopicAcks(Boolean.parseBoolean(eventProp.getValue()));
                    } else if (eventProp.getName().equalsIgnoreCase("JMS_my-channels_AutoCreateResource"))

                    {
                        impl.setAutoCreateResource(Boolean.parseBoolean(eventProp.getValue()));
                    }

                }
                
                // Set after the property loop and matched by no property name above, so each bound
                // factory carries the target's realm URL.
                impl.setRNAME(numTarget.getRealmUrl());
                try
                {
                    // JNDI bind does not replace an existing binding: NameAlreadyBoundException is
                    // reported as a MESSAGE rather than an ERROR, and the factory already bound
                    // under that name stays as it was.
                    targetJNDIContext.bind(xaCfName, impl);

                    String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ASSET_CREATION_SUCCESS,
                            new String[] { NumAssetType.XACONNECTIONFACTORY.getType(),
                                    xaCfName });
                    _listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
                            com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType.SUCCESS,
                            msg, NumCompositeType.UNIVERSALMESSAGING.getType(), xaCfName,
                            NumAssetType.XACONNECTIONFACTORY, null));
                } catch (NameAlreadyBoundException e)
                {
                    String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_XA_CONNECTION_FACTORY_EXISTS,
                            new String[] { xaCfName, _node.getName() });

                    _listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
                            com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType.MESSAGE,
                            msg, NumCompositeType.UNIVERSALMESSAGING.getType(), xaCfName,
                            NumAssetType.XACONNECTIONFACTORY, e));
                } catch (NamingException e)
                {
                    // Any other naming failure is reported as an ERROR, and the loop moves on to
                    // the next factory.
                    String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_BINDING_XA_CONNECTION_FACTORY,
                            new String[] { NumAssetType.XACONNECTIONFACTORY.getType(),
                                    e.getMessage() });
                    _listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
                            com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType.ERROR,
                            msg, NumCompositeType.UNIVERSALMESSAGING.getType(), xaCfName,
                            NumAssetType.XACONNECTIONFACTORY, e));
                }
            }
        } finally
        {
            // Also runs when a NumberFormatException from the property loop leaves the method.
            NumDeployerUtils.closeJndiContext(targetJNDIContext);
        }

    }

    /**
     * Returns null when the map has no XACONNECTIONFACTORY entry; otherwise a list with one
     * artifact for each requested name absent from the live realm and one marshalled realm for
     * each present name whose checkpoint succeeded. The map's keys are factory names and its
     * values are composite names used in the messages.
     */
    @SuppressWarnings("unused")
    @Override
    public List<CheckpointedArtifact> checkpoint(Map<NumAssetType, Map<String, String>> map,
            NumMessageListener _listener)
    {

        

        List<String> xaConnectionFactories;
        List<CheckpointedArtifact> checkPointedArtifacts = null;
        Map<String, String> assetMap = map.get(NumAssetType.XACONNECTIONFACTORY);

        if (assetMap == null)
        {
            return checkPointedArtifacts;
        }

        xaConnectionFactories = new ArrayList<String>(assetMap.keySet());

        
        checkPointedArtifacts = new ArrayList<CheckpointedArtifact>();

        // Finds the default context leaf among the realm node's children, then collects its events
        // of type "XAConnectionFactory" together with their alias properties.
        Enumeration nodeList = _node.getNodes();
        nLeafNode defaultContextNode = NumDeployerUtils.getDefaultContext(nodeList);
       
        List<nConsumeEvent> eventList = new ArrayList<nConsumeEvent>();

        NumDeployerUtils.getEventsList(eventList, defaultContextNode, "XAConnectionFactory");

        List<String> foundXAConnFactories = new ArrayList<String>();
        List<String> missingXAConnFactories = new ArrayList<String>();

        // Worked example: requesting A, B and C while the live aliases are B and D leaves A and C
        // as missing; the second loop below then handles B only, because D was not requested.
        missingXAConnFactories.addAll(xaConnectionFactories);

        for (nConsumeEvent event : eventList)
        {
            foundXAConnFactories.add(event.getProperties().getString("alias"));

        }

        missingXAConnFactories.removeAll(foundXAConnFactories);

        String name;

        for (String xaConnectionFactory : missingXAConnFactories)
        {
             // Each message is tagged with the composite name that the caller paired with this
             // asset.
             _compositeName = assetMap.get(xaConnectionFactory);
            CheckpointedArtifact checkPtArtifact;
            Properties properties = new Properties();

            
            try
            {

                // A missing factory still gets an artifact, built with the flag true, a null
                // argument and empty Properties; a PersistenceException from the constructor
                // becomes an ERROR message, and that name gets no artifact.
                checkPtArtifact = new CheckpointedArtifact(xaConnectionFactory,
                        NumAssetType.XACONNECTIONFACTORY.getType(), true, null, properties);
                checkPointedArtifacts.add(checkPtArtifact);
                String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
                        new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.XACONNECTIONFACTORY,
                                xaConnectionFactory) });

                _listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
                        com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType.SUCCESS,
                        msg, _compositeName , xaConnectionFactory,
                        NumAssetType.XACONNECTIONFACTORY, null));
            } catch (PersistenceException e)
            {
                String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED,
                        new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.XACONNECTIONFACTORY,
                                xaConnectionFactory) });

                _listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
                        com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType.ERROR,
                        msg, _compositeName , xaConnectionFactory,
                        NumAssetType.XACONNECTIONFACTORY, e));
            }
        }

        NirvanaRealm realm = null;
        // One ObjectFactory is shared by every createEvent call in the loop below.
        ObjectFactory factory = new ObjectFactory();

        

        for (nConsumeEvent event : eventList)

        {
            name = event.getProperties().getString("alias");
            // Aliases that were not requested are skipped, so only names present both live and in
            // the map are marshalled.
            if (!assetMap.containsKey(name))
                continue;
            _compositeName = assetMap.get(name);
            try
            {
                // getRealm is called again for each factory, and createEvent adds this event to
                // the returned model before it is marshalled under the factory's name.
                realm = NumDeployerUtils.getRealm(_node.getRealm().getName());

                NumDeployerUtils.createEvent(realm, defaultContextNode, event, factory);

                checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(realm, name,
                        NumAssetType.XACONNECTIONFACTORY));

                String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
                        new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.XACONNECTIONFACTORY, name) });

                _listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
                        com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType.SUCCESS,
                        msg,_compositeName, name, NumAssetType.XACONNECTIONFACTORY, null));
            } catch (Exception e)
            {
                // Any exception from getRealm, createEvent or marshalRealm ends up here as an
                // ERROR message and leaves that factory without an artifact.
                String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED,
                        new String[] { NumDeployerUtils.getFullAssetName(NumAssetType.XACONNECTIONFACTORY, name) });

                _listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
                        com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType.ERROR,
                        msg, _compositeName, name, NumAssetType.XACONNECTIONFACTORY, e));
            }
        }

        return checkPointedArtifacts;
    }

    /**
     * A null assetMap copies every XA connection factory; a non-null map whose XACONNECTIONFACTORY
     * list is missing or empty copies none.
     */
    @Override
    public void copy(NirvanaRealm from, NirvanaRealm to, Map<NumAssetType, List<String>> assetMap)
    {
        List<String> selAssets = null;
        if (assetMap != null)
        {
            selAssets = assetMap.get(NumAssetType.XACONNECTIONFACTORY); // get
                                                                        // list
                                                                        // of
                                                                        // assets
                                                                        // specifically
                                                                        // selected
                                                                        // for
                                                                        // copy
            if (selAssets == null || selAssets.isEmpty()) // if assets are is
                                                          // empty for copy
                                                          // return
            {
                return;
            }
        }

        ChannelSet fromChannelset = from.getChannelSet();
        ChannelSet toChannelSet = to.getChannelSet();

        // The target gets an empty ChannelSet when it has none, so copyEntries always has a set to
        // add to; this happens even when the source has no channel set and nothing is copied.
        if (toChannelSet == null)
        {
            to.setChannelSet(new ChannelSet());
            toChannelSet = to.getChannelSet();
        }
        if (fromChannelset != null)
        {
            copyEntries(fromChannelset, toChannelSet, selAssets);
        }
    }

    /**
     * Returns the events of the default context channel that have an "alias.stringRefAddr.type"
     * property equal to "XAConnectionFactory", ignoring case. The result is null when the realm
     * has no channel set or no default context channel, and empty when that channel has no events
     * set.
     */
    private List<Event> getXaConnectionFactoryList(NirvanaRealm realm)
    {
        ChannelEntry defaultContextChannel = null;
        List<Event> xaConnectionFactoryList = null;
        ChannelSet channelSet = realm.getChannelSet();

        if (channelSet == null)
        {
            return null;
        }

        defaultContextChannel = NumDeployerUtils.getDefaultContextChannel(channelSet);

        if (defaultContextChannel != null)
        {
            xaConnectionFactoryList = new ArrayList<Event>();
            EventsSet eventSet = defaultContextChannel.getEventsSet();
            // Each event's property set is read without a null check, so every event is expected
            // to carry one.
            if (eventSet != null)
            {
                List<Event> events = eventSet.getEvent();
                for (Event event : events)
                {

                    EventPropSet eventPropSet = event.getEventPropSet();

                    List<EventProp> eventProps = eventPropSet.getEventProp();

                    for (EventProp eventProp : eventProps)
                    {

                        if (eventProp.getName().equalsIgnoreCase("alias.stringRefAddr.type")
                                && eventProp.getValue().equalsIgnoreCase("XAConnectionFactory"))
                        {

                            xaConnectionFactoryList.add(event);
                            // Stops at the first match so that an event is added only once, even
                            // if more than one of its properties matched.
                            break;
                        }
                    }

                }
            }
        }

        return xaConnectionFactoryList;
    }

    /**
     * Adds to the target's default context channel each source XA connection factory that is
     * selected (or every one, when selAssets is null) and not already present in the target by
     * JNDI name, creating the target default context channel from the source's when the target
     * lacks it.
     */
    private void copyEntries(ChannelSet fromChannelset, ChannelSet toChannelSet,
            List<String> selAssets)
    {
        ChannelEntry defaultContextChannelFromList = null;
        ChannelEntry defaultContextChannelToList = null;

        List<ChannelEntry> fromlist = fromChannelset.getChannelEntry();
        List<ChannelEntry> tolist = toChannelSet.getChannelEntry();

        // The source default context is found by the name "/naming/defaultContext", ignoring case;
        // if no entry has that name it stays null and no events are merged below.
        for (ChannelEntry entry : fromlist)
        {
            if (entry.getChannelAttributesEntry().getName().equalsIgnoreCase("/naming/defaultContext"))
            {

                defaultContextChannelFromList = entry;
                break;
            }
        }
        if (tolist == null)
        {
            tolist = new ArrayList<ChannelEntry>();
        }

        if (!tolist.isEmpty())
        {
            for (ChannelEntry entry : tolist)
            {
                if (entry.getChannelAttributesEntry().getName().equalsIgnoreCase("/naming/defaultContext"))
                {
                    defaultContextChannelToList = entry;
                    break;
                }
            }
            // The target lists channels but none of them is the default context, so one is built
            // from the source's entry and appended.
            if (defaultContextChannelToList == null)
            {
                defaultContextChannelToList = NumDeployerUtils
                        .createDefaultContextChannel(defaultContextChannelFromList);

                tolist.add(defaultContextChannelToList);
            }
        } else
        {
            // An empty target list gets the default context built from the source's entry.
            defaultContextChannelToList = NumDeployerUtils
                    .createDefaultContextChannel(defaultContextChannelFromList);

            tolist.add(defaultContextChannelToList);

        }
        // Events are merged only when both a source and a target default context exist.
        if (defaultContextChannelToList != null && defaultContextChannelFromList != null)
        {
            EventsSet eventsSetToList = defaultContextChannelToList.getEventsSet();
            // A newly built events set is attached to the target channel only by setEventsSet
            // below.
            if (eventsSetToList == null)
            {
                eventsSetToList = new EventsSet();
            }
            List<Event> eventsToList = eventsSetToList.getEvent();
           
            
            // JNDI names of the XA connection factories already in the target, used to skip
            // duplicates; events of other types do not block a copy.
            List<String> eventsNamesToList = new ArrayList<String>();

            if (eventsToList != null && !eventsToList.isEmpty())
            {

                for (Event eventNameToList : eventsToList)
                {
                    EventPropSet eventPropSet = eventNameToList.getEventPropSet();

                    List<EventProp> eventProps = eventPropSet.getEventProp();

                    for (EventProp eventProp : eventProps)
                    {

                        if (eventProp.getName().equalsIgnoreCase("alias.stringRefAddr.type")
                                && eventProp.getValue().equalsIgnoreCase("XAConnectionFactory"))
                        {
                            
                            eventsNamesToList.add(NumDeployerUtils.getJNDIConfigurationName(eventNameToList));
                            break;
                        }
                    }
                }
            }

            // The source set is wrapped in a throwaway realm so that getXaConnectionFactoryList
            // can be reused to filter it.
            NirvanaRealm fromRealm = new NirvanaRealm();
            fromRealm.setChannelSet(fromChannelset);
            // only the XA connection factories of the source context
            List<Event> eventsFromList = getXaConnectionFactoryList(fromRealm);
           
            
            
            if (eventsFromList != null)
            {
                for (Event xaCfFromList : eventsFromList)
                {

                    String xaCfName = NumDeployerUtils.getJNDIConfigurationName(xaCfFromList);
                    boolean add = true;

                    // Worked example: with selAssets [Y], a source holding X and Y, and a target
                    // holding X, only Y passes both checks and is added; with selAssets null, Y is
                    // added the same way, while X is skipped because the target already has it.
                    if (selAssets != null)
                    {
                        add = selAssets.contains(xaCfName);
                    }

              

                    if (!eventsNamesToList.contains(xaCfName) && add)
                    {
                        // The new event is built from the source event's attribute set and
                        // property set, keeping every property the source defined.
                        Event toEntry = new Event();
                        toEntry.setEventAttribSet(xaCfFromList.getEventAttribSet());

                        toEntry.setEventPropSet(xaCfFromList.getEventPropSet());
                        eventsToList.add(toEntry);
                    }
                }
                // Attaching the set matters when it was created above because the target channel
                // had none; otherwise the added events would not be reachable from the channel.
                defaultContextChannelToList.setEventsSet(eventsSetToList);
            }
        }
    }

}
