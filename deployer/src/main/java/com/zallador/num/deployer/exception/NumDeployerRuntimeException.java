/*
 * Checked exception for deployer failures. Each constructor either wraps a cause or builds its
 * message with NumResources.getMessage from a major and minor number and zero, one, two or an
 * array of arguments. Some constructors also chain a cause exception.
 */
package com.zallador.num.deployer.exception;

import com.zallador.num.deployer.resources.NumResources;

/**
 * This class extends java.lang.Exception. It is used to create Deployer Runtime Exception.
 *
 */

public class NumDeployerRuntimeException extends Exception
{
	/**
	 * The unique ID needed for Serialization and De-Serialization
	 */
	private static final long	serialVersionUID									= 5376752852827019296L;

	/**
	 * Only the cause is given, so the message is the cause's toString rather than a resource
	 * lookup.
	 */
	public NumDeployerRuntimeException(Exception e)
	{
		super(e);
	}

	public NumDeployerRuntimeException(String majorNumber, String minorNumber, Object arg)
	{
		super(NumResources.getMessage(majorNumber,minorNumber,arg));
	}

	/**
	 * Keeps both the looked-up message and the original exception, so the root stack trace stays
	 * reachable through getCause.
	 */
	public NumDeployerRuntimeException(String majorNumber, String minorNumber, Object arg, Exception e)
	{
		super(NumResources.getMessage(majorNumber,minorNumber,arg),e);
	}
	
	public NumDeployerRuntimeException(String majorNumber, String minorNumber)
	{
		super(NumResources.getMessage(majorNumber,minorNumber));
	}
	
	public NumDeployerRuntimeException(String majorNumber, String minorNumber, Exception e)
	{
		super(NumResources.getMessage(majorNumber,minorNumber),e);
	}
	
	public NumDeployerRuntimeException(String majorNumber, String minorNumber, Object[] args)
	{
		super(NumResources.getMessage(majorNumber,minorNumber,args));
	}
	
	public NumDeployerRuntimeException(String majorNumber, String minorNumber, Object[] args, Exception e)
	{
		super(NumResources.getMessage(majorNumber,minorNumber,args),e);
	}
	
	/**
	 * Passes two separate arguments to getMessage rather than one or an array.
	 */
	public NumDeployerRuntimeException(String majorNumber, String minorNumber, Object arg1,Object arg2)
	{
		super(NumResources.getMessage(majorNumber,minorNumber,arg1,arg2));
	}

	
	public NumDeployerRuntimeException(String majorNumber, String minorNumber, Object arg1,Object arg2,Exception e)
	{
		super(NumResources.getMessage(majorNumber,minorNumber,arg1,arg2),e);
	}

}
