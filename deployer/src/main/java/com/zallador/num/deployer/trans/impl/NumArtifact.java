package com.zallador.num.deployer.trans.impl;

import com.zallador.num.deployer.NumCompositeType;

import java.util.List;

/**
 * Plain holder handed to createCheckpoint in a list; every field stays null until its setter is
 * called.
 */
public class NumArtifact 
{
  private String _compositeName;
  private NumCompositeType _compositeType;
  private List<NumAsset> _assetList;
  
  /**
   * @return the _compositeName
   */
  public String getCompositeName() {
    return _compositeName;
  }
  
  /**
   * @param name the _compositeName to set
   */
  public void setCompositeName(String name) {
    this._compositeName = name;
  }
  
  /**
   * @return the _compositeType
   */
  public NumCompositeType getCompositeType() {
    return _compositeType;
  }
  
  /**
   * @param type the _compositeType to set
   */
  public void setCompositeType(NumCompositeType type) {
    this._compositeType = type;
  }
  
  /**
   * @return the _assetList
   */
  public List<NumAsset> getAssetList() {
    return _assetList;
  }
  
  /**
   * @param list the _assetList to set
   */
  public void setAssetList(List<NumAsset> list) {
    // Stores the caller's list itself, not a copy, so later changes on either side show through
    // getAssetList.
    this._assetList = list;
  }
}
