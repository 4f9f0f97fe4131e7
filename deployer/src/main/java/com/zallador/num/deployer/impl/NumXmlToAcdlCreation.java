/*
 * Turns a realm export XML into an ACDL file. createNirvanaACDL unmarshals the export and starts a
 * composite named after the file without its .xml suffix. It adds the build properties that were
 * set, walks each realm section adding one asset per item through add, and saves the composite.
 * Dependencies are namespace-prefixed full asset ids. Channel joins are resolved last, against the
 * ids of the channels and queues gathered earlier. setBuildNumber and setBuildTimestamp take
 * effect only when called before createNirvanaACDL.
 */
package com.zallador.num.deployer.impl;

import com.pcbsys.nirvana.nAdminAPI.xml.ChannelEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ChannelJoinEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.ClusterEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.DataGroupEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.Event;
import com.pcbsys.nirvana.nAdminAPI.xml.EventProp;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.QueueEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmACLEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmGroupACLEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmInterfaceEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmInterfaceSSLConfig;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmInterfaceSet;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmNHPInterfaceEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmNHPSInterfaceEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmNSPInterfaceEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmNSPSInterfaceEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmSHMConfigurationEntry;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmSecurityGroup;
import com.pcbsys.nirvana.nAdminAPI.xml.Scheduler;
import com.pcbsys.nirvana.nAdminAPI.xml.SecurityGroupReferenceEntry;
import com.zallador.num.deployer.NumCompositeType;
import com.zallador.num.deployer.NumIACDLCreation;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.utils.NumAssetType;
import com.zallador.num.deployer.utils.NumDeployerUtils;
import com.webmethods.deployer.common.acdl.AcdlAsset;
import com.webmethods.deployer.common.acdl.AcdlAssetDependency;
import com.webmethods.deployer.common.acdl.AcdlAssetProperty;
import com.webmethods.deployer.common.acdl.AcdlCompositeAsset;
import com.webmethods.deployer.common.acdl.AcdlManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;

/**
 * Creates the ACDL of a realm export XML: every asset of the realm as "&lt;type&gt;:&lt;name&gt;" under the names
 * that the asset sets select by, with its dependencies ("UniversalMessaging:" + asset id: a join on its channels or
 * queues, a realm group ACL on its security group, a security group on its nested groups) and, for SSL interfaces,
 * the keystore properties that the interface set reads at deployment.
 */
public class NumXmlToAcdlCreation implements NumIACDLCreation
{
	/**
	 * Prefixed to every dependency id, so a dependency reads as this namespace followed by the
	 * full asset name.
	 */
	private static final String NAMESPACE = NumCompositeType.UNIVERSALMESSAGING.getType() + ":";

	/**
	 * Compared case-insensitively at 384. This channel carries the JNDI bindings as events and is
	 * not an asset itself.
	 */
	private static final String DEFAULT_CONTEXT = "/naming/defaultContext";

	/** JNDI binding types ("alias.stringRefAddr.type" of the default context's events) and their asset types */
	private static final Map<String, NumAssetType> JNDI_TYPES = Map.of("ConnectionFactory", NumAssetType.CONNECTIONFACTORY,
			"TopicConnectionFactory", NumAssetType.TOPICCONNECTIONFACTORY, "QueueConnectionFactory", NumAssetType.QUEUECONNECTIONFACTORY,
			"XAConnectionFactory", NumAssetType.XACONNECTIONFACTORY, "Topic", NumAssetType.JNDITOPIC, "Queue", NumAssetType.JNDIQUEUE);

	private String _xmlFile;

	private String _acdlFile;

	/**
	 * Null unless set; addProperty then leaves the property out of the ACDL.
	 */
	private String _buildNumber;

	private String _buildTimestamp;

	private AcdlCompositeAsset _composite;

	public NumXmlToAcdlCreation(String xmlFile, String acdlFile)
	{
		_xmlFile = xmlFile;
		_acdlFile = acdlFile;
	}

	@Override
	public void setBuildNumber(String buildNumber)
	{
		_buildNumber = buildNumber;
	}

	@Override
	public void setBuildTimestamp(String buildTimestamp)
	{
		_buildTimestamp = buildTimestamp;
	}

	@Override
	public void createNirvanaACDL() throws NumDeployerRuntimeException
	{
		NirvanaRealm realm;
		try
		{
			realm = (NirvanaRealm) JAXBContext.newInstance("com.pcbsys.nirvana.nAdminAPI.xml").createUnmarshaller().unmarshal(new File(_xmlFile));
		}
		catch (Exception e)
		{
			throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_UNMARSHALLING, new String[] { _xmlFile, e.getMessage() }, e);
		}
		// The anchored, case-sensitive regex removes only a trailing ".xml". For example,
		// "sample-realm.xml" gives "sample-realm", while "realm.XML" keeps its full name.
		String name = new File(_xmlFile).getName().replaceAll("\\.xml$", "");
		_composite = new AcdlCompositeAsset(name, NumCompositeType.UNIVERSALMESSAGING.getType());
		addProperty(_composite, "buildNumber", _buildNumber);
		addProperty(_composite, "buildTimestamp", _buildTimestamp);
		addAssets(realm);
		try (OutputStream out = new FileOutputStream(_acdlFile))
		{
			new AcdlManager().save(_composite, out);
		}
		catch (Exception e)
		{
			throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_CREATING_ACDL, new String[] { _xmlFile, e.getMessage() }, e);
		}
	}

	private void addAssets(NirvanaRealm realm)
	{
		if (realm.getRealmConfiguration() != null)
		{
			// The realm configuration becomes a single asset named after the realm.
			add(NumAssetType.REALMCONFIG, realm.getName());
		}
		if (realm.getRealmSecurityGroupSet() != null)
		{
			for (RealmSecurityGroup gp : realm.getRealmSecurityGroupSet().getRealmSecurityGroup())
			{
				AcdlAsset asset = add(NumAssetType.SECURITYGROUPS, gp.getRealmSecurityGroupEntry().getGroupname());
				for (SecurityGroupReferenceEntry ref : gp.getSecurityGroupReferenceEntry())
				{
					// Each nested group reference makes this group depend on the referenced
					// group's asset.
					addDependency(asset, NumAssetType.SECURITYGROUPS, ref.getGroupname());
				}
			}
		}
		if (realm.getRealmPermissionSet() != null)
		{
			// as the realm ACL set copies them: user entries by name@host (not Everyone or host-less ones), group entries by group
			for (RealmACLEntry acl : realm.getRealmPermissionSet().getRealmACLEntry())
			{
				// For example, an entry with name "x" and host "h" becomes asset "x@h". Entries
				// named Everyone and entries with an empty host get no asset.
				if (!acl.getName().equals("Everyone") && !acl.getHost().isEmpty())
				{
					add(NumAssetType.REALMACL, acl.getName() + "@" + acl.getHost());
				}
			}
			for (RealmGroupACLEntry acl : realm.getRealmPermissionSet().getRealmGroupACLEntry())
			{
				// The group ACL asset is named after its group and depends on that group's
				// security group asset.
				addDependency(add(NumAssetType.REALMACL, acl.getGroupname()), NumAssetType.SECURITYGROUPS, acl.getGroupname());
			}
		}
		addInterfaces(realm.getRealmInterfaces());
		// Keys are names normalised by getChannelName and values are full asset ids. A queue whose
		// normalised name equals a channel's replaces the channel's entry, because queues are
		// added later.
		Map<String, String> channelIds = new HashMap<String, String>();
		List<ChannelJoinEntry> joins = new ArrayList<ChannelJoinEntry>();
		if (realm.getChannelSet() != null)
		{
			for (ChannelEntry chan : realm.getChannelSet().getChannelEntry())
			{
				String chanName = chan.getChannelAttributesEntry().getName();
				if (chanName.equalsIgnoreCase(DEFAULT_CONTEXT))
				{
					// The default context's joins are still collected below, because the join
					// check sits outside this if/else.
					addJndiAssets(chan);
				}
				else if (!chanName.startsWith("$"))
				{
					channelIds.put(NumDeployerUtils.getChannelName(chanName), add(NumAssetType.CHANNEL, chanName).getName());
				}
				if (chan.getChannelJoinSet() != null)
				{
					joins.addAll(chan.getChannelJoinSet().getChannelJoinEntry());
				}
			}
		}
		if (realm.getQueueSet() != null)
		{
			for (QueueEntry queue : realm.getQueueSet().getQueueEntry())
			{
				String queueName = queue.getChannelAttributesEntry().getName();
				channelIds.put(NumDeployerUtils.getChannelName(queueName), add(NumAssetType.QUEUE, queueName).getName());
			}
		}
		// Joins are handled only after both channels and queues are mapped, so each end can
		// resolve to whichever kind of asset the export holds.
		for (ChannelJoinEntry join : joins)
		{
			String from = NumDeployerUtils.getChannelName(join.getFrom());
			String to = NumDeployerUtils.getChannelName(join.getTo());
			// The join asset is named from the normalised ends, so "from" and "to" match the keys
			// of channelIds.
			AcdlAsset asset = add(NumAssetType.CHANNELJOIN, NumDeployerUtils.formJoinName(from, to));
			for (String end : new String[] { from, to })
			{
				// a channel or queue that is not in the export is named as a channel: the dependency stays unmet in the ACDL
				String id = channelIds.getOrDefault(end, NumDeployerUtils.getFullAssetName(NumAssetType.CHANNEL, end));
				asset.getDependencies().add(new AcdlAssetDependency(NAMESPACE + id));
			}
		}
		if (realm.getDataGroupSet() != null)
		{
			for (DataGroupEntry dg : realm.getDataGroupSet().getDataGroupEntry())
			{
				add(NumAssetType.DATAGROUP, dg.getDataGroupAttributesEntry().getName());
			}
		}
		if (realm.getRealmSchedulerSet() != null)
		{
			for (Scheduler schedule : realm.getRealmSchedulerSet().getScheduler())
			{
				// The schedule's asset name is derived from its source by the utility; the
				// source's own layout decides the name.
				add(NumAssetType.SCHEDULE, NumDeployerUtils.getSchdeuleNameFromByteSrc(schedule.getSource()));
			}
		}
		if (realm.getClusterSet() != null)
		{
			for (ClusterEntry cluster : realm.getClusterSet().getClusterEntry())
			{
				add(NumAssetType.CLUSTER, cluster.getName());
			}
		}
	}

	private void addInterfaces(RealmInterfaceSet ifaces)
	{
		// An export with no interface set adds no interface assets.
		if (ifaces == null)
		{
			return;
		}
		// NSP, NHP and shared-memory interfaces are added by name only. Only the SSL kinds, at 455
		// and 459, get properties.
		for (RealmNSPInterfaceEntry iface : ifaces.getRealmNSPInterface())
		{
			add(NumAssetType.INTERFACE, iface.getRealmInterface().getName());
		}
		for (RealmNHPInterfaceEntry iface : ifaces.getRealmNHPInterface())
		{
			add(NumAssetType.INTERFACE, iface.getRealmInterface().getName());
		}
		for (RealmNSPSInterfaceEntry iface : ifaces.getRealmNSPSInterface())
		{
			addSSLInterface(iface.getRealmInterface(), iface.getRealmInterfaceSSLConfig());
		}
		for (RealmNHPSInterfaceEntry iface : ifaces.getRealmNHPSInterface())
		{
			addSSLInterface(iface.getRealmInterface(), iface.getRealmInterfaceSSLConfig());
		}
		for (RealmSHMConfigurationEntry iface : ifaces.getRealmSHMConfiguration())
		{
			add(NumAssetType.INTERFACE, iface.getName());
		}
	}

	/** The keystores come from the export; the passwords are left empty for the deployment to fill in. */
	private void addSSLInterface(RealmInterfaceEntry iface, RealmInterfaceSSLConfig ssl)
	{
		AcdlAsset asset = add(NumAssetType.INTERFACE, iface.getName());
		// A missing SSL config gives an empty path, which is still written because addProperty
		// drops only null. A null path from a present config is left out.
		addProperty(asset, "Keystore", ssl == null ? "" : ssl.getKeyStorePath());
		addProperty(asset, "Truststore", ssl == null ? "" : ssl.getTrustStorePath());
		for (String password : new String[] { "KeystorePassword", "TruststorePassword", "PrivateKeyPassword" })
		{
			addProperty(asset, password, "");
		}
	}

	private void addJndiAssets(ChannelEntry defaultContext)
	{
		if (defaultContext.getEventsSet() == null)
		{
			return;
		}
		for (Event event : defaultContext.getEventsSet().getEvent())
		{
			// Each matching prop adds one asset. An event with two matching props therefore yields
			// two assets of the same name.
			for (EventProp prop : event.getEventPropSet().getEventProp())
			{
				// The lookup runs first. The asset is added only when the prop name matches and
				// the value is one of the six known binding types; other values are ignored.
				NumAssetType type = JNDI_TYPES.get(prop.getValue());
				if (prop.getName().equalsIgnoreCase("alias.stringRefAddr.type") && type != null)
				{
					add(type, NumDeployerUtils.getJNDIConfigurationName(event));
				}
			}
		}
	}

	private AcdlAsset add(NumAssetType type, String name)
	{
		// The asset's name is the full asset id and its implementation type is the type string.
		// add returns the asset so callers can attach dependencies or properties.
		AcdlAsset asset = new AcdlAsset(NumDeployerUtils.getFullAssetName(type, name), type.getType());
		_composite.getAssets().add(asset);
		return asset;
	}

	private static void addDependency(AcdlAsset asset, NumAssetType type, String name)
	{
		asset.getDependencies().add(new AcdlAssetDependency(NAMESPACE + NumDeployerUtils.getFullAssetName(type, name)));
	}

	private static void addProperty(AcdlAsset asset, String name, String value)
	{
		// Only null is skipped: an empty string is written as a one-value property.
		if (value != null)
		{
			asset.getProperties().add(new AcdlAssetProperty(name, Arrays.asList(value)));
		}
	}
}
