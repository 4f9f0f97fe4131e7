/*
 * Moves channel joins between a realm, checkpoint artifacts and realm definitions, and reports
 * each join's outcome as a localized report message. Joins are named "<from>~<to>": checkpoint
 * reads the live outbound joins of the selected source channels and marshals one artifact per
 * source channel. load recreates the joins in a realm definition on the node held here, delete
 * removes the named joins, and copy merges join entries from one realm definition into another.
 * The node given at construction is the anchor for every channel lookup. The composite name is
 * shared state: it labels every report, and checkpoint overwrites it with each join's composite.
 */
package com.zallador.num.deployer.assets;

import com.pcbsys.nirvana.nAdminAPI.nJoinDetails;
import com.pcbsys.nirvana.nAdminAPI.nLeafNode;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelAttributesEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelJoinEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelJoinSet;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelSet;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.ObjectFactory;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Implements the NumIDeployable and NumIRemovable interfaces. Provides
 * implementation to checkpoint channel joins, to load the asset definition
 * (create in this case) on the target realm and to remove it
 */
public class NumDeployerChannelJoinSet implements NumIDeployable, NumIRemovable {
    
    /**
     * Realm node used to find channels by name and to create, read and delete joins on them.
     */
    nRealmNode _node;
    /**
     * Composite name attached to every report message; it starts as the universal messaging type
     * and keeps whatever value checkpoint or setCompositeName last gave it.
     */
    String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();
    
    /**
     * Constructs a NumDeployerChannelJoinSet for the node
     * @param node
     *  nRealmNode to get channel joins from
     */
    public NumDeployerChannelJoinSet(nRealmNode node) {
        _node = node;
    }

    /**
     * Sets the composite label for later reports, but a later checkpoint call replaces it per join
     * from its asset map.
     */
    public void setCompositeName(String compName) {
        _compositeName = compName;
    }
    
    /**
     * Implements Checkpointing a list of channel joins
     * 
     * @param joinMap
     *            Map of Asset type and an Asset name in the format of <from
     *            channel>~<to channel> to be checkpointed
     * @param listener
     *            NumMessageListener
     * @return List of CheckpointedArtifact for the asset
     */
    @Override
    public List<CheckpointedArtifact> checkpoint(Map<NumAssetType, Map<String, String>> joinMap, NumMessageListener listener) {
        // Stays null and is returned as null, not as an empty list, when the map has no
        // CHANNELJOIN entry.
        List<CheckpointedArtifact> checkPointedArtifacts = null;
        Map<String, String> assetMap = joinMap.get(NumAssetType.CHANNELJOIN);
        if (assetMap == null) {
            return checkPointedArtifacts; // no joins to be checkpointed
        }
        // The asset map's keys are join names ("<from>~<to>") and its values are the composite
        // name of each join.
        List<String> joins = new ArrayList<String> (assetMap.keySet());
        checkPointedArtifacts = new ArrayList<CheckpointedArtifact>();
        List<String> foundFromChannels = new ArrayList<String>();
        List<String> foundJoins = new ArrayList<String>();
        List<String> missingJoins = new ArrayList<String>();
        // Starts with every requested join; joins found on the realm are subtracted later, leaving
        // those with no live counterpart.
        missingJoins.addAll(joins);
        
        for (String join : joins) {
            String[] joinDetails = join.split("~");
            String from = joinDetails[0];
            // Source channel names are given a leading "/" before the node lookup, and each is
            // kept once even when several joins share the same source.
            if (!from.startsWith("/")) {
                from = "/" + from;
            }
            if (!foundFromChannels.contains(from)) {
                foundFromChannels.add(from);
            }
        }
        
        List<nLeafNode> nodeList = new ArrayList<nLeafNode>();
        List<nLeafNode> checkpointNodeList = new ArrayList<nLeafNode>();
        // Collects into nodeList the leaf nodes under this realm that match the source channel
        // names.
        NumDeployerUtils.getNodes(_node, _node.getNodes(), foundFromChannels, nodeList, true);
        
        for (nLeafNode node : nodeList) {

            Enumeration join = node.getOutboundJoins();
            while (join.hasMoreElements()) {
                nJoinDetails details = (nJoinDetails) join.nextElement();

                // The candidate name is rebuilt from the live join's end points in the same
                // "<from>~<to>" form as the requested keys, so only exact matches are picked up.
                String from = NumDeployerUtils.getChannelName(node.getAbsolutePath());
                String to = NumDeployerUtils.getChannelName(details.getRemoteNode().getAbsolutePath());
                String joinName = from + "~" + to;
                
                // foundJoins and checkpointNodeList grow together, so index i in one pairs with
                // index i in the other. A node appears once for each of its matching joins.
                if ((joins.contains(joinName))) {
                    foundJoins.add(joinName);
                    checkpointNodeList.add(node);
                }
            }        
        }
        
        // removeAll drops every occurrence of each found name, so what remains are the requested
        // joins with no matching outbound join.
        missingJoins.removeAll(foundJoins);
        for (String join : missingJoins) {
            // Each join's own composite name is written into the shared field before its report is
            // built.
            _compositeName = assetMap.get(join);
            String fullname = NumDeployerUtils.getFullAssetName(NumAssetType.CHANNELJOIN, join);
            try {
                // A missing join still gets an artifact, built with its name and type, null as the
                // fourth argument and empty properties. It is reported as a successful checkpoint.
                CheckpointedArtifact checkPtArtifact = new CheckpointedArtifact(join, NumAssetType.CHANNELJOIN.getType(), true, null, new Properties());
                checkPointedArtifacts.add(checkPtArtifact);
                String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY, new String[]{fullname});
                listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, fullname, NumAssetType.CHANNELJOIN, null)); 
            } catch (PersistenceException e) {
                String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED, new String[] { fullname });
                listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, fullname, NumAssetType.CHANNELJOIN, e));               
            }           
        }

        // Example: requests a~b, a~c and x~y, where channel a has outbound joins to b and c. Then
        // foundJoins is [a~b, a~c] and checkpointNodeList is [A, A], and x~y was handled above as
        // missing.
        for (int i=0; i<checkpointNodeList.size(); i++) {         
            _compositeName = assetMap.get(foundJoins.get(i));
            String fullName = NumDeployerUtils.getFullAssetName(NumAssetType.CHANNELJOIN, foundJoins.get(i));
            try {
                // For that example, i=0 marshals channel A once with both joins, because
                // createJoins copies every selected join of the node; i=1 finds indexOf(A)=0 and
                // only reports success.
                nLeafNode node = checkpointNodeList.get(i);
                if (checkpointNodeList.indexOf(node) == i) { // one artifact per from channel, holding all its selected joins
                    NirvanaRealm realm = createJoins(node, joins);
                    checkPointedArtifacts.add(NumDeployerUtils.marshalRealm(realm, node.getAbsolutePath(), NumAssetType.CHANNELJOIN));
                }
                String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY, new String[]{fullName});
                listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, fullName, NumAssetType.CHANNELJOIN, null));
            } catch (Exception e) {
                String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED, new String[] { fullName });
                listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, fullName, NumAssetType.CHANNELJOIN, e));        
            }
        }
        
        return checkPointedArtifacts;
    }

    private NirvanaRealm createJoins(nLeafNode node, List<String> joins) throws Exception {
        // Starts from the realm definition that NumDeployerUtils returns for this realm's name,
        // and adds a channel set if it has none.
        NirvanaRealm realm = NumDeployerUtils.getRealm(_node.getRealm().getName());
        ObjectFactory objFactory = new ObjectFactory();
        ChannelSet chanset = null;
        if (realm.getChannelSet() == null) {
            chanset = objFactory.createChannelSet();
            realm.setChannelSet(chanset);
        } else {
            chanset = realm.getChannelSet();
        }
        // A new channel entry is appended to the channel set's own list; the realm returned is
        // then marshalled by the caller under the node's absolute path.
        List chanlist = chanset.getChannelEntry();
        
        ChannelEntry chanentry = objFactory.createChannelEntry();
        ChannelJoinSet joinSet = createChannelJoinSet(node, objFactory, joins);
        // createChannelJoinSet returns null when none of the node's outbound joins is in the
        // selection, and the entry is then added without a join set.
        if (joinSet != null) {
            chanentry.setChannelJoinSet(joinSet);   
        } 
        chanlist.add(chanentry);
        return realm;
    }

    /**
     * Implements create Channel Joins. Create all channel joins irrespective of
     * whether they are present on target.
     */
    @Override
    public void load(NirvanaRealm realm, NumMessageListener listener,
            Map<String, List<AcdlAssetProperty>> prop) {
        // A realm without a channel set loads nothing and sends no messages.
        ChannelSet chanSet = realm.getChannelSet();
        if (chanSet != null) {
            List chanList = chanSet.getChannelEntry();
            for (Object chanObj : chanList) {
                try {
                    ChannelEntry chan = (ChannelEntry) chanObj;
                    ChannelJoinSet joinSet = chan.getChannelJoinSet();
                    if (joinSet == null) {
                        continue;
                    }

                    // Channel names in the definition may carry a leading "$"; it is removed
                    // before the name is looked up on the realm node.
                    String chName = chan.getChannelAttributesEntry().getName();
                    if (chName.startsWith("$")) {
                        chName = chName.substring(1);
                    }

                    // A failed cast here, or a channel entry without attributes, is caught by the
                    // outer handler. That reports one import error and skips the remaining joins
                    // of this channel entry only.
                    nLeafNode from = (nLeafNode) _node.findNode(chName);
                    List<ChannelJoinEntry> joinList = joinSet.getChannelJoinEntry();
                    
                    for (Object joinObj : joinList) {
                        ChannelJoinEntry join = (ChannelJoinEntry) joinObj;
                        // Each join of a channel whose source is missing gets its own error
                        // report, with the name taken from the entry's from and to fields.
                        if (from != null) {
                            nLeafNode to = (nLeafNode) _node.findNode(join.getTo());
                            if (to != null) {
                                String joinName = NumDeployerUtils.formJoinName(from.getAbsolutePath(), to.getAbsolutePath());
                                try {
                                    // A null archival flag is treated like false, giving a normal
                                    // join with hop count, filter and purge setting; only an
                                    // explicit true makes an archive join, which takes only the
                                    // filter.
                                    if (join.isArchival() != null && join.isArchival() == false) {
                                        from.join(to, true, join.getHopcount(), join.getFilter(), join.isAllowPurge());
                                    } else if (join.isArchival() == null) {
                                        from.join(to, true, join.getHopcount(), join.getFilter(), join.isAllowPurge());
                                    } else {
                                        from.archiveJoin(to, join.getFilter());
                                    }   
                                    String msg = NumResources.getMessage(NumResources.ACDL, NumResources.IMPORT_JOIN_SUCCESS, new String[] {joinName});
                                    listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, joinName, NumAssetType.CHANNELJOIN, null));
                                    continue;
                                } catch (Exception e) {
                                    // Only a message containing "is already joined" after its
                                    // first character counts as an existing join. indexOf returns
                                    // 0 when the text starts the message, so that case falls
                                    // through to the plain error report.
                                    if (e.getMessage() != null && e.getMessage().indexOf("is already joined") > 0) {
                                        try {
                                            // The existing join is deleted and then created again
                                            // with the definition's settings, so the target ends
                                            // up with this definition's settings rather than the
                                            // old ones. A failure at either step is reported as an
                                            // import error.
                                            from.deleteJoin(to);
                                            if (join.isArchival() != null && join.isArchival()) {
                                                from.archiveJoin(to, join.getFilter());
                                            } else {
                                                from.join(to, true, join.getHopcount(), join.getFilter(), join.isAllowPurge());
                                            }
                                            String msg = NumResources.getMessage(NumResources.ACDL, NumResources.JOIN_RECREATED, new String[] {from.getAbsolutePath(), to.getAbsolutePath()});
                                            // A successful recreation is reported with the MESSAGE
                                            // type, not SUCCESS, and carries the original
                                            // exception.
                                            listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.MESSAGE, msg, _compositeName, joinName, NumAssetType.CHANNELJOIN, e));
                                            continue;
                                        } catch (Exception retryException) {
                                            String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_JOIN, new String[] {from.getAbsolutePath(), to.getAbsolutePath(), retryException.getMessage()});
                                            listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, joinName, NumAssetType.CHANNELJOIN, retryException));
                                            continue;
                                        }
                                    }
                                    String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORT_JOIN, new String[] {from.getAbsolutePath(), to.getAbsolutePath(), e.getMessage()});
                                    listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, joinName, NumAssetType.CHANNELJOIN, e));
                                }
                            } else {
                                String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_TARGET_DOES_NOT_EXIST, new String[]{join.getFrom() + "~" + join.getTo()});
                                listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, join.getFrom() + "~" + join.getTo(), NumAssetType.CHANNELJOIN, null));                                
                            }
                        } else {
                            String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_SRC_DOES_NOT_EXIST, new String[] { join.getFrom() + "~" + join.getTo() });
                            listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, join.getFrom() + "~" + join.getTo(), NumAssetType.CHANNELJOIN, null));
                        }
                    }
                    
                } catch (Exception e) {                      
                    // The report for this handler has an empty asset name, because the failure
                    // belongs to the channel entry rather than to one join.
                    String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORTING_ASSET, new String[] { NumAssetType.CHANNELJOIN.getType(), e.getMessage()});
                    listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, "", NumAssetType.CHANNELJOIN, e));                       
                }
            }
        }
    }
    
    
    /**
     * Implements Remove the specified channel joins. If channel is not
     * available, then skip
     * 
     * @param map
     *            of Asset type and an Asset name in the format of <from
     *            channel>~<to channel> to be removed
     * @return List of AcdlReportMessage for the assets
     */
    @Override
    public List<AcdlReportMessage> delete(Map<NumAssetType, List<String>> map) {
        List<AcdlReportMessage> reportMsgList = new ArrayList<AcdlReportMessage>();

        // Without a CHANNELJOIN entry the method returns an empty list of reports.
        List<String> joinNames = map.get(NumAssetType.CHANNELJOIN);
        if (joinNames != null) {
            List<String> fromChannels = new ArrayList<String>();
            List<String> missingJoins = new ArrayList<String>();
            missingJoins.addAll(joinNames);
            
            for (String join : joinNames) {
                String[] joinName = join.split("~");
                // Source channel names are normalized as channel assets and kept once each, to
                // select the nodes whose outbound joins are scanned.
                String normalizedName = NumDeployerUtils.normalizeAssetName(NumAssetType.CHANNEL, joinName[0]);
                if (!fromChannels.contains(normalizedName)) {
                    fromChannels.add(normalizedName);
                }
            }

            List<nLeafNode> nodeList = new ArrayList<nLeafNode>();           
            NumDeployerUtils.getNodes(_node, _node.getNodes(), fromChannels, nodeList, true);
            
            for (nLeafNode node : nodeList) {
                Enumeration<nJoinDetails> joinEnum = node.getOutboundJoins();
                while (joinEnum.hasMoreElements()) {
                    nJoinDetails join = joinEnum.nextElement();
                    String joinName = "";
                    try {
                        String fromName = node.getAbsolutePath();
                        // The remote end is looked up again through the realm node; if it is not
                        // found, the cast or getAbsolutePath throws, and the catch below reports
                        // the failure.
                        nLeafNode to = (nLeafNode) _node.findNode(join.getRemoteNode().getAbsolutePath());
                        String toName = to.getAbsolutePath();
                        joinName = NumDeployerUtils.getChannelName(fromName) + "~" + NumDeployerUtils.getChannelName(toName);
                        if (joinNames.contains(joinName)) {
                            node.deleteJoin(to);
                            // remove(Object) drops the first occurrence only, so a name listed
                            // twice stays once in missingJoins and is also reported as missing.
                            missingJoins.remove(joinName);
                            String msg = NumResources.getMessage(NumResources.ACDL, NumResources.DELETE_SUCCESS, new String[] {NumAssetType.CHANNELJOIN.getType(), joinName});
                            reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, joinName, NumAssetType.CHANNELJOIN, null));
                        }
                    } catch (Exception e) {
                        // joinName is still empty if the failure happened before it was built, and
                        // the message names the source channel from its attributes.
                        String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_DELETE_ASSET_FAILURE, new String[] { NumAssetType.CHANNELJOIN.getType(), node.getAttributes().getName(), e.getMessage() });
                        reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, _compositeName, joinName, NumAssetType.CHANNELJOIN, e));                        
                    }
                }        
            }
            
            // Requested joins that matched no outbound join are reported with the MISSING_ASSET
            // message but with SUCCESS type, so a missing join does not count as an error.
            for (String missing : missingJoins) {
                String assetName = NumDeployerUtils.getFullAssetName(NumAssetType.CHANNELJOIN, missing);
                String msg = NumResources.getMessage(NumResources.ACDL, NumResources.MISSING_ASSET, new String[] {assetName});
                reportMsgList.add(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, _compositeName, missing, NumAssetType.CHANNELJOIN, null));
            }
        }

        return reportMsgList;
    }
    
    /**
     * Given two NirvanaRealms this method copies the Channel Joins from the fromRealm to the toRealm.
     * If assetmap is provided then copy is restricted to only those assets that are in the list.
     * Joins whose 'from' channel is already outbound joined to the same 'to' channel on the target are skipped;
     * 'from' channels missing on the target are added to it.
     * 
     * @param fromRealm
     *      Source NirvanaRealm
     * @param toRealm
     *      Target NirvanaRealm
     * @param assetMap
     *      Map of Asset type and an Asset names to be copied if copying all this "could" be null
     */
    @Override
    public void copy(NirvanaRealm fromRealm, NirvanaRealm toRealm, Map<NumAssetType, List<String>> assetMap) {

        List<String> selAssets = null;
        // A null asset map, or one without a CHANNELJOIN entry, leaves selAssets null, which
        // copyEntries treats as "copy every join".
        if (assetMap != null) {
            selAssets = assetMap.get(NumAssetType.CHANNELJOIN); // list of the selected assets only.
        }
        
        ChannelSet fromChannelset = fromRealm.getChannelSet();
        ChannelSet toChannelSet = toRealm.getChannelSet();
        // The target gets an empty channel set if it has none, so the merge below has a list to
        // add entries to.
        if (toChannelSet == null) {
            toRealm.setChannelSet(new ChannelSet());
            toChannelSet = toRealm.getChannelSet();
        }
        if (fromChannelset != null) {
            List<ChannelEntry> fromlist = fromChannelset.getChannelEntry();
            List<ChannelEntry> tolist = toChannelSet.getChannelEntry();
            // A null entry list is replaced by a local list so that copyEntries always gets a list
            // it can read and extend.
            if (tolist == null) {
                tolist = new ArrayList<ChannelEntry>();
            }
            copyEntries(fromlist, tolist, selAssets);
        }
        
    }
    
    private void copyEntries(List<ChannelEntry> fromlist, List<ChannelEntry> tolist, List<String> selAssets) {
        // First pass: for every target channel, keyed by its name without "$" after
        // getChannelName, the names of the joins it already holds in "<from>~<to>" form.
        Map<String, List<String>> joinsMap = new HashMap<String, List<String>>();
        for (ChannelEntry entry : tolist) {
            String name = NumDeployerUtils.getChannelName(entry.getChannelAttributesEntry().getName().replaceFirst("^\\$", ""));
            ChannelJoinSet joinSet = entry.getChannelJoinSet();
            if (joinSet != null) {
                List<ChannelJoinEntry> joins = joinSet.getChannelJoinEntry();
                for (ChannelJoinEntry join : joins) {
                    List<String> joinList = joinsMap.get(name);
                    if (joinList == null) {
                        joinsMap.put(name, new ArrayList<String>());
                    }
                    joinList = joinsMap.get(name);
                    String joinName = NumDeployerUtils.getChannelName(join.getFrom()) + "~" + NumDeployerUtils.getChannelName(join.getTo());
                    joinList.add(joinName);
                }
            }
        }
        // Second pass: source joins grouped by source channel name. A key is created for every
        // source channel that has joins, even when none of them is selected, so step three can
        // still add that channel to the target.
        Map<String, List<ChannelJoinEntry>> map = new HashMap<String, List<ChannelJoinEntry>>();
        for (ChannelEntry entry : fromlist) {
            ChannelJoinSet joinSet = entry.getChannelJoinSet();
            if (joinSet != null) {
                List<ChannelJoinEntry> joins = joinSet.getChannelJoinEntry();
                for (ChannelJoinEntry join : joins) {
                    String name = NumDeployerUtils.getChannelName(join.getFrom());
                    List<ChannelJoinEntry> joinList = map.get(NumDeployerUtils.getChannelName(join.getFrom()));
                    if (joinList == null) {
                        // get just above returned null for a new key, so the list is put here and
                        // fetched again below before the first add.
                        map.put(NumDeployerUtils.getChannelName(join.getFrom()), new ArrayList<ChannelJoinEntry>());
                    }
                    
                    String joinName = NumDeployerUtils.getChannelName(join.getFrom()) + "~" + NumDeployerUtils.getChannelName(join.getTo());
                    boolean add = true;
                    if (selAssets != null) {
                        add = selAssets.contains(joinName);
                    }
                    List<String> existingToJoinNames = joinsMap.get(name);
                    // A join is kept only if the target channel with the same name does not
                    // already list the same "<from>~<to>" name. Example: a target with a~b under
                    // channel a, given source joins a~b and a~c with no selection, receives only
                    // a~c.
                    if ((((existingToJoinNames != null) && (!existingToJoinNames.contains(joinName))) || (existingToJoinNames == null))) {
                        if (add) {
                            joinList = map.get(NumDeployerUtils.getChannelName(join.getFrom()));
                            joinList.add(join);
                        }
                    }
                }
            }
        }
        // Third pass: each source channel not already in the target, under its bare or
        // "$"-prefixed name, is added as a new entry named "$" plus the name, with attributes but
        // no other settings.
        Iterator<String> itr = map.keySet().iterator();
        while (itr.hasNext()) {
            String chName = itr.next();
            boolean isPresent = isChannelPresent(tolist, chName);
            if (isPresent == false) {
                ChannelEntry entry = new ChannelEntry();
                entry.setChannelAttributesEntry(new ChannelAttributesEntry());
                entry.getChannelAttributesEntry().setName("$" + chName);
                tolist.add(entry);
            }
        }
       
        // Fourth pass: every target entry gets a join set, created empty if missing, even when no
        // joins are added to it.
        for (ChannelEntry entry : tolist) {
            ChannelJoinSet joinSet = entry.getChannelJoinSet();
            if (joinSet == null) {
                joinSet = new ChannelJoinSet();
                entry.setChannelJoinSet(joinSet);
            }
            List<ChannelJoinEntry> toJoins = joinSet.getChannelJoinEntry();
            String chName = entry.getChannelAttributesEntry().getName();
            if (chName.startsWith("$")) {
                chName = chName.substring(1);
            }
            // Entries are matched to the grouped source joins by name with one leading "$"
            // removed. The same join objects are added, not copies, so source and target lists
            // share them.
            List<ChannelJoinEntry> fromJoins = map.get(chName);
            if (fromJoins != null) {
                for (ChannelJoinEntry join : fromJoins) {
                    if (join != null) {
                        toJoins.add(join);
                    }
                }
            }
        }        
    }
    
    /**
     * Private method to check if a given channel is present in the given channelList
     * 
     * @param channelList
     *      list to check if the channel is present
     * @param chName
     *      Channel to be checked
     * @return boolean 
     *      <tt>true</tt>
     *          If channel name is present in the channelList
     *      <tt>false</tt>
     *          If channel name is not present in the channelList
     */    
    private boolean isChannelPresent(List<ChannelEntry> channelList, String chName) {
        // A null list, or one whose entries all lack attributes, gives false.
        boolean retVal = false;
        if (channelList != null) {
            for (Iterator iterator = channelList.iterator(); iterator.hasNext();) {
                ChannelEntry entry = (ChannelEntry) iterator.next();

                ChannelAttributesEntry attrEntry = entry.getChannelAttributesEntry();
                if (attrEntry != null) {
                    // Matches either the bare name or the "$"-prefixed form, the two ways a
                    // channel name can appear in a definition.
                    if (attrEntry.getName().equals(chName) || attrEntry.getName().equals("$" + chName)) {
                        retVal = true;
                        break;
                    }
                }
            }
        }
        return retVal;
    }
    
    private ChannelJoinSet createChannelJoinSet(nLeafNode node, ObjectFactory objFactory, List<String> chkJoins) throws Exception {
        Enumeration joinEnum = null;
        
        ChannelJoinSet chanjoinset = objFactory.createChannelJoinSet();
        List chanjoinlist = chanjoinset.getChannelJoinEntry();
        // On a clustered realm both end points are written by channel attribute name instead of
        // absolute path, and the join name used for the selection check is built from those names.
        boolean isClustered = node.getRealm().getCluster() != null;
        int count = 0;
        joinEnum = node.getOutboundJoins();
        if (joinEnum != null) {
            while (joinEnum.hasMoreElements()) {
                nJoinDetails join = (nJoinDetails) joinEnum.nextElement();
                
                String from = node.getAbsolutePath();
                String to = join.getRemoteNode().getAbsolutePath();
                if (isClustered) {
                    from = node.getAttributes().getName();
                    to = join.getRemoteNode().getAttributes().getName();
                }
                
                String joinName = NumDeployerUtils.getChannelName(from) + "~" + NumDeployerUtils.getChannelName(to);
                // Only outbound joins whose name is in the checkpoint selection are written, with
                // filter, hop count, purge setting, archival flag and both end points copied from
                // the live join.
                if ((chkJoins.contains(joinName))) {
                    ChannelJoinEntry chanjoinentry = objFactory.createChannelJoinEntry();
                    chanjoinentry.setTo(to);
                    chanjoinentry.setFilter(join.getSelector());
                    chanjoinentry.setHopcount(join.getHopCount());
                    chanjoinentry.setAllowPurge(join.allowPurgeRequests());
                    chanjoinentry.setFrom(from);
                    chanjoinentry.setArchival(join.isArchival());
                    chanjoinlist.add(chanjoinentry);
                    count++;
                }
            }
        }
        // Returns null instead of an empty set when no join matched, so the caller can leave the
        // channel entry without a join set.
        if (count > 0) {
            return chanjoinset;
        }
        return null;
    }
    
}
