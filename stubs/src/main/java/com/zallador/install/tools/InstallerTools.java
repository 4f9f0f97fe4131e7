/* Stand-in for the Software AG Installer tools: works on the real files and processes. */
package com.zallador.install.tools;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

class InstallerTools implements ITools {

	/** Loads the bundle, named with '/' or '.', by the given class loader or else by the tools' own. */
	@Override
	public ResourceBundle getResourceBundle(String bundleName, Locale locale, ClassLoader classLoader) {
		return ResourceBundle.getBundle(bundleName.replace('/', '.'), locale,
				classLoader != null ? classLoader : InstallerTools.class.getClassLoader());
	}

	@Override
	public IProcessHandler getProcessHandler() {
		return new ProcessHandler();
	}

	@Override
	public void copy(File source, File dest) throws IOException {
		dest.getAbsoluteFile().getParentFile().mkdirs();
		Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.COPY_ATTRIBUTES);
	}

	/** Every file under sourceDir (but excluded names and those the filter refuses), to the same place under destDir. */
	@Override
	public List<IFileToCopy> collectFilesForCopy(File sourceDir, File destDir, List<String> excludes,
			FileFilter filter) {
		List<IFileToCopy> result = new ArrayList<>();
		File[] files = sourceDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if ((excludes != null && excludes.contains(file.getName())) || (filter != null && !filter.accept(file))) {
					continue;
				}
				File dest = new File(destDir, file.getName());
				if (file.isDirectory()) {
					result.addAll(collectFilesForCopy(file, dest, excludes, filter));
				} else {
					result.add(new FileToCopy(file, dest));
				}
			}
		}
		return result;
	}

	/** The files of sourceDir whose copies are to be deleted. */
	@Override
	public List<IFileToCopy> collectFilesForDelete(File sourceDir, List<String> excludes) {
		return collectFilesForCopy(sourceDir, sourceDir, excludes, null);
	}

	/** Deletes the empty folders under dir, and dir when it is left empty. */
	@Override
	public void cleanEmptyDirs(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
				cleanEmptyDirs(file);
			}
		}
		String[] left = dir.list();
		if (left != null && left.length == 0) {
			dir.delete();
		}
	}

	@Override
	public int compareVersions(String version1, String version2, int parts) {
		String[] v1 = version1.split("\\.");
		String[] v2 = version2.split("\\.");
		for (int i = 0; i < parts; i++) {
			int diff = Integer.parseInt(i < v1.length ? v1[i] : "0") - Integer.parseInt(i < v2.length ? v2[i] : "0");
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}
}
