/* Stand-in for the Software AG Installer's file helper: makes a symbolic link to the file it was created for. */
package com.wm.distman.helpers;

import java.io.File;

public interface IFileHelper {
	boolean symLink(File linkFile);
}
