/*
 * Lists the asset types and maps each to its type string, an optional folder name and a factory
 * for its asset set. The static helpers all follow declaration order. getDeployableAssets builds
 * the sets in that order for loading, and getRemovableAssets reverses it for deletion.
 * getAssetFolderMap keeps only the types with a folder, in declaration order, and
 * getDeletableAssets and getVerifiableAssetTypes reuse it. getAssetType is the reverse lookup from
 * an ACDL implementation type, so reordering the constants changes both load and delete order.
 */
package com.zallador.num.deployer.utils;

import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.zallador.num.deployer.NumIDeployable;
import com.zallador.num.deployer.NumIRemovable;
import com.zallador.num.deployer.assets.NumDeployerChannelJoinSet;
import com.zallador.num.deployer.assets.NumDeployerChannelSet;
import com.zallador.num.deployer.assets.NumDeployerClusterSet;
import com.zallador.num.deployer.assets.NumDeployerConnectionFactorySet;
import com.zallador.num.deployer.assets.NumDeployerDataGroupSet;
import com.zallador.num.deployer.assets.NumDeployerInterfaceSet;
import com.zallador.num.deployer.assets.NumDeployerJndiQueueSet;
import com.zallador.num.deployer.assets.NumDeployerJndiTopicSet;
import com.zallador.num.deployer.assets.NumDeployerQueueConnectionFactorySet;
import com.zallador.num.deployer.assets.NumDeployerQueueSet;
import com.zallador.num.deployer.assets.NumDeployerRealmAclSet;
import com.zallador.num.deployer.assets.NumDeployerRealmConfigSet;
import com.zallador.num.deployer.assets.NumDeployerSchedulerSet;
import com.zallador.num.deployer.assets.NumDeployerSecurityGroupSet;
import com.zallador.num.deployer.assets.NumDeployerTopicConnectionFactorySet;
import com.zallador.num.deployer.assets.NumDeployerXAConnectionFactorySet;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.resources.NumResources;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * The Universal Messaging asset types, each with its type string (the implementation type in the ACDL and the prefix
 * of an asset id), its folder name in the Deployer and its asset set. The constants are declared in the order in which
 * their asset sets are loaded: what others depend on (security groups, channels, queues) comes first.
 * A folder name is given for the types that can be listed, verified and deleted by name on a realm.
 */
public enum NumAssetType {
	/**
	 * The first ten factories ignore the target. From CONNECTIONFACTORY on, the constructors take
	 * both the node and the target.
	 */
	REALMCONFIG("RealmConfiguration", null, (node, target) -> new NumDeployerRealmConfigSet(node)),
	SECURITYGROUPS("RealmSecurityGroup", "Security Groups", (node, target) -> new NumDeployerSecurityGroupSet(node)),
	REALMACL("RealmAcl", "Realm Acls", (node, target) -> new NumDeployerRealmAclSet(node)),
	INTERFACE("Interface", "Interfaces", (node, target) -> new NumDeployerInterfaceSet(node)),
	CHANNEL("Channel", "Channels", (node, target) -> new NumDeployerChannelSet(node)),
	QUEUE("UMQueue", "Queues", (node, target) -> new NumDeployerQueueSet(node)),
	CHANNELJOIN("ChannelJoin", "ChannelJoins", (node, target) -> new NumDeployerChannelJoinSet(node)),
	DATAGROUP("DataGroup", null, (node, target) -> new NumDeployerDataGroupSet(node)),
	SCHEDULE("Schedule", null, (node, target) -> new NumDeployerSchedulerSet(node)),
	CLUSTER("Cluster", null, (node, target) -> new NumDeployerClusterSet(node)),
	CONNECTIONFACTORY("ConnectionFactory", "Connection Factories", NumDeployerConnectionFactorySet::new),
	TOPICCONNECTIONFACTORY("TopicConnectionFactory", "Topic Connection Factories", NumDeployerTopicConnectionFactorySet::new),
	QUEUECONNECTIONFACTORY("QueueConnectionFactory", "Queue Connection Factories", NumDeployerQueueConnectionFactorySet::new),
	XACONNECTIONFACTORY("XAConnectionFactory", "XA Connection Factories", NumDeployerXAConnectionFactorySet::new),
	JNDITOPIC("JNDITopic", "JNDI Topics", NumDeployerJndiTopicSet::new),
	JNDIQUEUE("JNDIQueue", "JNDI Queues", NumDeployerJndiQueueSet::new);

	private final String _type;
	private final String _folder;
	/**
	 * The factory runs on every call, so each helper call returns new set instances.
	 */
	private final BiFunction<nRealmNode, NUMTarget, NumIDeployable> _assetSet;

	private NumAssetType(String type, String folder, BiFunction<nRealmNode, NUMTarget, NumIDeployable> assetSet) {
		_type = type;
		_folder = folder;
		_assetSet = assetSet;
	}

	public String getType() {
		return _type;
	}

	public static NumAssetType getAssetType(String type) throws NumDeployerRuntimeException {
		for (NumAssetType t : values()) {
			// The match is exact and case-sensitive: "channel" finds nothing. A null type also
			// falls through to the exception, which names the unknown string.
			if (t._type.equals(type)) {
				return t;
			}
		}
		throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_ASSETTYPE, type);
	}

	public static List<NumAssetType> getDeployableAssets() {
		// Unlike the folder-based lists, this returns all sixteen types.
		return List.of(values());
	}

	public static NumIDeployable getDeployable(nRealmNode node, NumAssetType type) {
		// The target is always null here. The type's set is used for copying between in-memory
		// realms, as at 39 and 199.
		return type._assetSet.apply(node, null);
	}

	public static NumIDeployable[] getDeployableAssets(nRealmNode node, NUMTarget target) {
		NumIDeployable[] sets = new NumIDeployable[values().length];
		for (NumAssetType t : values()) {
			// Filling by ordinal keeps the array in declaration order, which is the load order
			// that NumXMLDeployer relies on.
			sets[t.ordinal()] = t._assetSet.apply(node, target);
		}
		return sets;
	}

	/** The removable asset sets in reverse load order: what depends on others (joins, realm ACLs) is deleted first. */
	public static NumIRemovable[] getRemovableAssets(nRealmNode node, NUMTarget target) {
		List<NumIRemovable> sets = new ArrayList<NumIRemovable>();
		for (NumIDeployable set : getDeployableAssets(node, target)) {
			if (set instanceof NumIRemovable) {
				// Inserting at index 0 reverses the order. If both the CHANNEL and CHANNELJOIN
				// sets are removable, CHANNELJOIN, declared later, comes first in the result.
				sets.add(0, (NumIRemovable) set);
			}
		}
		return sets.toArray(new NumIRemovable[0]);
	}

	public static List<NumAssetType> getDeletableAssets() {
		// A new list in declaration order, built from a fresh map, so callers may change it
		// freely.
		return new ArrayList<NumAssetType>(getAssetFolderMap().keySet());
	}

	public static List<NumAssetType> getVerifiableAssetTypes() {
		return getDeletableAssets();
	}

	public static Map<NumAssetType, String> getAssetFolderMap() {
		// LinkedHashMap keeps declaration order. For example, SECURITYGROUPS comes before CHANNEL
		// and REALMCONFIG is left out.
		Map<NumAssetType, String> map = new LinkedHashMap<NumAssetType, String>();
		for (NumAssetType t : values()) {
			if (t._folder != null) {
				map.put(t, t._folder);
			}
		}
		return map;
	}
}
