/*
 * Contract for building a partial binary from a file and string lists grouped by asset type,
 * reporting the outcome as a boolean.
 */
package com.zallador.num.deployer;

import com.zallador.num.deployer.impl.NumMessageListener;
import com.zallador.num.deployer.utils.NumAssetType;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface NumIBinaryCreation {
	public boolean createPartialBinary(File file, Map<NumAssetType, List<String>> assets);

	void setMessageListener(NumMessageListener listener);
	
	void setFile(File f);
}
