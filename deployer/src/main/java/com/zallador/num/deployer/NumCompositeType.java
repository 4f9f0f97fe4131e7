/*
 * Maps the one supported composite type name to its enum constant, and rejects any other name with
 * a deployer runtime exception.
 */
package com.zallador.num.deployer;

import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.resources.NumResources;

public enum NumCompositeType   {
  UNIVERSALMESSAGING("UniversalMessaging");
  
  private String _type;
  
  private  NumCompositeType(String type){
    this._type = type;
  }
  
  public String getType() {
    return _type;
  }
  
  /**
   * Matching is exact and case-sensitive, so null or a differently cased name throws; the value
   * from getType is accepted.
   */
  public static NumCompositeType getCompositeType(String enumString) throws NumDeployerRuntimeException {
    if ("UniversalMessaging".equals(enumString))
      return UNIVERSALMESSAGING; 
    throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_COMPOSITETYPE, enumString);
  }
}
