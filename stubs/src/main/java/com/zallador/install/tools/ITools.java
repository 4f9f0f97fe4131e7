/* Stand-in for the Software AG Installer tools: file copy and deletion plans, processes, resource bundles. */
package com.zallador.install.tools;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public interface ITools {
	ResourceBundle getResourceBundle(String bundleName, Locale locale, ClassLoader classLoader);

	IProcessHandler getProcessHandler();

	void copy(File source, File dest) throws IOException;

	List<IFileToCopy> collectFilesForCopy(File sourceDir, File destDir, List<String> excludes, FileFilter filter);

	List<IFileToCopy> collectFilesForDelete(File sourceDir, List<String> excludes);

	void cleanEmptyDirs(File dir);

	/** Compares the first parts of two dotted versions: negative, 0 or positive as version1 is lower, equal or higher. */
	int compareVersions(String version1, String version2, int parts);
}
