/*
 * Captures a realm node's configuration groups and their entries into an XML realm model for
 * checkpointing, and writes such a model back onto the live node on load. checkpoint walks each
 * group and entry of the node, builds matching model objects, attaches them to the realm fetched
 * by name, marshals it into one artifact and reports success or error to the listener. load
 * matches groups and entries by name, sets values, commits each writable group and reports per
 * entry and per group. copy moves one realm's configuration object to another, and every report
 * carries the shared composite name field.
 */
package com.zallador.num.deployer.assets;

import com.pcbsys.nirvana.nAdminAPI.nConfigEntry;
import com.pcbsys.nirvana.nAdminAPI.nConfigGroup;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;
import com.pcbsys.nirvana.nAdminAPI.xml.ConfigGroup;
import com.pcbsys.nirvana.nAdminAPI.xml.ConfigItem;
import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.pcbsys.nirvana.nAdminAPI.xml.ObjectFactory;
import com.pcbsys.nirvana.nAdminAPI.xml.RealmConfiguration;
import com.zallador.deployer.common.persistence.CheckpointedArtifact;
import com.zallador.num.deployer.NumCompositeType;
import com.zallador.num.deployer.NumIDeployable;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.impl.NumMessageListener;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.utils.NumAssetType;
import com.zallador.num.deployer.utils.NumDeployerUtils;
import com.webmethods.deployer.common.acdl.AcdlAssetProperty;
import com.webmethods.deployer.common.acdl.AcdlReportMessage.MessageType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/**
 *
 *
 * This class is a Deployer Asset for the usage of configuring number of properties at realm level.
 *
 *
 */
public class NumDeployerRealmConfigSet implements NumIDeployable {

	/**
	 * Live realm node that checkpoint reads groups from and load looks up, updates and commits
	 * groups on.
	 */
	nRealmNode _node;
	/**
	 * Starts as the composite type's name; setCompositeName or checkpoint replace it, and every
	 * report message uses whatever value it holds at that moment.
	 */
	String _compositeName = NumCompositeType.UNIVERSALMESSAGING.getType();

	/**
	 * Constructor
	 *
	 * @param node is used for loading realm configurations.
	 */
	public NumDeployerRealmConfigSet(nRealmNode node) {
		_node = node;
	}

	/**
	 * This method is to set composite name
	 *
	 * @param compName
	 *            name of the composite
	 */
	public void setCompositeName(String compName) {
		this._compositeName = compName;
	}

	/**
	 * Checkpoint an asset.
	 *
	 * @param map
	 *            assets to check point, by asset type
	 * @param listener
	 *            message listener.
	 *
	 */
	@Override
	public List<CheckpointedArtifact> checkpoint(Map<NumAssetType, Map<String, String>> map, NumMessageListener listener) {
		List<CheckpointedArtifact> checkPointedArtifacts = null;
		// Without a REALMCONFIG entry nothing is captured and the method returns null rather than
		// an empty list.
		Map assetMap = map.get(NumAssetType.REALMCONFIG);
		if (assetMap != null) {
			List<String> config = new ArrayList<String>(assetMap.keySet());
			// Only the first key is used and its map value becomes the composite name; an empty
			// map makes get(0) throw here, before the try block, so no error report is sent.
			String name = config.get(0);
			this._compositeName = (String) assetMap.get(name);
			String fullName = NumDeployerUtils.getFullAssetName(NumAssetType.REALMCONFIG, name);
			// Created before the try block, so a failed capture returns an empty list instead of
			// null.
			checkPointedArtifacts = new ArrayList<CheckpointedArtifact>();
			RealmConfiguration cfg = null;
			try {
				// The realm model is looked up by the node's realm name; its configuration is
				// replaced with the freshly built cfg further down.
				NirvanaRealm realm = NumDeployerUtils.getRealm(_node.getRealm().getName());
				ObjectFactory objFactory = new ObjectFactory();
				cfg = objFactory.createRealmConfiguration();
				for (Enumeration groups = _node.getConfigGroups(); groups.hasMoreElements();) {
					nConfigGroup ngrp = (nConfigGroup) groups.nextElement();
					ConfigGroup grp = objFactory.createConfigGroup();
					// Each group is filled with all of its entries first and only then appended to
					// this list.
					List grpList = cfg.getConfigGroup();
					grp.setName(ngrp.getName());
					Enumeration items = ngrp.getItems();
					while (items.hasMoreElements()) {
						List itemList = grp.getConfigItem();
						nConfigEntry nitem = (nConfigEntry) items.nextElement();
						ConfigItem item = objFactory.createConfigItem();
						item.setName(nitem.getName());
						item.setValue(nitem.getValue());
						itemList.add(item);
					}
					grpList.add(grp);
				}

				realm.setRealmConfiguration(cfg);

				// Exactly one artifact is produced, marshalled under the node's name.
				checkPointedArtifacts
						.add(NumDeployerUtils.marshalRealm(realm, _node.getName(), NumAssetType.REALMCONFIG));

				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CREATED_CHECKPOINT_SUCCESSFULLY,
						new String[]{fullName});

				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg,
						this._compositeName, fullName, NumAssetType.REALMCONFIG, null));

			} catch (Exception e) {
				// Any exception from the lookup, the enumeration or marshalling ends up here,
				// leaving the artifact list empty.
				String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_CHECKPOINT_FAILED,
						new String[]{fullName});
				listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg,
						this._compositeName, fullName, NumAssetType.REALMCONFIG, e));
			}
		}
		return checkPointedArtifacts;
	}

	/**
	 * Loading of realm configuration
	 */
	@Override
	public void load(NirvanaRealm realm, NumMessageListener listener, Map<String, List<AcdlAssetProperty>> prop) {
		// A realm with no configuration is skipped silently, with no report.
		RealmConfiguration cfg = realm.getRealmConfiguration();
		if (cfg != null) {
			List cfgGrps = cfg.getConfigGroup();
			for (Object cfgGrp : cfgGrps) {
				ConfigGroup grp = (ConfigGroup) cfgGrp;
				String grpName = grp.getName();
				// The try block wraps one group, so a failure reports an error for that group and
				// the loop moves on to the next.
				try {
					nConfigGroup nGrp = _node.findConfigGroup(grpName);
					if (nGrp != null) {
						if ((!nGrp.isReadOnly())) {
							List cfgItems = grp.getConfigItem();
							for (Object cfgItem : cfgItems) {
								ConfigItem item = (ConfigItem) cfgItem;
								// Entries are matched by name; an unknown entry only raises a
								// warning, and the remaining entries are still applied.
								nConfigEntry nItem = nGrp.find(item.getName());
								if (nItem != null) {
									nItem.setValue(item.getValue());
									String msg = NumResources.getMessage(NumResources.ACDL, NumResources.IMPORT_CONFIG_ITEM_SUCCESS,
											new String[] { nItem.getName() });
									listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg,
											this._compositeName, grpName, NumAssetType.REALMCONFIG, null));
								} else {
									String msg = NumResources.getMessage(NumResources.ACDL, NumResources.CANNOT_FIND_CONFIG,
											new String[] { grpName + "." + item.getName() });
									listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(
											MessageType.WARNING, msg, this._compositeName, grpName,
											NumAssetType.REALMCONFIG, null));
								}
							}
							// Committed once per group, after all of its values are set; read-only
							// groups never reach this call.
							_node.commitConfig(nGrp);

							String msg = NumResources.getMessage(NumResources.ACDL, NumResources.IMPORT_CONFIG_SUCCESS,
									new String[] { _node.getName() });
							listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.SUCCESS, msg,
									this._compositeName, grpName, NumAssetType.REALMCONFIG, null));
						} else {
							// Read-only groups are left untouched and reported with the UPDATE
							// type rather than as errors.
							String msg = NumResources.getMessage(NumResources.ACDL, NumResources.READ_ONLY_CONFIG,
									new String[] { nGrp.getName() });
							listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.UPDATE, msg,
									this._compositeName, nGrp.getName(), NumAssetType.REALMCONFIG, null));
						}
					} else {
						// A deprecated group yields a warning; any other missing group throws, and
						// that exception is reported as an error by this loop's catch block.
						reportMissingConfigGroup(listener, grpName);
					}
				} catch (Exception e) {
					String msg = NumResources.getMessage(NumResources.ACDL, NumResources.ERROR_IMPORTING_ASSET,
							new String[] { grpName, e.getMessage() });
					listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.ERROR, msg,
							this._compositeName, grpName, NumAssetType.REALMCONFIG, e));

				}

			}
		}
	}

	/**
	 * Report if a deprecated configuration group is referred in the config set
	 *
	 * @param listener
	 *            Message listener
	 * @param grpName
	 *            Name of the configuration group
	 * @throws NumDeployerRuntimeException
	 *             if the configuration group is not a deprecated one
	 */
	private void reportMissingConfigGroup(NumMessageListener listener, String grpName) throws NumDeployerRuntimeException {
		if (NumDeployerUtils.isDeprecatedConfigGroup(grpName)) {
			String msg = NumResources.getMessage(NumResources.ACDL, NumResources.DEPRECATED_CONFIG_GROUP,
					new String[] { grpName });
			listener.invokeMessageListener(NumDeployerUtils.constructReportMsg(MessageType.WARNING, msg,
					this._compositeName, grpName, NumAssetType.REALMCONFIG, null));
		} else {
			// This exception is not meant to escape load, because its per-group catch turns it
			// into an ERROR report.
			throw new NumDeployerRuntimeException(NumResources.ACDL,
					NumResources.ERROR_CONFIG_GROUP_NOT_FOUND, grpName);
		}
	}

	/**
	 * Copies the realm configuration from one realm to another.
	 */
	@Override
	public void copy(NirvanaRealm from, NirvanaRealm to, Map<NumAssetType, List<String>> assetMap) {
		// The asset map is not consulted; the source realm's whole configuration is passed across
		// in one assignment, including a null one.
		RealmConfiguration config = from.getRealmConfiguration();
		to.setRealmConfiguration(config);
	}

}
