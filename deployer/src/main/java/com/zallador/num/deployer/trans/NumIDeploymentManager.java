package com.zallador.num.deployer.trans;

import com.zallador.deployer.common.persistence.DeliveredArtifact;
import com.zallador.deployer.common.persistence.PersistenceManager;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.trans.impl.NumArtifact;
import com.zallador.num.deployer.trans.impl.NumAsset;
import com.zallador.num.deployer.utils.NumAssetType;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;

import java.util.List;

/**
 * This is the primary Integration Layer API. All methods in this layer raise {@link NumDeployerRuntimeException}
 * instead of native exceptions thrown by the implementations.
 */
public interface NumIDeploymentManager
{
    /**
     * This method will be called by the DeployerServer to make available the PersistenceManager APIs.
     * 
     * <b>implications to implementor:</b> Implementor may choose to have their own state store and decide 
     * to not use the PersistenceManager APIs. Alternatively, they may choose to synchronize their state as 
     * well as deployer state, by using this interface.
     * 
     * @param persistenceMgr
     */
    public void setPersistenceManager(PersistenceManager persistenceMgr);
    
    /**
     * This method checkpoints the artifacts in the target system. The implementation may use the
     * CheckpointedArtifact#getArtifactBinary() to send the binary content of the composite artifact to the 
     * target system.
     * 
     * After this API executes normally, the PersistenceManager#storeCheckpointedArtifacts() API is used to
     * store the checkpointed artifact back in the deployer.
     * 
     * In case of MASTER state, the earlier deliver of artifact would be pre-empted and the earlier delivered
     * artifact should be un-delivered.
     * 
     * @param uid Checkpoint UID
     * @param assetList Details of assets whose recent versions are to be check-pointed
     */
    public List<AcdlReportMessage> createCheckpoint(String uid,List<NumArtifact> assetList) throws NumDeployerRuntimeException;

    /**
     * This method should perform those operations on the target system which make current version of the 
     * checkpointed artifacts available in the target location.
     * 
     * After this API normally executes, the PersistenceManager#markCheckpointAsActive(checkpointUID) shall be called
     * so that the deployer knows that the requested checkpoint operation has completed.
     *  
     * The implementations shall delete the deliveredArtifacts of the deploymentUID.
     *  
     * There can be two possible implementations here:
     * (1) Put the contents of the checkpoint binaries to the 'current location'.
     * (2) Re-activate the current version of the artifact to the right place.
     * 
     * Option 1 has the following compensating logic - 
     * 1. Undelete/restore the version of the artifact contained in the checkpoint binaries.
     * i.e. initialize the corresponding name, type to point to the version stated to be available in the binaries.
     * 2. Update the list and other meta-data of the artifacts appropriately. 
     * 
     * Option2 could be achieved in the following steps:
     * 1. Delete/remove the versions of the artifact from the 'current name'
     * 2. Restore the version listed in the checkpoint binaries, with new name.
     * 3. Status of the artifact is tagged as 'activated'. 
     * 
     * @param uid
     * @return
     */
    public List<AcdlReportMessage> activateCheckpoint(String uid)throws NumDeployerRuntimeException;
    
    /**
     * This method is called in case a checkpoint is no more needed.
     * 
     * The corresponding artifact shall be deleted logically. The deletion may end up being logical, i.e.
     * not-removed, but treated as 'not present' so as to be able to recover older versions in case a rollback has 
     * to be performed.
     * 
     * @param uid The UID of the checkpoint which needs to be given up.
     */
    public void deleteCheckpoint(String uid)throws NumDeployerRuntimeException;


    /**
     * This method should perform the deploy operation on the target system. In more details, for each of the 
     * artifacts, the deploy operation shall 
     * 
     * (1) Find the longest path available in the target indexed by name/type.
     * (2) Replace the begining portion of the path.
     * (3) Generate a new name,type,path for the artifact.
     * (4) If the artifact exists in the 'new' path, replace.
     * (5) Otherwise create a new artifact in the target system and name it with this name, type and path.
     * 
     *  The implementations shall create an equivalent list of assets and populate the status flag to reflect 
     *  "success" or "failed" status.  
     * 
     * After this API normally executes, the PersistenceManager#storeDeliveredArtifact() API is called so that 
     * the deployer knows that the requested deployment has completed. The results of delivery of all artifacts
     * are to be described in this.
     * 
     * There are three broad level compensation:
     * 1. Incase artifact does not exist in target server and did not get deployed, then artifact is just deleted
     * from target server.
     * 2. Incase artifact exists in target, then before replacing it with new artifact, the backup of the artifact 
     * is made from target server and later it will hard deleted on commit and on rollback this backup will 
     * be replaced with target artifact.
     * 3. For those artifact which are not deployed due to some error in deployment, no compensation logic is
     * needed.
     * 4. In some cases the element id's are changed in deployment, based on ACDL. For such cases the respective
     * element need to manage element alias.
          
     * @param uid
     * @param targetArtifactBinary List of the delivered artifacts.
     * @throws NumDeployerRuntimeException
     */
    public void deliverArtifact(String uid,List<DeliveredArtifact> targetArtifactBinary) throws NumDeployerRuntimeException;
    
    /**
     * This method does the cleanup of artifacts referenced with the given deploymentUID in the target system.
     * 
     * @param uid
     * @throws NumDeployerRuntimeException
     */
    public void deleteDeliveredArtifact(String uid) throws NumDeployerRuntimeException;
    
    /**
     * This method does the activation of artifacts referenced with the given deploymentUID in the target system.
     * In case of deployment with ACDL, the ACDL shall be executed to perform the right operations.
     * 
     * 
     * For each of the system the possible states of operation can be thought off as follows:
     * 
     * <b>New Asset</b>
     * 1. Asset does not exist
     *      Normal deployment .. insert new asset.
     * 2. Asset exists but unlocked and without version info but identical in content.
     *      Allow override. Deploy again. Same version state as before (i.e. 'without version info')
     * 3. Asset exists, unlocked, does not have version info, but not identical in content.
     *      Fail deployment. Ask admin to do the following if it is the right thing to do:
     *      (1) Enforce the version info in Deployer, the asset becomes versioned at this point.
     *      OR
     *      (2) Enforce deployment with override set to YES.
     * 4. Asset exists, unlocked, does not have version info, but has different ACLs/owner/group etc but content is 
     *    equivalent.
     *    Let deployment happen. but also make a -warning- comment in AcdlResult that ACLs etc are being overridden..
     * 5. Asset exists, locked, does not have version info, and has equivalent content.
     *      <open question> What should we do here???
     * 6. Asset exists, locked and does not have version info but not identical in content.
     *      Let deployment happen. But also make a -warning- comment in AcdlResult that asset is going to change.
     * 7. Asset exists and unlocked and has version info, equivalent in content but different set of ACLs/owner etc
     *      Allow override. Deploy again. 
     *      Also put warnings that ACLs.owner etc are going to change.
     *      Also bump up the version. <Open question - without sending ACDL, how shall we bump up the version>.
     * 8. Asset exists and unlocked and has version info, equivalent in content and identical set of ACLs/owner
     *      Skip this asset in deployment.
     * 9. Asset exists and unlocked and has version info, equivalent in content but lower set of versions path
     *      Skip this asset in deployment.
     * 10. Asset exists and unlocked and has version info, equivalent in content but incompatible set of version path
     *      Allow deployment if override is allowed. Also provide warnings. 
     * 11. Asset exists and unlocked and has version info, with conflicting content.
     *      Allow deployment if override is allowed. Also provide warnings. 
     * 12. Asset exists and locked and has version info, equivalent in content but different set of ACLs/owner etc.
     *      Skip this asset. Also provide warnings.
     * 13. Asset exists and locked and has version info, with conflicting content.
     *      Allow deployment if override is allowed. Also provide warnings. 
     * 
     * 
     * 
     * @param uid
     * @param onError
     * @throws NumDeployerRuntimeException
     */
    public List<AcdlReportMessage> activateDeployment(String uid,boolean onError) throws NumDeployerRuntimeException;
    
    /**
     * Health check of the integration layer can be performed by this
     * call.
     *  
     */
    public String ping() throws NumDeployerRuntimeException;
    
    /**
     * This method verifies the list of assets and returns the list with the invalid artifact details marked accordingly. 
     * 
     * @param assetList List of assets to be verified for existence.
     * @return List containg the result whether assets exist (or do not) in the server.
     */
    public List<NumAsset> verifyAssets(List<NumAsset> assetList) throws NumDeployerRuntimeException;

    /**
     * Delete the provided list of assets. This method can also be used to delete arbitrary assets.
     * 
     * @param compositeTypes List of assets to be deleted
     * @return List containing the info/warnings/errors indicating the result in the execution
     * @throws NumDeployerRuntimeException
     */
    public List<AcdlReportMessage> deleteAssets(List<NumAsset> compositeTypes) throws NumDeployerRuntimeException;

    /**
     * This method returns the complete list of assets that already exists in the server.
     * 
     * This method will called during pre-processing phase of deployment. All assets, regardless of whether 
     * they are delivered by the current deployer project or not, is included in the output. The implementation
     * need not and determine whether the asset exists in the deployment project or not.
     * 
     * Additionally to provide more details to the user the implementation can provide additional meta-data such as ACLs that apply for the asset.
     * 
     * @param compositeTypes The types at the highest level of the deployment hierarchy for which the information
     * is required.
     * @return list of assets for the type and sub-type. If there are no assets return value could be either 
     * a null or an empty list. 
     * @throws NumDeployerRuntimeException
     */
    public List<NumAsset> listAssets(List<NumAssetType> compositeTypes) throws NumDeployerRuntimeException;

    /**
     * This method returns the complete list of assets that references one of the given set of assets.
     * 
     * This method will called during pre-processing phase of deployment. All assets, regardless of whether 
     * they are delivered by the current deployer project or not, is included in the output. The implementation
     * need not and determine whether the asset exists in the deployment project or not.
     *
     * Additionally to provide more details to the user the implementation can provide additional meta-data such as ACLs that apply for the asset.
     * 
     * @param compositeTypes List of assets for which referring assets need to be retured
     * is required.
     * @return list of assets referring the assets mentioned in compositeTypes. If there are no assets return value could be either 
     * a null or an empty list. 
     * @throws NumDeployerRuntimeException
     */
    public List<NumAsset> getAssetReferences(List<NumAsset> compositeTypes) throws NumDeployerRuntimeException;
}
