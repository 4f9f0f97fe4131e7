/*
 * Checked exception whose message is looked up with NumResources.getMessage from a major and minor
 * number plus optional arguments, or which wraps another exception as its cause.
 */
package com.zallador.num.deployer.exception;

import com.zallador.num.deployer.resources.NumResources;

/**
 * This class extends java.lang.Exception. It is used to create Deployer Exception.
 *
 */
public class NumDeployerException extends Exception
{
	/**
	 * Represents UID needed for serialization/de-serialization.
	 */
	private static final long serialVersionUID = -5104157944929985169L;

	public NumDeployerException(String majorNumber, String minorNumber, Object arg)
	{
		super(NumResources.getMessage(majorNumber,minorNumber,arg));
	}

	public NumDeployerException(String majorNumber, String minorNumber, Object[] args)
	{
		super(NumResources.getMessage(majorNumber,minorNumber,args));
	}

	public NumDeployerException(String majorNumber, String minorNumber)
	{
		super(NumResources.getMessage(majorNumber,minorNumber));
	}

	/**
	 * Only the cause is given, so the message becomes e's toString and no resource lookup happens.
	 */
	public NumDeployerException(Exception e)
	{
		super(e);
	}
}
