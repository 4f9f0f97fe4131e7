/*
 * Deploys a realm export and its ACDL to a target realm. deploy reads and closes both streams,
 * then builds a per-type list of asset names from the ACDL. It copies those assets from the export
 * into an empty realm of the same name and passes that realm to every asset set, in enum order, to
 * load over a single realm connection. The connection is closed at the end, and the report
 * messages collected by one listener are returned. Because the streams are closed on first use, an
 * instance serves one deploy call.
 */
package com.zallador.num.deployer.impl;

import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.zallador.num.deployer.NumIDeployable;
import com.zallador.num.deployer.NumIDeployer;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.utils.NUMTarget;
import com.zallador.num.deployer.utils.NumAssetType;
import com.zallador.num.deployer.utils.NumDeployerUtils;
import com.webmethods.deployer.common.acdl.AcdlAsset;
import com.webmethods.deployer.common.acdl.AcdlManager;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;

/**
 * Deploys a composite, a realm export XML (the binary) and its ACDL, into the target realm: the assets that the ACDL
 * names are copied out of the export by each asset set and then loaded by each asset set, in the order of
 * {@link NumAssetType}. Assets of the export that the ACDL does not name are not deployed.
 */
public class NumXMLDeployer implements NumIDeployer
{
	private String _binaryName;

	private InputStream _binary;

	private InputStream _acdl;

	private NUMTarget _target;

	public NumXMLDeployer(String binaryFile, String acdlFile, NUMTarget target) throws NumDeployerRuntimeException
	{
		// Both files are opened by the constructor itself, so a missing file fails at
		// construction. _binaryName is set after delegating so that error messages can name the
		// path; the stream constructor leaves it empty.
		this(open(binaryFile), open(acdlFile), target);
		_binaryName = binaryFile;
	}

	public NumXMLDeployer(InputStream binary, InputStream acdl, NUMTarget target)
	{
		_binaryName = "";
		_binary = binary;
		_acdl = acdl;
		_target = target;
	}

	@Override
	public List<AcdlReportMessage> deploy() throws NumDeployerRuntimeException
	{
		NirvanaRealm source;
		byte[] acdl;
		try (InputStream binary = _binary; InputStream acdlStream = _acdl)
		{
			source = (NirvanaRealm) JAXBContext.newInstance("com.pcbsys.nirvana.nAdminAPI.xml").createUnmarshaller().unmarshal(binary);
			// The ACDL is buffered because it is parsed twice, once by NumAcdlReader and once by
			// AcdlManager, and each parse needs a fresh stream.
			acdl = acdlStream.readAllBytes();
		}
		catch (Exception e)
		{
			throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_UNMARSHALLING, new String[] { _binaryName, e.getMessage() }, e);
		}
		NumAcdlReader reader = new NumAcdlReader(new ByteArrayInputStream(acdl));
		reader.createDependencyList();
		Map<NumAssetType, List<String>> selection = new HashMap<NumAssetType, List<String>>();
		try
		{
			for (AcdlAsset asset : new AcdlManager().loadFromInputStream(new ByteArrayInputStream(acdl)).getAssets())
			{
				// An implementation type that matches no NumAssetType makes getAssetType throw.
				// The catch below turns this into ERROR_ACDL_DEPENDENCY_LIST.
				NumAssetType type = NumAssetType.getAssetType(asset.getImplementation().getType());
				// Lists are created lazily, so a type with no assets in the ACDL gets no key and
				// its set is never asked to copy.
				selection.computeIfAbsent(type, t -> new ArrayList<String>()).add(NumDeployerUtils.parseAssetId(asset.getName())[1]);
			}
		}
		catch (Exception e)
		{
			throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_ACDL_DEPENDENCY_LIST, new String[] { e.getMessage() }, e);
		}

		NumMessageListener listener = new NumMessageListener();
		// The connection is opened only after both inputs have parsed, so bad input never opens a
		// realm connection.
		nRealmNode node = NumDeployerUtils.getConnection(_target);
		try
		{
			NirvanaRealm selected = NumDeployerUtils.getRealm(source.getName());
			for (NumAssetType type : selection.keySet())
			{
				// All copies finish before any load, so every load sees the complete selected
				// realm.
				NumAssetType.getDeployable(node, type).copy(source, selected, selection);
			}
			// Every type's set loads, including types with nothing selected, in declaration order
			// of NumAssetType.
			for (NumIDeployable deployable : NumAssetType.getDeployableAssets(node, _target))
			{
				deployable.load(selected, listener, reader.geInterfacePropMapping());
			}
		}
		finally
		{
			// The node is closed even when a load throws. In that case the exception propagates
			// and the collected messages are not returned.
			node.close();
		}
		return listener.getAcdlReportMessages();
	}

	private static InputStream open(String file) throws NumDeployerRuntimeException
	{
		try
		{
			return new FileInputStream(file);
		}
		catch (IOException e)
		{
			throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_UNMARSHALLING, new String[] { file, e.getMessage() }, e);
		}
	}
}
