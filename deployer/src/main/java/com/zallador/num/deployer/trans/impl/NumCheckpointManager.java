/*
 * Checkpoints, restores, deletes, lists and simulates deployment of messaging realm assets on one
 * target, which is described by the connection properties. Each public operation opens a realm
 * connection into the shared _node field and works through the deployable or removable handlers
 * that NumAssetType returns. It then closes the connection in a finally block through close().
 * Because the connection lives in a single field, a close() from one call ends the connection of
 * any other call still running on the same instance. Results come back as AcdlReportMessage lists
 * or as NumAsset lists.
 */
package com.zallador.num.deployer.trans.impl;

import com.pcbsys.nirvana.nAdminAPI.nAdminIllegalArgumentException;
import com.pcbsys.nirvana.nAdminAPI.nLeafNode;
import com.pcbsys.nirvana.nAdminAPI.nNode;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.zallador.deployer.common.persistence.CheckpointedArtifact;
import com.zallador.deployer.common.persistence.PersistenceException;
import com.zallador.deployer.common.persistence.PersistenceManager;
import com.zallador.num.deployer.NumIDeployable;
import com.zallador.num.deployer.NumIRemovable;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.impl.NumAcdlReader;
import com.zallador.num.deployer.impl.NumMessageListener;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.trans.NumICheckpointManager;
import com.zallador.num.deployer.utils.NUMTarget;
import com.zallador.num.deployer.utils.NumAssetType;
import com.zallador.num.deployer.utils.NumDeployerUtils;
import com.webmethods.deployer.common.acdl.AcdlAssetProperty;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class NumCheckpointManager implements NumICheckpointManager {
    /**
     * May be null; only createCheckpoint checks for this, and it fails before connecting.
     */
    protected PersistenceManager _persistenceMgr;
    protected Map<String, String> _connProperties;
    /**
     * Connection for the operation in progress; null whenever no operation holds a connection,
     * because close() resets it.
     */
    private nRealmNode _node = null;
    /**
     * Built once from the connection properties and passed to every getConnection and handler
     * lookup.
     */
    NUMTarget numTarget = null;

    public NumCheckpointManager(PersistenceManager persistenceMgr, Map<String, String> connProperties) {
        _persistenceMgr = persistenceMgr;
        _connProperties = connProperties;
        numTarget = new NUMTarget(_connProperties);
    }

    @Override
    public List<AcdlReportMessage> createCheckpoint(String checkpointId, List<NumArtifact> artifactList) throws NumDeployerRuntimeException {
        if (_persistenceMgr == null) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_PERSISTENCE_MANAGER_NOT_SET);
        }
        // Collects the report messages produced by every deployable's checkpoint call; these are
        // returned only if persisting succeeds, otherwise the exception propagates.
        NumMessageListener msgListener = new NumMessageListener();
        try {
            _node = NumDeployerUtils.getConnection(numTarget);

            // get deployable asset types
            NumIDeployable[] deployables = NumAssetType.getDeployableAssets(_node, numTarget);

            // Accumulates checkpointed artifacts from every input artifact and is persisted once
            // after the loop, so an exception on any artifact means nothing is persisted under
            // checkpointId.
            List<CheckpointedArtifact> artifacts = new ArrayList<CheckpointedArtifact>();
            // construct map of asset artifact type and name to composite map
            for (NumArtifact artifact : artifactList) {
                // Rebuilt for each artifact, mapping asset type to a map of asset name to the
                // artifact's composite name.
                Map<NumAssetType, Map<String, String>> compositeMap = new HashMap<NumAssetType, Map<String, String>>();
                List<NumAsset> assetList = artifact.getAssetList();
                // A null or empty asset list fails the whole call, even when earlier artifacts
                // were already checkpointed in memory.
                if (assetList == null || assetList.isEmpty()) {
                    throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_EMPTY_ASSET_LIST);
                }
                for (NumAsset asset : assetList) {
                    String assetName = asset.getName();
                    NumAssetType assetType = asset.getType();

                    validateAsset(assetType, asset);
                    Map<String, String> assetMap = compositeMap.get(assetType);
                    if (assetMap == null) {
                        assetMap = new HashMap<String, String>();
                        compositeMap.put(assetType, assetMap);
                    }
                    // When a name repeats within one artifact the first entry is kept; the value
                    // would be the same composite name anyway.
                    if (!assetMap.containsKey(assetName)) {

                        assetMap.put(assetName, artifact.getCompositeName());
                    }
                }
                // checkpoint of all specified deployable asset types

                for (NumIDeployable deployable : deployables) {
                    // Every deployable receives the whole map for this artifact; a null result
                    // adds nothing.
                    List<CheckpointedArtifact> chkList = deployable.checkpoint(compositeMap, msgListener);
                    if (chkList != null)
                        artifacts.addAll(chkList);
                }

            }

            // persist checkpointed artifacts using persistence manager
            try {
                _persistenceMgr.persistCheckpointedArtifacts(checkpointId, artifacts);

            } catch (PersistenceException e) {
                // Persistence failures are wrapped with their localized message and the original
                // exception as cause.
                throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_PERSISTENCE_EXCP, e.getLocalizedMessage(), e);
            }
        } finally {
            close();
        }
        return msgListener.getAcdlReportMessages();

    }

    /**
     * Requires the id to start with the type string followed by a colon: with type string "T",
     * "T:orders" passes and "U:orders" throws. A null id throws NullPointerException.
     */
    private void validateAsset(NumAssetType type, NumAsset asset) throws NumDeployerRuntimeException {
        String assetId = asset.getId();
        if (!assetId.startsWith(type.getType() + ":")) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_ASSETID, new String[] { asset.getId(), type.getType() });
        }
    }

    @Override
    public List<AcdlReportMessage> activateCheckpoint(List<CheckpointedArtifact> artifacts) throws NumDeployerRuntimeException {
        // Deletion messages are added before the load messages, matching the order of the steps.
        List<AcdlReportMessage> msgs = new ArrayList<AcdlReportMessage>();
        NumMessageListener listener = new NumMessageListener();
        Unmarshaller um = null;
        try {
            // The unmarshaller is created before any connection is opened, so a JAXB setup failure
            // leaves nothing to close.
            JAXBContext jc = JAXBContext.newInstance("com.pcbsys.nirvana.nAdminAPI.xml");
            um = jc.createUnmarshaller();
        } catch (JAXBException e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_ACTIVATECHECKPOINT_FAILED, new String[] { e.getMessage() }, e);
        }
        try {
            _node = NumDeployerUtils.getConnection(numTarget);
            // A single realm object that all checkpointed artifacts are merged into, so each
            // deployable loads everything in one call. It is created on the first artifact; with
            // an empty artifact list it stays null and load receives null.
            NirvanaRealm to = null;
            List<NumAsset> toBeDeleted = new ArrayList<NumAsset>();
            for (CheckpointedArtifact checkpointedArtifact : artifacts) {
                if (to == null) {
                    to = new NirvanaRealm();
                }
                InputStream is = null;
                // An artifact marked missing did not exist when the checkpoint was taken, so
                // restoring it means deleting it rather than loading it.
                if (!checkpointedArtifact.isMissingArtifact()) {
                    is = checkpointedArtifact.getArtifactBinary();
                    NirvanaRealm from = null;
                    try {
                        from = (NirvanaRealm) um.unmarshal(is);
                    } catch (JAXBException e) {
                        throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_ACTIVATECHECKPOINT_FAILED, new String[] { e.getMessage() }, e);
                    } finally {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the part of the stored realm that belongs to this artifact's type is
                    // copied into the merged realm.
                    copy(from, to, NumAssetType.getAssetType(checkpointedArtifact.getArtifactType()));
                } else {
                    NumAssetType type = NumAssetType.getAssetType(checkpointedArtifact.getArtifactType());
                    // Rebuilds the full type-prefixed id, because deleteAssets validates and
                    // re-parses ids in that form.
                    String id = NumDeployerUtils.getFullAssetName(type, checkpointedArtifact.getArtifactId());
                    NumAsset asset = new NumAsset(id, type);
                    toBeDeleted.add(asset);
                }
            }
            NumIDeployable deployables[] = NumAssetType.getDeployableAssets(_node, numTarget);
            for (NumIDeployable deployable : deployables) {
                // Each deployable gets its own empty property map.
                deployable.load(to, listener, new HashMap<String, List<AcdlAssetProperty>>());
            }
            // deleteAssets opens its own connection into _node, so the current one is closed
            // first; otherwise it would be overwritten and left open.
            close();
            msgs.addAll(deleteAssets(toBeDeleted));
            msgs.addAll(listener.getAcdlReportMessages());
        } finally {
            // After a normal run _node is already null, so this only acts when an exception left a
            // connection open.
            close();
        }
        return msgs;
    }

    /**
     * Chooses the handler through the current _node, so it expects an open connection, as in
     * activateCheckpoint.
     */
    public void copy(NirvanaRealm from, NirvanaRealm to, NumAssetType type) {
        NumIDeployable deployable = NumAssetType.getDeployable(_node, type);
        deployable.copy(from, to, null);
    }

    @Override
    public void close() {
        // The null check and reset make repeated calls no-ops, so several finally blocks can call
        // close in turn.
        if (_node != null) {
            _node.close();
            _node = null;
        }
    }

    @Override
    public List<AcdlReportMessage> deleteAssets(List<NumAsset> assetList) throws NumDeployerRuntimeException {
        try {
            List<AcdlReportMessage> repList = new ArrayList<AcdlReportMessage>();
            _node = NumDeployerUtils.getConnection(numTarget);

            // Groups normalized names by type so that every removable receives all requested names
            // in one map.
            Map<NumAssetType, List<String>> map = new HashMap<NumAssetType, List<String>>();
            for (NumAsset asset : assetList) {
                NumAssetType type = asset.getType();
                // Validation runs before parsing; element 1 of the parsed id is taken as the name.
                NumDeployerUtils.validateAsset(asset.getId(), type);

                String assetdetails[] = NumDeployerUtils.parseAssetId(asset.getId());
                String assetName = assetdetails[1];

                List<String> assets = map.get(type);
                if (assets == null) {
                    assets = new ArrayList<String>();
                    map.put(type, assets);
                }

                // Names are not de-duplicated here, so an asset given twice appears twice in its
                // type's list.
                assetName = NumDeployerUtils.normalizeAssetName(type, assetName);
                assets.add(assetName);
            }
            NumIRemovable removables[] = NumAssetType.getRemovableAssets(_node, numTarget);
            for (NumIRemovable removable : removables) {
                repList.addAll(removable.delete(map));
            }

            // The finally block closes the connection before the list reaches the caller.
            return repList;
        } finally {
            close();
        }

    }

    @Override
    public List<NumAsset> listAssets(List<NumAssetType> assetTypes) throws NumDeployerRuntimeException {
        List<NumAsset> assetList = new ArrayList<NumAsset>();
        // getConnection sits outside the try, so its exceptions propagate unwrapped, while every
        // exception inside the loop is wrapped.
        _node = NumDeployerUtils.getConnection(numTarget);
        try {
            // Only types in the deletable list can be listed; any other type fails the whole call,
            // and results gathered so far are discarded.
            List<NumAssetType> listableAssets = NumAssetType.getDeletableAssets();
            for (NumAssetType assettype : assetTypes) {
                if (!listableAssets.contains(assettype)) {
                    throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_UNSUPPORTED_OPERATION, new String[] { assettype.getType() });
                }
                // Becomes the path of each listed asset; it is null for a type missing from the
                // folder map.
                String foldername = NumAssetType.getAssetFolderMap().get(assettype);
                assetList.addAll(getAssets(assettype, NumDeployerUtils.getAsset(assettype, _node, numTarget), foldername));

            }
        } catch (Exception e) {
            // Any exception, including the NumDeployerRuntimeException thrown above, is wrapped
            // again in a new NumDeployerRuntimeException.
            throw new NumDeployerRuntimeException(e);
        }finally{
            close();
        }
        return assetList;
    }

    /**
     * Turns raw names into assets marked as existing: with type string "T", "orders" becomes id
     * "T:orders" with full name "orders" and the given folder as path.
     */
    List<NumAsset> getAssets(NumAssetType type, List<String> assetList, String folderName) {
        List<NumAsset> list = new ArrayList<NumAsset>();
        for (String id : assetList) {
            NumAsset asset = new NumAsset(type.getType() + ":" + id, type);
            asset.setExists(true);
            asset.setFullName(id);
            asset.setPath(folderName);
            list.add(asset);
        }
        return list;
    }

    @Override
    public List<NumAsset> getAssetReferences(List<NumAsset> assetList) throws NumDeployerRuntimeException {
        List<NumAsset> list = new ArrayList<NumAsset>();
        _node = NumDeployerUtils.getConnection(numTarget);
        try {
            // All channel joins and realm ACLs on the target are fetched once, whatever the
            // requested assets are.
            List<String> joins = NumDeployerUtils.getAsset(NumAssetType.CHANNELJOIN, _node, numTarget);
            List<String> acls = NumDeployerUtils.getAsset(NumAssetType.REALMACL, _node, numTarget);
            List<String> chNames = new ArrayList<String>();
            List<String> aclNames = new ArrayList<String>();
            List<NumAssetType> validTypes = NumAssetType.getVerifiableAssetTypes();
            for (NumAsset asset : assetList) {
                NumAssetType type = asset.getType();
                // Any type outside the verifiable set fails the whole call.
                if (!validTypes.contains(type)) {
                    throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_UNSUPPORTED_OPERATION, new String[] { type.getType() });
                }
                String[] assetDetails = NumDeployerUtils.parseAssetId(asset.getId());
                String assetName = assetDetails[1];
                NumDeployerUtils.validate(asset, assetDetails);

                // A join string such as "c~d" is split on "~", both ends are normalized, and
                // either end may match. With channel c requested, "c~d" and "e~c" both match. The
                // raw join string is kept and checked with contains, so a join shared by two
                // requested channels is reported once.
                if (type == NumAssetType.CHANNEL) {
                    assetName = NumDeployerUtils.getAssetName(assetName);
                    for (String join : joins) {
                        String[] token = join.split("~");
                        token[0] = NumDeployerUtils.getAssetName(token[0]);
                        token[1] = NumDeployerUtils.getAssetName(token[1]);
                        if ((token[0].equals(assetName) || token[1].equals(assetName)) && !chNames.contains(join)) {
                            chNames.add(join);
                        }
                    }
                } else if (type == NumAssetType.SECURITYGROUPS) {
                    // A security group is reported when a realm ACL of the same name exists; no
                    // duplicate check, so a group requested twice is reported twice.
                    if (acls.contains(assetName)) {
                        aclNames.add(assetName);
                    }
                }
            }
            // Found joins and ACLs are returned as assets under fixed folder names.
            list.addAll(getAssets(NumAssetType.CHANNELJOIN, chNames, "ChannelJoins"));
            list.addAll(getAssets(NumAssetType.REALMACL, aclNames, "Realm Acls"));
        } finally {
            close();
        }
        return list;

    }

    /**
     * Exceptions are not thrown to the caller: any exception adds one ERROR message after those
     * already gathered, and the list is returned.
     */
    public List<AcdlReportMessage> simulateAssetDeployment(InputStream acdlStream) {
        List<AcdlReportMessage> acdlReportMsg = new ArrayList<AcdlReportMessage>();
        // Starts empty so the catch block can still build a message when reading the ACDL fails
        // before the composite name is known.
        String compName = "";
        try {
            _node = NumDeployerUtils.getConnection(numTarget);
            NumAcdlReader acdlReader = new NumAcdlReader(acdlStream);
            // Dependency data is built before any of the resolution queries below.
            acdlReader.createDependencyList();
            compName = acdlReader.getCompositeName();
            String[] joins = acdlReader.getChannelJoinsInACDL();
            for (String join : joins) {
                String[] assetDetails = NumDeployerUtils.parseAssetId(join);
                // A join whose dependencies are not resolved within the ACDL is checked against
                // the channels on the target.
                boolean isDependencyMet = acdlReader.isChannelJoinDependencyResolved(join);
                if (!isDependencyMet) {
                    // The name part holds both channel names: "a~b" gives from channel a and to
                    // channel b, each normalized before lookup.
                    String[] details = assetDetails[1].split("~");
                    String from = NumDeployerUtils.normalizeAssetName(NumAssetType.CHANNEL, details[0]);
                    String to = NumDeployerUtils.normalizeAssetName(NumAssetType.CHANNEL, details[1]);
                    try {
                        nNode fromNode = _node.findNode(from);
                        nNode toNode = _node.findNode(to);
                        // Both ends must exist and be leaf nodes; success then yields two SUCCESS
                        // messages, one for each end.
                        if (fromNode != null && toNode != null && fromNode instanceof nLeafNode && toNode instanceof nLeafNode) {
                            String msg = NumResources.getMessage(NumResources.ACDL, NumResources.SIMULATESUCCESSFUL_DEPENDENCYEXISTSONTARGET, new String[] { from, assetDetails[1], from });
                            acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, compName, assetDetails[1], NumAssetType.CHANNELJOIN, null));
                            msg = NumResources.getMessage(NumResources.ACDL, NumResources.SIMULATESUCCESSFUL_DEPENDENCYEXISTSONTARGET, new String[] { to, assetDetails[1], to });
                            acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, compName, assetDetails[1], NumAssetType.CHANNELJOIN, null));
                        } else {
                            // Names the missing end or ends, e.g. "a,b" when both are absent. If
                            // both exist but one is not a leaf node, dep stays empty.
                            String dep = "";
                            if (fromNode == null && toNode != null) {
                                dep = from;
                            }
                            if (toNode == null && fromNode != null) {
                                dep = to;
                            }
                            if (fromNode == null && toNode == null) {
                                dep = from + "," + to;
                            }
                            String message = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_SIMULATEFAILED_MISSING_DEP, new String[] { join, dep });
                            acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, message, compName, assetDetails[1], NumAssetType.CHANNELJOIN, null));

                        }

                    } catch (nAdminIllegalArgumentException e) {
                        // A bad name only fails this join; the loop goes on with the next join.
                        String message = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_SIMULATEFAILED, new String[] { e.getMessage() });
                        acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, message, compName, assetDetails[1], NumAssetType.CHANNELJOIN, null));
                    }
                } else {
                    String msg = NumResources.getMessage(NumResources.ACDL, NumResources.SIMULATEASSETSUCCESSFUL, new String[] { join });
                    acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, compName, join, NumAssetType.CHANNELJOIN, null));

                }
            }
            String[] acls = acdlReader.getRealAclsInACDL();
            // Security group names on the target are fetched once; the name part of each
            // unresolved ACL dependency is looked up in this list.
            List<String> gps = NumDeployerUtils.getSecurityGps(_node);
            for (String acl : acls) {
                boolean isDependencyMet = acdlReader.isRealmAclDependencyResolved(acl);
                if (!isDependencyMet) {
                    List<String> aclDepList = acdlReader.getRealmAclDependency(acl);
                    for (String aclName : aclDepList) {
                        String[] details = NumDeployerUtils.parseAssetId(aclName);
                        if (gps.contains(details[1])) {
                            String msg = NumResources.getMessage(NumResources.ACDL, NumResources.SIMULATESUCCESSFUL_DEPENDENCYEXISTSONTARGET, new String[] { aclName, acl, aclName });
                            acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, compName, acl, NumAssetType.REALMACL, null));
                        } else {
                            String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_SIMULATEFAILED_MISSING_DEP, new String[] { acl, aclName });
                            acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg, compName, acl, NumAssetType.REALMACL, null));
                        }
                    }
                } else {
                    String msg = NumResources.getMessage(NumResources.ACDL, NumResources.SIMULATEASSETSUCCESSFUL, new String[] { acl });
                    acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, compName, acl, NumAssetType.REALMACL, null));

                }
            }
            String[] secGps = acdlReader.getSecurityGpsInACDL();
            // The same lookup is repeated here for security groups that depend on other groups.
            List<String> sgps = NumDeployerUtils.getSecurityGps(_node);
            for (String gp : secGps) {

                boolean isDependencyMet = acdlReader.isSecurityGpsDependencyResolved(gp);
                if (!isDependencyMet) {
                    List<String> secGpList = acdlReader.getSecurityGpsDependency(gp);
                    for (String gpName : secGpList) {
                        String[] depDetails = NumDeployerUtils.parseAssetId(gpName);
                        if (sgps.contains(depDetails[1])) {
                            String msg = NumResources.getMessage(NumResources.ACDL, NumResources.SIMULATESUCCESSFUL_DEPENDENCYEXISTSONTARGET, new String[] { gpName, gp, gpName });
                            acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, compName, gp, NumAssetType.SECURITYGROUPS, null));

                        } else {
                            String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_SIMULATEFAILED_MISSING_DEP, new String[] { gp, gpName });
                            acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg, compName, gp, NumAssetType.SECURITYGROUPS, null));

                        }

                    }
                } else {
                    String msg = NumResources.getMessage(NumResources.ACDL, NumResources.SIMULATEASSETSUCCESSFUL, new String[] { gp });
                    acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, compName, gp, NumAssetType.SECURITYGROUPS, null));

                }
            }
            // Only when the ACDL has no joins, ACLs or groups is one generic success message
            // added, with an empty asset name and no type.
            if (joins.length == 0 && acls.length == 0 && secGps.length == 0) {
                String msg = NumResources.getMessage(NumResources.ACDL, NumResources.SIMULATESUCCESSFUL);
                acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.SUCCESS, msg, compName, "", null, null));
            }

        } catch (Exception e) {
            String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_SIMULATEFAILED, new String[] { e.getMessage() });
            acdlReportMsg.add(NumDeployerUtils.constructReportMsg(AcdlReportMessage.MessageType.ERROR, msg, compName, "", null, e));
            return acdlReportMsg;
        } finally {
            close();
        }

        return acdlReportMsg;
    }
}
