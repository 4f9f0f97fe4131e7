/*
 * Stand-in for the Software AG Installer's access to an installation: its folder, product registry
 * (see InstallerProductProps), tools locations, registered errors and helpers. Windows-only helpers are not here.
 */
package com.wm.distman.install;

import com.wm.distman.helpers.IFileHelper;
import com.wm.distman.helpers.IStartMenuHelper;
import com.wm.distman.helpers.IWindowsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;

public class InstallerAccessIntrospection {
	private final File installDir;

	public InstallerAccessIntrospection(File installDir) {
		this.installDir = installDir;
	}

	public String getInstallDir() {
		return installDir.getAbsolutePath();
	}

	public Locale getLocale() {
		return Locale.getDefault();
	}

	public InstallerProductProps getInstallerProductProps() {
		return new InstallerProductProps(installDir);
	}

	/** The environment of an installation is numbered by environmentID in its install/etc/installconfig.prop. */
	public ISAGEnvironmentManager getSAGEnvironmentManager() {
		return dir -> {
			Properties props = new Properties();
			try (InputStream in = new FileInputStream(new File(dir, "install/etc/installconfig.prop"))) {
				props.load(in);
			} catch (IOException e) {
				DebugLog.debug(12, "Cannot read the environment of " + dir + ": " + e.getMessage());
			}
			int id = Integer.parseInt(props.getProperty("environmentID", "1").trim());
			return () -> id;
		};
	}

	/** Installer locations: jarsDir is install/jars of the installation. */
	public File getStandardLocation(String name) {
		if (!"jarsDir".equals(name)) {
			throw new IllegalArgumentException("Unknown standard location " + name);
		}
		return new File(installDir, "install" + File.separator + "jars");
	}

	public IFileHelper createFileHelper(File target) {
		return link -> {
			try {
				Files.createSymbolicLink(link.toPath(), target.toPath());
				return true;
			} catch (IOException | UnsupportedOperationException e) {
				DebugLog.debug(12, "Cannot link " + link + " to " + target + ": " + e);
				return false;
			}
		};
	}

	public IWindowsHelper createWindowsHelper() {
		throw new UnsupportedOperationException("The Windows helper is only available on Windows");
	}

	public IStartMenuHelper createStartMenuHelper() {
		throw new UnsupportedOperationException("The start menu helper is only available on Windows");
	}

	/** The installer lists registered errors at its end; here they go to the debug log. */
	public void registerError(InstallerError error) {
		DebugLog.debug(12, error.toString());
	}
}
