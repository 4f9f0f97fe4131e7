/*
 * Loads a composite ACDL, from a file path or a supplied stream, through AcdlManager and sorts its
 * assets into name lists by implementation type. It also builds maps from ChannelJoin, RealmAcl
 * and RealmSecurityGroup names to their dependency strings, and from Interface names to their
 * properties. createDependencyList must run first, because the lists stay null until then and the
 * get...InACDL methods would throw a NullPointerException. The is...Resolved methods check an
 * asset's recorded dependencies only against names collected from the same ACDL.
 */
package com.zallador.num.deployer.impl;

import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.utils.NumDeployerUtils;
import com.webmethods.deployer.common.acdl.AcdlAsset;
import com.webmethods.deployer.common.acdl.AcdlAssetDependency;
import com.webmethods.deployer.common.acdl.AcdlAssetProperty;
import com.webmethods.deployer.common.acdl.AcdlCompositeAsset;
import com.webmethods.deployer.common.acdl.AcdlManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is used to read Acdl File passed as input
 *
 */
public class NumAcdlReader
{
	private String										_inputFileName						= null;

	private InputStream									_inputStream						= null;

	/**
	 * ChannelJoin asset name to its trimmed dependency strings; only assets with at least one
	 * dependency get an entry.
	 */
	private Map<String, List<String>>					_joinsDependenciesMapping			= new HashMap<String, List<String>>();

	private Map<String, List<String>>					_aclDependenciesMapping				= new HashMap<String, List<String>>();

	private Map<String, List<String>>					_securityGpsDependenciesMapping		= new HashMap<String, List<String>>();

	/**
	 * Interface asset name to its property list, filled for every Interface asset whether or not
	 * it has dependencies.
	 */
	private Map<String, List<AcdlAssetProperty>>		_interfacePropMapping				= new HashMap<String, List<AcdlAssetProperty>>();

	/**
	 * This and the other asset lists below stay null until createDependencyList replaces them with
	 * fresh lists.
	 */
	private List<String>								_channels							= null;

	private List<String>								_queues								= null;

	private List<String>								_channelJoins						= null;

	private List<String>								_interfaces							= null;

	private List<String>								_securityGps						= null;

	private List<String>								_realmAcl							= null;
	
	private List<String>								_connectionFactories							= null;	
	
	private List<String>								_topicConnectionFactories							= null;	
	
	private List<String>								_queueConnectionFactories							= null;	
	
	private List<String>								_xaConnectionFactories							= null;	
		
	private List<String>								_jndiTopics							= null;	
	
	private List<String>								_jndiQueues							= null;	

	private String										_compositeName						= null;	
	
	
	
	
	public NumAcdlReader(String inputFileName)
	{
		_inputFileName = inputFileName;
	}

	/**
	 * When a stream is given it is used instead of a file name, and createDependencyList closes it
	 * after loading.
	 */
	public NumAcdlReader(InputStream inputStream)
	{
		_inputStream = inputStream;
	}

	/**
	 * Returns the live map, so changes by the caller or by a later createDependencyList run show
	 * through.
	 */
	public Map<String, List<AcdlAssetProperty>> geInterfacePropMapping()
	{
		return _interfacePropMapping;
	}

	/**
	 * Reads the composite and rebuilds the asset lists. The dependency and property maps are not
	 * cleared, so a second call on the same reader keeps earlier entries and overwrites those with
	 * equal names.
	 */
	public void createDependencyList() throws NumDeployerRuntimeException
	{
		try
		{
			AcdlManager acdlManager = new AcdlManager();

			File file = null;

			InputStream fis = null;

			// A supplied stream takes precedence; the file name is only opened when no stream was
			// given.
			if (_inputStream == null)
			{
				file = new File(_inputFileName);

				fis = new FileInputStream(file);
			}
			else
			{
				fis = _inputStream;
			}

			AcdlCompositeAsset compositeAsset = null;
			try
			{
				compositeAsset = acdlManager.loadFromInputStream(fis);

				_compositeName=compositeAsset.getName();
				
			}
			finally
			{
				// The stream is closed even when loading fails, including a stream the caller
				// passed in.
				if (fis != null)
				{
					fis.close();
				}
			}

			List<AcdlAsset> assets = compositeAsset.getAssets();

			_channels = new ArrayList<String>();

			_channelJoins = new ArrayList<String>();

			_interfaces = new ArrayList<String>();

			_securityGps = new ArrayList<String>();

			_realmAcl = new ArrayList<String>();

			_queues = new ArrayList<String>();
			
			_connectionFactories = new ArrayList<String>();
			
			_topicConnectionFactories = new ArrayList<String>();
			
			_queueConnectionFactories = new ArrayList<String>();
			
			_xaConnectionFactories = new ArrayList<String>();
			
			_jndiTopics = new ArrayList<String>();
			
			_jndiQueues = new ArrayList<String>();
		
			Iterator<AcdlAsset> assetsIter = assets.iterator();

			while (assetsIter.hasNext())
			{
				AcdlAsset asset = assetsIter.next();
				
				// Types are matched exactly and case-sensitively; an asset of any other type lands
				// in no list, but its dependencies are still read below.
				String implType = asset.getImplementation().getType();

				if (implType.equals("Channel"))
				{
					_channels.add(asset.getName());
				}
				else if (implType.equals("ChannelJoin"))
				{
					_channelJoins.add(asset.getName());
				}
				else if (implType.equals("Interface"))
				{
					_interfaces.add(asset.getName());
				}
				else if (implType.equals("RealmSecurityGroup"))
				{
					_securityGps.add(asset.getName());
				}
				else if (implType.equals("RealmAcl"))
				{
					_realmAcl.add(asset.getName());
				}
				else if (implType.equals("UMQueue"))
				{
					_queues.add(asset.getName());
				}
				else if (implType.equals("RealmSecurityGroup"))
				{
					_securityGps.add(asset.getName());
				}
				else if (implType.equals("ConnectionFactory"))
				{
					_connectionFactories.add(asset.getName());
				}
				else if (implType.equals("TopicConnectionFactory"))
				{
					_topicConnectionFactories.add(asset.getName());
				}
				else if (implType.equals("QueueConnectionFactory"))
				{
					_queueConnectionFactories.add(asset.getName());
				}
				else if (implType.equals("XAConnectionFactory"))
				{
					_xaConnectionFactories.add(asset.getName());
				}
				else if (implType.equals("JNDITopic"))
				{
					_jndiTopics.add(asset.getName());
				}
				else if (implType.equals("JNDIQueue"))
				{
					_jndiQueues.add(asset.getName());
				}
				
				

				List<AcdlAssetDependency> dependencies = asset.getDependencies();

				List<String> newDependencies = new ArrayList<String>();

				for (int j = 0; j < dependencies.size(); j++)
				{
					// Keeps everything after the first 19 characters of each dependency string; a
					// string shorter than that makes substring throw, which the outer catch wraps.
					String dependency = dependencies.get(j).getDependency().substring(19);

					newDependencies.add(dependency);
				}

				// Only these three types record dependencies; dependencies of channels, queues,
				// interfaces and the rest are trimmed and then dropped.
				if (asset.getDependencies().size() > 0)
				{
					implType = asset.getImplementation().getType();

					if (implType.equals("ChannelJoin"))
					{
						_joinsDependenciesMapping.put(asset.getName(),newDependencies);
					}
					else if (implType.equals("RealmAcl"))
					{
						_aclDependenciesMapping.put(asset.getName(),newDependencies);
					}
					else if (implType.equals("RealmSecurityGroup"))
					{
						_securityGpsDependenciesMapping.put(asset.getName(),newDependencies);
					}
				}
				
				
				if (asset.getImplementation().getType().equals("Interface"))
				{
					_interfacePropMapping.put(asset.getName(),asset.getProperties());
				}
			}

		}
		catch (Exception e)
		{
			// Wraps any failure, including a missing file, keeping the original exception as cause
			// and its message as the single message argument.
			throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_ACDL_DEPENDENCY_LIST, new String[] { e.getMessage() }, e);
		}
	}

	/**
	 * Returns true when the join has no recorded dependencies. Otherwise each dependency, reduced
	 * by NumDeployerUtils.getChannelName, must name a channel or queue found in the ACDL, and the
	 * first missing one ends the loop with false.
	 */
	public boolean isChannelJoinDependencyResolved(String assetName)
	{
		List<String> dependencies = _joinsDependenciesMapping.get(assetName);

		boolean dependencyMet = true;

		if (dependencies != null)
		{
			for (String dep : dependencies)
			{
				if (!_channels.contains(NumDeployerUtils.getChannelName(dep)) && !_queues.contains(NumDeployerUtils.getChannelName(dep)))
				{
					dependencyMet = false;

					break;
				}
			}
		}
		return dependencyMet;
	}

	/**
	 * Every dependency of the ACL must appear verbatim among the security group names; an ACL with
	 * no recorded dependencies counts as resolved.
	 */
	public boolean isRealmAclDependencyResolved(String assetName)
	{
		List<String> dependencies = _aclDependenciesMapping.get(assetName);

		boolean dependencyMet = true;

		if (dependencies != null)
		{
			for (String dep : dependencies)
			{
				if (!_securityGps.contains(dep))
				{
					dependencyMet = false;

					break;
				}
			}
		}
		return dependencyMet;
	}

	/**
	 * Same rule as for ACLs, applied to a security group's dependencies on other security groups.
	 */
	public boolean isSecurityGpsDependencyResolved(String assetName)
	{
		List<String> dependencies = _securityGpsDependenciesMapping.get(assetName);

		boolean dependencyMet = true;

		if (dependencies != null)
		{
			for (String dep : dependencies)
			{
				if (!_securityGps.contains(dep))
				{
					dependencyMet = false;

					break;
				}
			}
		}
		return dependencyMet;
	}
	
	/**
	 * Returns null, not an empty list, for an unknown name or an asset that had no dependencies.
	 */
	public List<String> getSecurityGpsDependency(String assetName){
		return _securityGpsDependenciesMapping.get(assetName);
	}

	public List<String> getRealmAclDependency(String assetName){
		return _aclDependenciesMapping.get(assetName);
	}
	
	public List<String> getJoinDependency(String assetName){
		return _joinsDependenciesMapping.get(assetName);
	}
	
	/**
	 * Copies the list into a new array, so callers cannot change the reader's state through it.
	 */
	public String[] getChannelsInACDL()
	{
		return _channels.toArray(new String[_channels.size()]);
	}

	public String[] getChannelJoinsInACDL()
	{
		return _channelJoins.toArray(new String[_channelJoins.size()]);
	}

	public String[] getInterfacesInACDL()
	{
		return _interfaces.toArray(new String[_interfaces.size()]);
	}

	public String[] getRealAclsInACDL()
	{
		return _realmAcl.toArray(new String[_realmAcl.size()]);
	}

	public String[] getSecurityGpsInACDL()
	{
		return _securityGps.toArray(new String[_securityGps.size()]);
	}
	
	public String[] getConnectionFactoriesInACDL()
	{
		return _connectionFactories.toArray(new String[_connectionFactories.size()]);
	}
	
	public String[] getTopicConnectionFactoriesInACDL()
	{
		return _topicConnectionFactories.toArray(new String[_topicConnectionFactories.size()]);
	}
	
	public String[] getQueueConnectionFactoriesInACDL()
	{
		return _queueConnectionFactories.toArray(new String[_queueConnectionFactories.size()]);
	}
	
	public String[] getXAConnectionFactoriesInACDL()
	{
		return _xaConnectionFactories.toArray(new String[_xaConnectionFactories.size()]);
	}
	
	public String[] getJndiTopicsInACDL()
	{
		return _jndiTopics.toArray(new String[_jndiTopics.size()]);
	}
	
	public String[] getJndiQueuesInACDL()
	{
		return _jndiQueues.toArray(new String[_jndiQueues.size()]);
	}

	/**
	 * Null until createDependencyList has loaded the composite.
	 */
	public String getCompositeName()
	{
		return _compositeName;
	}

	
	
}
