package com.zallador.num.deployer;

import com.zallador.num.deployer.exception.NumDeployerRuntimeException;

/**
 * 
 * Interface to create the Advanced Composite Deployer Language (ACDL) that represents the final result for the deployment.
 *
 */
public interface NumIACDLCreation {
	
	
	/**
	 * Create the Advanced Composite Deployer Language (ACDL).
	 * 
	 *  @throws NumDeployerRuntimeException
	 */
	
	public abstract void createNirvanaACDL()throws NumDeployerRuntimeException;
	
	/**
	 * Sets the ACDL Build Number
	 * 
	 * @param buildNumber
	 */
	public void setBuildNumber(String buildNumber);
	
	/**
	 * Sets the ACDL Build Timestamp
	 * 
	 * @param buildTimestamp
	 */
	public void setBuildTimestamp(String buildTimestamp);
	
	

}
