/*
 * Contract for deleting assets given as string lists grouped by asset type, returning ACDL report
 * messages or throwing a deployer runtime exception.
 */
package com.zallador.num.deployer;

import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.utils.NumAssetType;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;

import java.util.List;
import java.util.Map;

public interface NumIRemovable {
	
	public abstract List<AcdlReportMessage> delete(Map<NumAssetType, List<String>> assetsToDelete) throws NumDeployerRuntimeException;
}
