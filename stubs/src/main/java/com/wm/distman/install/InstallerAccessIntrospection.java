/*
 * Stand-in for the Software AG Installer's access to an installation: its folder, product registry
 * (see InstallerProductProps), tools locations, registered errors and helpers. Windows-only helpers are not here.
 * Run by the installer, it also knows the products of the install or uninstall run, the global variables that
 * the panels share and their product configurations; the installer stand-in runs in a console with its user
 * answering (it neither writes nor plays install scripts).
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class InstallerAccessIntrospection {
	private final File installDir;
	private final boolean installer;
	private final String[] runProducts;
	private final Map<String, Object> globalVars = new HashMap<>();
	private final List<InstallerError> errors = new ArrayList<>();
	private final InstallerPersist installerPersist = new InstallerPersist();
	private final DMLabel footerLabel = new DMLabel();
	private final Map<String, List<String>> sudoScripts = new HashMap<>();

	public InstallerAccessIntrospection(File installDir) {
		this(installDir, false);
	}

	/** The installer's (installer true) or uninstaller's access, run on the given product ids. */
	public InstallerAccessIntrospection(File installDir, boolean installer, String... runProducts) {
		this.installDir = installDir;
		this.installer = installer;
		this.runProducts = runProducts;
	}

	public boolean isInstaller() {
		return installer;
	}

	public boolean isInteractiveInstall() {
		return true;
	}

	public boolean isConsoleInstall() {
		return true;
	}

	public boolean isEditScriptInstall() {
		return false;
	}

	/** The stand-in installer encrypts nothing. */
	public int getEncryptionLevel() {
		return 0;
	}

	/** The start menu folder of the installation (Windows only) is named after its folder. */
	public String getStartMenuFolder() {
		return installDir.getName();
	}

	public Object getGlobalVar(String name) {
		return globalVars.get(name);
	}

	public void setGlobalVar(String name, Object value) {
		globalVars.put(name, value);
	}

	public Map<String, Object> getGlobalVars() {
		return globalVars;
	}

	public InstallerPersist getInstallerPersist() {
		return installerPersist;
	}

	public DMLabel getFooterLabel() {
		return footerLabel;
	}

	/** Scripts to run as root at the end, kept per product as "install: <command>" or "uninstall: <command>". */
	public ISudoActionsManager getSudoActionsManager() {
		return new ISudoActionsManager() {
			@Override
			public void addScript(String productId, boolean install, String[] command) {
				sudoScripts.computeIfAbsent(productId, id -> new ArrayList<>())
						.add((install ? "install: " : "uninstall: ") + String.join(" ", command));
			}

			@Override
			public void removeProductActions(String productId) {
				sudoScripts.remove(productId);
			}
		};
	}

	public String getInstallDir() {
		return installDir.getAbsolutePath();
	}

	public Locale getLocale() {
		return Locale.getDefault();
	}

	public InstallerProductProps getInstallerProductProps() {
		return new InstallerProductProps(installDir, runProducts);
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

	/** The installer lists registered errors at its end; they are kept and go to the debug log. */
	public void registerError(InstallerError error) {
		errors.add(error);
		DebugLog.debug(12, error.toString());
	}

	public List<InstallerError> getErrors() {
		return errors;
	}
}
