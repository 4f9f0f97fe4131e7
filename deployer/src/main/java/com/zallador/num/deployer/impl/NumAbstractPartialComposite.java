package com.zallador.num.deployer.impl;

import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.resources.NumResources;
import com.webmethods.deployer.common.acdl.AcdlReportMessage;
import com.webmethods.deployer.common.acdl.PartialComposite;

import java.io.File;
import java.util.List;

/**
 * This class is used for creation the partial composite
 * 
 *
 */
public abstract class NumAbstractPartialComposite implements PartialComposite
{

	protected File _partialBinaryFile = null; // Represents .bin file
	protected File _partialACDLFile = null; // Represents .acdl file
	/**
	 * The directory itself is removed by cleanup only when this is true. A directory that already
	 * existed is emptied but kept.
	 */
	protected boolean _isTempDirectoryCreated = false; // Represents whether the temp directory was created by this instance
	protected File _tempDirectory = null; // Represents the temp directory
	protected NumMessageListener _listener = new NumMessageListener();

	/**
	 * An existing directory is reused, and a missing one is created along with its parents.
	 * Creation failure, or a path naming a plain file, throws ERROR_FOLDER_CREATION_FAILED.
	 */
	public NumAbstractPartialComposite(String folderPath) throws NumDeployerRuntimeException
	{
		_tempDirectory = null;

		File tempFolderFile = new File(folderPath);

		boolean dirFormed = false;

		if (tempFolderFile.exists() && tempFolderFile.isDirectory())
		{
			_tempDirectory = tempFolderFile;
		}
		else if (!tempFolderFile.exists())
		{
			dirFormed = tempFolderFile.mkdirs();
			_isTempDirectoryCreated = dirFormed;
			if (dirFormed)
			{
				if (tempFolderFile.isDirectory())
				{
					_tempDirectory = tempFolderFile;
				}
				else
				{
					throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_FOLDER_CREATION_FAILED, folderPath);
				}
			}
			else
			{
				throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_FOLDER_CREATION_FAILED, folderPath);
			}
		}
		else if (tempFolderFile.isFile())
		{
			throw new NumDeployerRuntimeException(NumResources.ACDL, NumResources.ERROR_FOLDER_CREATION_FAILED, folderPath);
		}

	}

	/**
	 * The method is used to clean the temporary resources created in the process of getPartialBinary related operations.
	 * 
	 * @return - boolean value indicating if the cleanup was successful or not.
	 */
	public boolean cleanup()
	{
		boolean flag = false;

		if (_tempDirectory != null && _tempDirectory.exists())
		{

			File[] filesInTempFolder = _tempDirectory.listFiles();

			if (filesInTempFolder != null)
			{
				flag = true;
				for (File tempFile : filesInTempFolder)
				{
					// Deletion is still attempted for every entry after one fails, and flag stays
					// true only if all succeed. Subdirectories are not descended into.
					flag = tempFile.delete() && flag;
				}
			}
			if (_isTempDirectoryCreated == true)
			{
				// This replaces the flag. File.delete removes a directory only when it is empty,
				// so this is false if any entry above was left behind.
				flag = _tempDirectory.delete();
			}
		}
		return flag;
	}

	public File getPartialAcdl()
	{
		return _partialACDLFile;
	}

	public File getPartialBinary()
	{
		return _partialBinaryFile;
	}

	public List<AcdlReportMessage> getReportMessages()
	{
		return _listener.getAcdlReportMessages();
	}

	public boolean isReplace()
	{
		return false;
	}

	/**
	 * The patch id and replace setting are ignored, and isReplace always returns false.
	 */
	public void setPatchId(String patchId)
	{
		;
	}

	public void setReplace(boolean r)
	{
		;
	}

}
