/*
 * Checks and filters deployment requests by asset type and passes the accepted ones to one
 * NumCheckpointManager, which is created on first use and shared by later calls under a lock on
 * this instance. deliverArtifact stores artifact streams under a deployment id through the
 * inherited persistence manager, and activateDeployment later reads them back and either simulates
 * them through the checkpoint manager or deploys each one with NumXMLDeployer. So a deployment id
 * has to be delivered before it can be activated. ping and verifyAssets open their own realm
 * connection and close it before returning.
 */
package com.zallador.num.deployer.trans.impl;

import com.pcbsys.nirvana.nAdminAPI.nConfigEntry;
import com.pcbsys.nirvana.nAdminAPI.nConfigGroup;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.zallador.deployer.common.persistence.CheckpointedArtifact;
import com.zallador.deployer.common.persistence.DeliveredArtifact;
import com.zallador.deployer.common.persistence.PersistenceException;
import com.zallador.num.deployer.NumIDeployer;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.impl.NumXMLDeployer;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.trans.NumIDeploymentManager;
import com.zallador.num.deployer.utils.NUMTarget;
import com.zallador.num.deployer.utils.NumAssetType;
import com.zallador.num.deployer.utils.NumDeployerUtils;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * NumDeploymentManager defines the entry point for deployment of Universal Messaging assets.
 * 
 */

public class NumDeploymentManager extends NumAbstractDeploymentManager
        implements NumIDeploymentManager {

    /**
     * Created lazily inside synchronized(this) by whichever method needs it first, then reused by
     * every later call on this instance.
     */
    private NumCheckpointManager nirvanaMgr;
    /**
     * Built once from the connection properties and used by ping and verifyAssets; invokeDeployer
     * builds its own target for each artifact.
     */
    private NUMTarget numtarget = null;

    /**
     * Get an instance of NumDeploymentManager
     * 
     * @param connProperties the connection properties pertaining to the target in which assets
     *        are to be deployed.
     */
    public NumDeploymentManager(Map<String, String> connProperties) {
        super(connProperties);
        numtarget = new NUMTarget(_connProperties);
    }

    /**
     * Each artifact's type comes from its first asset only. Artifacts with a null or empty asset
     * list are skipped without error, so if every artifact is skipped the result is an empty list
     * and the checkpoint manager is never called.
     */
    @Override
    public List<AcdlReportMessage> createCheckpoint(String checkpointId,
            List<NumArtifact> artifactList) throws NumDeployerRuntimeException {

        if (checkpointId == null || checkpointId.trim().isEmpty()) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_CHECKPOINTID);
        }

        List<NumArtifact> nirvanaAssetArtifacts = null;

        if (artifactList.isEmpty()) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_EMPTY_ARTIFACT_LIST);
        }

        for (NumArtifact artifact : artifactList) {

            List<NumAsset> assetList = artifact.getAssetList();

            if (assetList != null && !assetList.isEmpty()) {

                // Later assets in the same artifact are not type-checked; the whole artifact goes
                // with the first asset's type.
                NumAsset asset = assetList.get(0);
                NumAssetType type = asset.getType();
                List<NumAssetType> validAssets = NumAssetType.getDeployableAssets();
                if (validAssets.contains(type)) {

                    if (nirvanaAssetArtifacts == null) {
                        nirvanaAssetArtifacts = new ArrayList<NumArtifact>();
                    }

                    // this is to be deployed by nirvana deployer
                    nirvanaAssetArtifacts.add(artifact);
                } else {
                    // The loop stops at the first bad artifact, so nothing is checkpointed, not
                    // even the artifacts already accepted.
                    throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_ASSETTYPE, new String[] {type.getType()});
                }
            }
        }

        List<AcdlReportMessage> deployerMessages =
                new ArrayList<AcdlReportMessage>();

        if (nirvanaAssetArtifacts != null) {
            List<AcdlReportMessage> deployerMsg = null;
            // Only the lazy creation is locked; the createCheckpoint call below runs outside the
            // lock, unlike the other methods, which call the manager while holding it.
            synchronized (this) {
                if (nirvanaMgr == null) {
                    nirvanaMgr = new NumCheckpointManager(this._persistenceMgr, this._connProperties);
                }
            }

            deployerMsg = nirvanaMgr.createCheckpoint(checkpointId, nirvanaAssetArtifacts);
            deployerMessages.addAll(deployerMsg);
        }

        return deployerMessages;
    }

    /**
     * Loads the stored artifacts for the checkpoint and keeps only those whose type string maps to
     * a deployable type. Others are dropped without error. An unknown or empty checkpoint throws,
     * but a checkpoint whose artifacts are all filtered out returns an empty list.
     */
    @Override
    public List<AcdlReportMessage> activateCheckpoint(String checkpointId)
            throws NumDeployerRuntimeException {

        if (checkpointId == null || checkpointId.trim().isEmpty()) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_CHECKPOINTID);
        }

        List<AcdlReportMessage> deployerMsg =
                new ArrayList<AcdlReportMessage>();

        List<CheckpointedArtifact> nirvanaCheckpointedArtifactList = null;

        List<CheckpointedArtifact> checkpointedArtifactList = getCheckpointedArtifacts(checkpointId);

        if (checkpointedArtifactList != null && !checkpointedArtifactList.isEmpty()) {

            List<NumAssetType> types = NumAssetType.getDeployableAssets();

            for (CheckpointedArtifact artifact : checkpointedArtifactList) {

                String type = artifact.getArtifactType();
                // A null type string is skipped before conversion, so getAssetType is only called
                // with a non-null value.
                if (type != null && types.contains(NumAssetType.getAssetType(type))) {

                    if (nirvanaCheckpointedArtifactList == null) {
                        nirvanaCheckpointedArtifactList = new ArrayList<CheckpointedArtifact>();
                    }

                    nirvanaCheckpointedArtifactList.add(artifact);
                }
            }

            if (nirvanaCheckpointedArtifactList != null && !nirvanaCheckpointedArtifactList.isEmpty()) {
                synchronized (this) {
                    if (nirvanaMgr == null) {
                        nirvanaMgr = new NumCheckpointManager(this._persistenceMgr, this._connProperties);
                    }

                    // Activation runs while the lock is held, so activations, deletions, listings
                    // and simulations on the same instance run one at a time.
                    deployerMsg.addAll(nirvanaMgr.activateCheckpoint(nirvanaCheckpointedArtifactList));
                }
            }
        } else {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_NO_ASSETS_FOUND_IN_CHECKPOINT, checkpointId);
        }

        return deployerMsg;
    }

    /**
     * Each artifact is rewrapped with the same ACDL and binary streams but a new empty Properties,
     * so properties on the incoming artifacts are not passed to the persistence manager.
     */
    @Override
    public void deliverArtifact(String deploymentId, List<DeliveredArtifact> artifactList)
            throws NumDeployerRuntimeException {
        if (deploymentId == null || deploymentId.trim().isEmpty()) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_DELIVERID);
        }

        if (artifactList == null || artifactList.isEmpty()) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_NO_ASSETS_TO_DELIVER);
        }
        List<DeliveredArtifact> delArtifactsList = new ArrayList<DeliveredArtifact>();
        // Every exception in this block is caught and rewrapped as ERROR_DELIVERASSETS, including
        // the missing-persistence-manager error thrown inside it. Callers see the delivery error
        // code, with the original exception's message and cause.
        try {
            for (DeliveredArtifact artifact : artifactList) {

                DeliveredArtifact delArtifact =
                        new DeliveredArtifact(artifact.getACDL(), artifact.getArtifactBinary(),
                                new Properties());
                delArtifactsList.add(delArtifact);
            }

            if (_persistenceMgr == null) {
                throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_PERSISTENCE_MANAGER_NOT_SET);
            }

            _persistenceMgr.persistDeliveredArtifacts(deploymentId, delArtifactsList);
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_DELIVERASSETS, e.getLocalizedMessage(), e);
        }
    }

    /**
     * The realm URL is required even when only simulating. The id check here does not trim, so an
     * id of only spaces gets past it, unlike in the other methods.
     */
    @Override
    public List<AcdlReportMessage> activateDeployment(String deploymentId,
            boolean simulate) throws NumDeployerRuntimeException {
        validateConnProperties();
        if (deploymentId == null || deploymentId.isEmpty()) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_DELIVERID);
        }

        List<AcdlReportMessage> reportMsgs = new ArrayList<AcdlReportMessage>();
        if (_persistenceMgr != null) {
            try {
                List<DeliveredArtifact> artifactList =
                        _persistenceMgr.retrieveDeliveredArtifacts(deploymentId);

                // An id with nothing delivered is reported with the id in the message, whether the
                // persistence manager returned null or an empty list.
                if (artifactList == null || artifactList.isEmpty()) {
                    throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_NO_ASSETS_FOUND_IN_DELIVERASSETS, new String[] {deploymentId});
                }
                // Simulation reads only the ACDL stream; the binary stream is closed without being
                // read.
                if (simulate) {
                    for (DeliveredArtifact artifact : artifactList) {
                        try {
                            reportMsgs.addAll(simulateDeployment(artifact.getACDL()));
                        } finally {
                            try {
                                artifact.getACDL().close();
                                artifact.getArtifactBinary().close();
                            } catch (IOException e) {
                                throw new NumDeployerRuntimeException(e);
                            }
                        }
                    }
                } else {
                    // Artifacts are deployed in the order they were retrieved. The first exception
                    // ends the loop, and the messages already gathered from earlier artifacts are
                    // not returned.
                    for (DeliveredArtifact artifact : artifactList) {
                        try {
                            reportMsgs.addAll(invokeDeployer(artifact.getArtifactBinary(), artifact
                                    .getACDL()));
                        } finally {
                            try {
                                artifact.getArtifactBinary().close();
                                artifact.getACDL().close();
                            } catch (IOException e) {
                                throw new NumDeployerRuntimeException(e);
                            }
                        }
                    }
                }
            } catch (PersistenceException e) {
                throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_PERSISTENCE_EXCP, e.getLocalizedMessage(), e);
            }
        } else {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_PERSISTENCE_MANAGER_NOT_SET);
        }
        return reportMsgs;
    }

    /**
     * Returns the version found in the first "Environment Config" entry whose name contains
     * "ServerVersion". The text between the first '_' and the next '$' is taken and its
     * underscores become dots. For example, "x_10_5$y" gives "10_5", then "10.5". If the value has
     * no '$' after the '_', substring throws, and that is reported as a ping failure naming the
     * realm URL.
     */
    @Override
    public String ping() throws NumDeployerRuntimeException {

        nRealmNode node = null;
        // Returned only when the realm answers but no config entry name contains "ServerVersion".
        String version = "9.5";
        try {
            node = NumDeployerUtils.getConnection(numtarget);
            nConfigGroup gp = node.getConfigGroup("Environment Config");
            Enumeration items = gp.getItems();
            while (items.hasMoreElements()) {
                nConfigEntry item = (nConfigEntry) items.nextElement();
                if (item.getName().contains("ServerVersion")) {
                    String value = item.getValue();
                    int startindex = value.indexOf("_");
                    String sub =
                            value.substring(startindex + 1, value.indexOf("$", startindex))
                                    .replaceAll("_", ".");
                    return sub.trim();
                }
            }
        } catch (Exception e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_PING_SERVER,
                    new String[] {_connProperties.get("realmurl")}, e);
        } finally {
            if (node != null) {
                // The connection is closed on every path, including the early return with the
                // parsed version.
                node.close();
            }
        }
        return version;
    }

    /**
     * Sets the exists flag on each given asset in place and returns the same list; null input
     * returns null. The realm's name list is fetched once per asset type and cached in assetMap.
     * Three channel assets, for example, cause one getAsset call for CHANNEL.
     */
    @Override
    public List<NumAsset> verifyAssets(List<NumAsset> assetList)
            throws NumDeployerRuntimeException {

        try {
            // Reuses an inherited open node if one is set. The finally block closes it and clears
            // the field, so no connection stays open after this call.
            _node = (_node == null ? NumDeployerUtils.getConnection(numtarget) : _node);
            Map<NumAssetType, List<String>> assetMap = null;
            if (assetList != null) {
                assetMap = new HashMap<NumAssetType, List<String>>();
                for (NumAsset asset : assetList) {
                    String[] assetDetails = NumDeployerUtils.parseAssetId(asset.getId());
                    // Relies on parseAssetId putting the asset name at index 1 of its result.
                    String assetName = assetDetails[1];
                    List<NumAssetType> verifiableAssets = NumAssetType.getVerifiableAssetTypes();
                    // An unsupported type aborts the call, but assets earlier in the list have
                    // already had their exists flag set.
                    if (!verifiableAssets.contains(asset.getType()))
                        throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_UNSUPPORTED_OPERATION,
                                new String[] {asset.getType().getType()});

                    NumDeployerUtils.validate(asset, assetDetails);
                    List<String> assets = assetMap.get(asset.getType());
                    if (assets == null) {
                        assets = NumDeployerUtils.getAsset(asset.getType(), _node, numtarget);
                        assetMap.put(asset.getType(), assets);
                    }

                    // Channels and queues are matched on the name returned by getChannelName;
                    // other types are matched on the raw parsed name.
                    if (asset.getType() == NumAssetType.CHANNEL || asset.getType() == NumAssetType.QUEUE) {
                        asset.setExists(assets.contains(NumDeployerUtils.getChannelName(assetName)));
                    } else {
                        asset.setExists(assets.contains(assetName));
                    }
                }
            }
            return assetList;
        } finally {
            if (_node != null) {
                _node.close();
                _node = null;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zallador.num.deployer.trans.NumIDeploymentManager#deleteAssets(java.util.List)
     */
    @Override
    public List<AcdlReportMessage> deleteAssets(
            List<NumAsset> assetList) throws NumDeployerRuntimeException {

        // Every asset is type-checked before any deletion starts, so one unsupported type means
        // nothing is deleted.
        List<AcdlReportMessage> acdlReportMsg = new ArrayList<AcdlReportMessage>();

        if (assetList == null || assetList.isEmpty()) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_EMPTY_ASSET_LIST);
        }

        List<NumAsset> nirvanaAssets = null;
        List<NumAssetType> validTypes = NumAssetType.getDeletableAssets();

        for (NumAsset asset : assetList) {
            NumAssetType type = asset.getType();
            if (validTypes.contains(type)) {
                if (nirvanaAssets == null) {
                    nirvanaAssets = new ArrayList<NumAsset>();
                }
                nirvanaAssets.add(asset);
            } else {
                throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_UNSUPPORTED_OPERATION, new String[] {type.getType()});
            }
        }

        // The list was checked as non-empty and every asset was either added or caused a throw, so
        // this list is always non-null when this line is reached.
        if (nirvanaAssets != null) {
            synchronized (this) {
                if (nirvanaMgr == null) {
                    nirvanaMgr = new NumCheckpointManager(this._persistenceMgr, this._connProperties);
                }

                acdlReportMsg.addAll(nirvanaMgr.deleteAssets(nirvanaAssets));
            }
        }
        return acdlReportMsg;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zallador.num.deployer.trans.NumIDeploymentManager#listAssets(java.util.List)
     */
    @Override
    public List<NumAsset> listAssets(List<NumAssetType> assetTypes)
            throws NumDeployerRuntimeException {

        // Null is treated like an empty list, which returns placeholders instead of querying the
        // server.
        if (assetTypes == null) {
            assetTypes = new ArrayList<NumAssetType>();
        }

        List<NumAsset> assetList = new ArrayList<NumAsset>();

        if (assetTypes.isEmpty()) {
            // Adds one placeholder per entry in the asset folder map, using the folder string as
            // the name; no connection is made on this path.
            Map<NumAssetType, String> map = NumAssetType.getAssetFolderMap();
            Set<NumAssetType> types = map.keySet();
            for (NumAssetType type : types) {
                assetList.add(createDummyAsset(type, map.get(type)));
            }
        } else {
            List<NumAssetType> nirvanaAssets = null;
            // Listing accepts the same set of types as deletion, and one type outside that set
            // rejects the whole request.
            List<NumAssetType> validTypes = NumAssetType.getDeletableAssets();

            for (NumAssetType type : assetTypes) {
                if (validTypes.contains(type)) {
                    if (nirvanaAssets == null) {
                        nirvanaAssets = new ArrayList<NumAssetType>();
                    }
                    nirvanaAssets.add(type);
                } else {
                    throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_UNSUPPORTED_OPERATION, new String[] {type.getType()});
                }
            }

            if (nirvanaAssets != null) {
                synchronized (this) {
                    if (nirvanaMgr == null) {
                        nirvanaMgr = new NumCheckpointManager(this._persistenceMgr, this._connProperties);
                    }

                    assetList.addAll(nirvanaMgr.listAssets(nirvanaAssets));
                }
            }
        }

        return assetList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zallador.num.deployer.trans.NumIDeploymentManager#getAssetReferences(java.util
     * .List)
     */
    @Override
    public List<NumAsset> getAssetReferences(List<NumAsset> assetList) throws NumDeployerRuntimeException {

        // Unlike deleteAssets, assets with a non-verifiable type are dropped without error, so a
        // list with none of those types returns an empty result.
        List<NumAsset> assets = new ArrayList<NumAsset>();
        List<NumAsset> nirvanaAssets = null;

        if (assetList == null || assetList.isEmpty()) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_EMPTY_ASSET_LIST);
        }

        for (NumAsset asset : assetList) {
            NumAssetType type = asset.getType();
            List<NumAssetType> validTypes = NumAssetType.getVerifiableAssetTypes();
            if (validTypes.contains(type)) {
                if (nirvanaAssets == null) {
                    nirvanaAssets = new ArrayList<NumAsset>();
                }
                nirvanaAssets.add(asset);
            }
        }

        if (nirvanaAssets != null) {
            synchronized (this) {
                if (nirvanaMgr == null) {
                    nirvanaMgr = new NumCheckpointManager(this._persistenceMgr, this._connProperties);
                }

                assets.addAll(nirvanaMgr.getAssetReferences(nirvanaAssets));
            }
        }

        return assets;
    }

    /**
     * Builds a placeholder marked as having children, passing the folder string both to the
     * constructor and to setName.
     */
    private NumAsset createDummyAsset(NumAssetType type, String name) {
        NumAsset asset = new NumAsset(name, type);
        asset.setHasChildren(true);
        asset.setName(name);
        return asset;
    }

    /**
     * Method validates the input connection details for Nirvana target
     * 
     * @throws NumDeployerRuntimeException
     */
    private void validateConnProperties() throws NumDeployerRuntimeException {

        // Only checks that realmurl is present and not blank; its format is not checked here.
        String targetRealm = _connProperties.get("realmurl");
        if (targetRealm == null || targetRealm.trim().isEmpty()) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_MISSING_REALM_URL);
        }
    }

    /**
     * Simulation runs while the lock is held, so it is serialized with the other
     * checkpoint-manager calls on this instance.
     */
    private List<AcdlReportMessage> simulateDeployment(InputStream acdlStream)
            throws NumDeployerRuntimeException {
        List<AcdlReportMessage> acdlReportMsg = new ArrayList<AcdlReportMessage>();
        synchronized (this) {
            if (nirvanaMgr == null) {
                nirvanaMgr = new NumCheckpointManager(this._persistenceMgr, this._connProperties);
            }

            acdlReportMsg.addAll(nirvanaMgr.simulateAssetDeployment(acdlStream));
        }
        return acdlReportMsg;
    }

    private List<AcdlReportMessage> invokeDeployer(InputStream binary, InputStream acdl)
            throws NumDeployerRuntimeException {
        // A new target is built from the same connection properties for every artifact instead of
        // reusing the numtarget field.
        NUMTarget numTarget = new NUMTarget(_connProperties);

        NumIDeployer deployer = new NumXMLDeployer(binary, acdl, numTarget);
        // The deployer reads both streams; activateDeployment closes them after this returns or
        // throws.
        return deployer.deploy();
    }
}
