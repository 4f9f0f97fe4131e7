/*
 * Describes one asset in the target system: an id and type fixed at construction, plus path,
 * parent, full name, children, existence and status values filled in later through setters.
 * Equality and hashing use only id and type, so two instances that differ in path or status count
 * as the same asset in sets and maps. The name is either set explicitly or derived on demand from
 * the id.
 */
package com.zallador.num.deployer.trans.impl;

import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.resources.NumResources;
import com.zallador.num.deployer.utils.NumAssetType;
import com.zallador.num.deployer.utils.NumDeployerUtils;

public class NumAsset 
{
	private NumAssetType _type;
	private String _id;
	private boolean _exists;
	private String _path;
	private String _parentId;
	private String _fullName;
	private boolean _hasChildren=false;
	private String _status;
	private String _name;
	
	public NumAsset(String assetId,NumAssetType nasType)
	{
		_id=assetId;
		_type=nasType;
	}
		
	public String getPath() {
		return _path;
	}
	public void setPath(String path) {
		this._path = path;
	}
	public String getParentId() {
		return _parentId;
	}
	public void setParentId(String _parentId) {
		this._parentId = _parentId;
	}	
	public String getFullName() {
		return _fullName;
	}
	public void setFullName(String _fullName) {
		this._fullName = _fullName;
	}
	public boolean hasChildren() {
		return _hasChildren;
	}
	public void setHasChildren(boolean _hasChildren) {
		this._hasChildren = _hasChildren;
	}
	public String getStatus() {
		return _status;
	}
	public void setStatus(String _status) {
		this._status = _status;
	}
	/**
	 * @return the _exists
	 */
	public boolean exists() {
		return _exists;
	}
	/**
	 * @param exists the _exists to set
	 */
	public void setExists(boolean exists) {
		this._exists = exists;
	}
	/**
	 * @return the _type
	 */
	public NumAssetType getType() {
		return _type;
	}
	/**
	 * @return the _id
	 */
	public String getId() {
		return _id;
	}
	
	public void setName(String name)
	{
		_name=name;
	}
	@Override
	public boolean equals(Object obj)
    {
        boolean equals=true;
        if(obj instanceof NumAsset)
        {
        	NumAsset assetObj=(NumAsset)obj;
            // Types are compared by reference. A null _id on this instance throws a
            // NullPointerException.
            equals = this._id.equals(assetObj._id) && 
              this._type == assetObj._type;
        }
        else
        {
            equals = false;
        }
        return equals;
    }
	
	@Override
	public int hashCode()
	{
		int hash=0;
		// Summing the two hashes keeps hashCode consistent with equals, since equal assets share
		// both the id and the type.
		hash += this._type.hashCode();
		hash += this._id.hashCode();
		return hash;
	}
        
    public String getName() throws NumDeployerRuntimeException
    {
    	if(_name!=null)
    	{
    		return _name;
    	}
    	else
    	{
    		// When no name was set, the element at index 1 of parseAssetId's result becomes the
    		// name. A null array or a null element raises ERROR_INVALID_ASSETTYPE with the id. The
    		// derived name is not stored, so each call parses the id again.
    		String [] assetDetails=NumDeployerUtils.parseAssetId(_id);
    		String assetName=null;
    		if(assetDetails!=null && assetDetails[1]!=null)
    		{
    			assetName=assetDetails[1];
    		}
    		else
    		{
    			throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_INVALID_ASSETTYPE,_id);
    		}
    		return assetName;
    	}
    }
}
