/*
 * Base for deployment managers that stores connection properties and a persistence manager, and
 * builds the cleanup calls on top of that manager. setPersistenceManager must be called before
 * deleteCheckpoint, deleteDeliveredArtifact or getCheckpointedArtifacts, since each of them throws
 * a NumDeployerRuntimeException when no manager is set. Both delete methods reject a null or blank
 * id, close the streams of the records they retrieve, and then ask the persistence manager to
 * delete by the same id. A PersistenceException from any persistence call is rethrown wrapped,
 * with its localized message as detail.
 */
package com.zallador.num.deployer.trans.impl;

import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.zallador.deployer.common.persistence.CheckpointedArtifact;
import com.zallador.deployer.common.persistence.DeliveredArtifact;
import com.zallador.deployer.common.persistence.PersistenceException;
import com.zallador.deployer.common.persistence.PersistenceManager;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.trans.NumIDeploymentManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class NumAbstractDeploymentManager implements NumIDeploymentManager
{
    protected PersistenceManager _persistenceMgr;
    protected Map<String, String> _connProperties;
    protected nRealmNode _node;
    
    /**
     * @param connProperties
     */
    public NumAbstractDeploymentManager(Map<String, String> connProperties)
    {
        // The map reference is kept as passed in, so later changes to that map are seen here.
        this._connProperties = connProperties;
    }
    
    @Override
    public void setPersistenceManager(PersistenceManager persistenceMgr)
    {
        _persistenceMgr = persistenceMgr;
    }

    /**
     * This method removes the checkpointed artifacts permanently.
     */
    @Override
    public void deleteCheckpoint(String uid) throws NumDeployerRuntimeException
    {
    	// Blank ids such as "  " are rejected here, before the persistence manager is checked.
    	if (uid == null || uid.trim().isEmpty()) {
    		throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_CHECKPOINTID);
    	}
    	
    	try {
    		
    		if (_persistenceMgr == null) {
	    		throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_PERSISTENCE_MANAGER_NOT_SET);
    		}
    		// For the id "ALL", nothing is retrieved or closed, and the id goes straight to
    		// deleteCheckpointedArtifacts.
    		if (!"ALL".equals(uid)) {
    			
	    		List<CheckpointedArtifact> checkpointedArtifactList = _persistenceMgr.retrieveCheckpointedArtifacts(uid);
	    		
	    		if (checkpointedArtifactList != null && !checkpointedArtifactList.isEmpty()) {
					for (CheckpointedArtifact checkpointArtifact : checkpointedArtifactList) {
						//Close the InputStream associated with the artifact binary
						if (!checkpointArtifact.isMissingArtifact()) {
							// Artifacts flagged as missing are skipped, so their binary is never
							// closed. A close failure is printed and does not stop the loop or the
							// deletion below.
							try {
								checkpointArtifact.getArtifactBinary().close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
    		}
			// Runs once the streams are closed, both for "ALL" and for specific ids.
			_persistenceMgr.deleteCheckpointedArtifacts(uid);
    	} catch (PersistenceException e) {
    		throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_PERSISTENCE_EXCP, e.getLocalizedMessage(), e);
    	}
    	
    }

	@Override
	public void deleteDeliveredArtifact(String uid) throws NumDeployerRuntimeException {
		
		if (uid == null || uid.trim().isEmpty()) {
			throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_DELIVERID);
		}

		try {	    		
			if (_persistenceMgr == null) {
				throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_PERSISTENCE_MANAGER_NOT_SET);
			}
			
			//ALL is a special ID to remove resources from all the deliveries.
			if (!"ALL".equals(uid)) {
				List<DeliveredArtifact> deliveredArtifacts = _persistenceMgr.retrieveDeliveredArtifacts(uid);
			
			
			if (deliveredArtifacts != null && !deliveredArtifacts.isEmpty()) {
				for (DeliveredArtifact deliveredArtifact : deliveredArtifacts) {
					// Each stream is closed in its own try, so an IOException from the ACDL stream
					// still lets the binary stream close. Both failures are ignored, and the
					// deletion below still runs.
					try {
						deliveredArtifact.getACDL().close();
					} catch (IOException e) {
					}
					try {
						deliveredArtifact.getArtifactBinary().close();
					} catch (IOException e) {
					}
				}
			}
			}
			
			_persistenceMgr.deleteDeliveredArtifacts(uid);
		} catch (PersistenceException e) {
		    throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_PERSISTENCE_EXCP, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * This method retrieves checkpointed artifacts from persistence manager. 
	 * 
	 */
	protected List<CheckpointedArtifact> getCheckpointedArtifacts(String deploymentId) throws NumDeployerRuntimeException{
	    // Returns whatever the persistence manager returns for the id, which may be null. Unlike
	    // the delete methods, this method does not validate the id.
	    List<CheckpointedArtifact> result = null;
	    try {
            if (_persistenceMgr == null) {
                throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_PERSISTENCE_MANAGER_NOT_SET);
            }
            result = _persistenceMgr.retrieveCheckpointedArtifacts(deploymentId);
        } catch (PersistenceException e) {
            throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_PERSISTENCE_EXCP, e.getLocalizedMessage(), e);
        }
	    return result;
    }
}
