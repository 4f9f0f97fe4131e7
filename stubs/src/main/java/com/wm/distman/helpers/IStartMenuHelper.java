/* Stand-in for the Software AG Installer's Windows start menu helper (reached only on Windows). */
package com.wm.distman.helpers;

public interface IStartMenuHelper {
	String[] listFolders(int location, String folderPath) throws StartMenuHelperException;

	boolean folderExists(int location, String folderPath) throws StartMenuHelperException;

	void createFolder(int location, String folderPath) throws StartMenuHelperException;

	void deleteFolder(int location, String folderPath) throws StartMenuHelperException;

	boolean shortcutExists(int location, String folderPath, String name) throws StartMenuHelperException;

	void createShortcut(int location, String folderPath, String name, String execPath, String args, String iconPath,
			int iconIndex, String workDirPath, String description) throws StartMenuHelperException;

	void deleteShortcut(int location, String folderPath, String name) throws StartMenuHelperException;
}
