package com.zallador.num.deployer.impl;

import com.zallador.num.deployer.NumIBinaryCreation;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.utils.NumAssetType;
import com.zallador.num.deployer.utils.NumDeployerUtils;
import com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The partial composite of a composite's realm export (its binary): in the given temporary folder, the partial binary
 * holding only the selected assets (by type, asset names as in the ACDL) under the binary's own name, and its ACDL.
 */
public class NumPartialComposite extends NumAbstractPartialComposite
{
	/**
	 * If the partial binary cannot be created, the error has already gone to the listener and no
	 * exception is thrown. Neither partial file is assigned here in that case.
	 */
	public NumPartialComposite(String folderPath, File binary, Map<NumAssetType, List<String>> assets) throws NumDeployerRuntimeException
	{
		super(folderPath);
		NumIBinaryCreation creation = new NumBinaryCreation();
		// The listener is set before creation because the creation reports both success and
		// failure through it.
		creation.setMessageListener(_listener);
		creation.setFile(binary);
		// The partial binary keeps the source's file name, so it must live in the temporary folder
		// and not beside the source.
		File partialBinary = new File(_tempDirectory, binary.getName());
		if (creation.createPartialBinary(partialBinary, assets))
		{
			_partialBinaryFile = partialBinary;
			// Only a trailing, lower-case ".xml" is stripped: "realm.xml" gives "realm.acdl", but
			// "realm.XML" gives "realm.XML.acdl".
			File acdl = new File(_tempDirectory, binary.getName().replaceAll("\\.xml$", "") + ".acdl");
			// The ACDL is built from the partial binary, so it names only the copied assets. If
			// this throws, the partial binary file is already set but the ACDL file is not.
			new NumXmlToAcdlCreation(partialBinary.getPath(), acdl.getPath()).createNirvanaACDL();
			_partialACDLFile = acdl;
			String msg = NumResources.getMessage(NumResources.ACDL, NumResources.PARTIAL_ACDL_CREATION_SUCCESS, binary.getName());
			_listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, binary.getName(), acdl.getName(), null, null));
		}
	}
}
