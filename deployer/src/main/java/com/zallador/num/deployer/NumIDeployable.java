/*
 * Contract for asset handlers that load from a Nirvana realm, checkpoint, and copy from a source
 * realm to a target realm.
 */
package com.zallador.num.deployer;

import com.pcbsys.nirvana.nAdminAPI.xml.NirvanaRealm;
import com.zallador.deployer.common.persistence.CheckpointedArtifact;
import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.impl.NumMessageListener;
import com.zallador.num.deployer.utils.NumAssetType;
import com.webmethods.deployer.common.acdl.AcdlAssetProperty;

import java.util.List;
import java.util.Map;

public interface NumIDeployable {
  void load(NirvanaRealm source, NumMessageListener messageListener, Map<String, List<AcdlAssetProperty>> properties) throws NumDeployerRuntimeException;
  
  /**
   * Unlike load, the properties here are keyed by asset type, with a string-to-string map for each
   * type, and the result is a list of checkpointed artifacts.
   */
  List<CheckpointedArtifact> checkpoint(Map<NumAssetType, Map<String, String>> properties, NumMessageListener messageListener);
  
  void copy(NirvanaRealm source, NirvanaRealm target, Map<NumAssetType, List<String>> properties);
}
