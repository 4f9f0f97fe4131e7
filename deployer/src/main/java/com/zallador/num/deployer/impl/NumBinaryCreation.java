/*
 * Builds a partial realm export. It reads the export set by setFile with JAXB and creates an empty
 * realm of the same name. For each selected type, that type's asset set copies the chosen assets
 * into the new realm, which is then written as formatted XML to the given file. Both setFile and
 * setMessageListener must run before createPartialBinary, which reads both fields. Any exception
 * is caught: the method reports an ERROR message and returns false instead of throwing.
 */
package com.zallador.num.deployer.impl;

import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.zallador.num.deployer.NumIBinaryCreation;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.utils.NumAssetType;
import com.zallador.num.deployer.utils.NumDeployerUtils;
import com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

/**
 * Creates a partial binary: from the composite's realm export (the file set by {@link #setFile(File)}) writes a realm
 * export that holds only the selected assets of each type, copied by each type's asset set.
 */
public class NumBinaryCreation implements NumIBinaryCreation
{
	private File _file;

	private NumMessageListener _listener;

	@Override
	public boolean createPartialBinary(File file, Map<NumAssetType, List<String>> assets)
	{
		// The name is read before the try so that the error and success messages can both name the
		// source export.
		String name = _file.getName();
		try
		{
			JAXBContext context = JAXBContext.newInstance("com.pcbsys.nirvana.nAdminAPI.xml");
			NirvanaRealm from = (NirvanaRealm) context.createUnmarshaller().unmarshal(_file);
			NirvanaRealm to = NumDeployerUtils.getRealm(from.getName());
			for (NumAssetType type : assets.keySet())
			{
				// No realm node is passed because copying only moves entries between the two
				// in-memory realms. Each set receives the whole selection map, not just its own
				// type's list.
				NumAssetType.getDeployable(null, type).copy(from, to, assets);
			}
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(to, file);
		}
		catch (Exception e)
		{
			// One catch covers unmarshalling, every copy and the final write, so a failure at any
			// of these steps ends in the same error message.
			String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CREATING_PARTIAL_COMP, name, e.getMessage());
			_listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg, name, name, null, e));
			return false;
		}
		String msg = NumResources.getMessage(NumResources.ACDL, NumResources.PARTIAL_BINARY_CREATION_SUCCESS, name);
		_listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg, name, name, null, null));
		return true;
	}

	@Override
	public void setMessageListener(NumMessageListener listener)
	{
		_listener = listener;
	}

	@Override
	public void setFile(File f)
	{
		_file = f;
	}
}
