/*
 * Holds a binary file path, an ACDL file path and a NUMTarget carrying the realm URL. On each
 * deploy call it hands them to a new NumXMLDeployer and returns that deployer's report messages.
 */
package com.zallador.num.deployer.impl;

import com.zallador.num.deployer.NumIDeployer;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.utils.NUMTarget;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;

import java.util.List;

public class NumDeployer implements NumIDeployer
{
	
	private String _binaryFilePath; // Represents input Binary file

	private String _acdlFile; 		// Represents input ACDL file

	private NUMTarget numtarget = new NUMTarget();
	
	public NumDeployer(String binaryFile, String acdlFile,String realmName)
	{
		this._binaryFilePath = binaryFile;
		this._acdlFile = acdlFile;
		numtarget.setRealmUrl(realmName);
	}

	@Override
	public List<AcdlReportMessage> deploy() throws NumDeployerRuntimeException
	{
		
		// The same target object is shared by every deployer built here.
		NumIDeployer deployer = new NumXMLDeployer(_binaryFilePath,_acdlFile,numtarget);
		
		return deployer.deploy(); 
	}
}
