package com.zallador.num.deployer;

import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;

import java.util.List;

/**
 * 
 *Interface for implementing Deployer behavior such as deploying assets.
 */
public interface NumIDeployer {
	
	/**
	 * Deploy all the supported assets into Universal Messaging.
	 * 
	 * @return List of AcdlReportMessage type
	 * @throws NumDeployerRuntimeException
	 */
	public abstract List<AcdlReportMessage> deploy() throws NumDeployerRuntimeException;
	
	
}
