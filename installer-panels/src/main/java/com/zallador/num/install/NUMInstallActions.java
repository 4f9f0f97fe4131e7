package com.zallador.num.install;

import com.zallador.distman.utils.InstallerUtils;
import com.zallador.distman.utils.SimplifiedInstallerProgressGroupPanel;
import com.zallador.install.osgi.instance.registry.IProductInstance;
import com.zallador.install.osgi.profiles.IOSGiUtils;
import com.zallador.install.osgi.profiles.OSGiProfilesFactory;
import com.zallador.install.tools.IProcessHandler;
import com.zallador.install.tools.ITools;
import com.zallador.install.tools.InstallerToolsFactory;
import com.zallador.install.tools.ProcessStatus;
import com.zallador.install.tools.ToolException;
import com.wm.distman.helpers.IFileHelper;
import com.wm.distman.helpers.IStartMenuHelper;
import com.wm.distman.helpers.StartMenuHelperException;
import com.wm.distman.install.DMLabel;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.InstallerError;
import com.wm.distman.install.InstallerProductProps;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Abstract class to collect common methods for execution phase of all NUM
 * products.
 */
public abstract class NUMInstallActions extends SimplifiedInstallerProgressGroupPanel implements INUMDefaults,
		INUMInstallSteps {
	private static final String ID = NUMInstallActions.class.getSimpleName();
	private InstallerProductProps ipp = null;

	private IOSGiUtils osgiUtils = null;

	private String resourceBundle = "com.zallador.num.install.";

	protected ITools tools;

	protected IStartMenuHelper startMenuHelper;

	protected Map<String, String> numInstallDirs = null;

	/**
	 * Get steps of execution phase
	 * 
	 * @return STEPS enumeration
	 */
	abstract Steps getSteps();

	/**
	 * Get ID of message for job properties to show current status of
	 * installation/uninstallation
	 * 
	 * @return message ID
	 */
	abstract String getStatusTextID();

	/**
	 * Initalize supported execution steps for installation/uninstallation
	 * mechanism
	 * 
	 * @param install
	 *            <code>true</code> in installation phase execution<br>
	 *            <code>false</code> in uninstallation phase execution
	 * @param o
	 *            in case of additional step uninitialization which requires
	 *            specific privileges
	 * @return number of effective steps
	 */
	abstract int initSteps(boolean install, Object o);

	/**
	 * Helper method to collect path to IM tool used to configure instances
	 * 
	 * @param umInstallPath
	 *            UM installation path to be used to find IM tool
	 * 
	 * @return path to IM tool
	 */
	private File getInstanceTool(String umInstallPath) {
		// The tool lives at <install>/TOOLS_DIR/IM_DIR. The Windows or Unix script is chosen by
		// the running OS.
		File imDir = new File(umInstallPath, TOOLS_DIR + File.separator + IM_DIR);
		return new File(imDir, DistManUtils.isAnyWindows() ? IM_WIN_SCRIPT : IM_UNX_SCRIPT);
	}

	/**
	 * Create start menu folder.
	 * 
	 * @param umFolderPath
	 *            path to folder inside start menu
	 */
	private void createStartMenuFolder(String umFolderPath) {
		try {
			// The existence check lets reruns skip folders already there. Helper errors are only
			// logged as warnings and never stop the install.
			if (!startMenuHelper.folderExists(23, umFolderPath)) {
				printInfo("Create folder: " + umFolderPath);
				startMenuHelper.createFolder(23, umFolderPath);
			} else {
				printInfo("Folder already exists: " + umFolderPath);
			}
		} catch (StartMenuHelperException e) {
			printWarning("createFolder> " + umFolderPath + " : " + e.getMessage());
		}
	}

	/**
	 * Delete start menu folder.
	 * 
	 * @param umFolderPath
	 *            path to folder inside start menu
	 */
	private void deleteStartMenuFolder(String umFolderPath) {
		try {
			if (startMenuHelper.folderExists(23, umFolderPath)) {
				printInfo("Delete folder: " + umFolderPath);
				startMenuHelper.deleteFolder(23, umFolderPath);
			} else {
				printInfo("Folder does not exists: " + umFolderPath);
			}
		} catch (StartMenuHelperException e) {
			printWarning("deleteFolder> " + umFolderPath + " : " + e.getMessage());
		}
	}

	/**
	 * Delete folder if it is empty.
	 * 
	 * @param folder
	 *            path to folder to delete
	 */
	private void deleteFolder(File folder) {
		// Only empty folders are removed. list() returns null for a non-directory or an I/O error,
		// and that is treated as empty too.
		String[] filesList = folder.list();
		if (filesList == null || filesList.length == 0) {
			printDebug("Try to delete folder: " + folder.getAbsolutePath());
			// If deletion fails, removal is deferred to JVM exit.
			if (!folder.delete()) {
				printDebug("Could not delete. Set to delete on exit.");
				folder.deleteOnExit();
			}
		}
	}

	/**
	 * Create shortcut.
	 * 
	 * @param folderPath
	 *            UM path inside start menu required to create shortcuts
	 * @param shortcutName
	 *            UM name of shortcut
	 * @param shortcutExecPath
	 *            UM shortcut execution path
	 * @param args
	 *            UM arguments
	 * @param iconPath
	 *            UM icon path
	 * @param workDirPath
	 *            UM working directory path
	 */
	private void createStartMenuShortcut(String folderPath, String shortcutName, String shortcutExecPath, String args,
			String iconPath, String workDirPath) {
		try {
			// An existing shortcut is left unchanged, so its target and arguments are not updated.
			if (!startMenuHelper.shortcutExists(23, folderPath, shortcutName)) {
				startMenuHelper.createShortcut(23, folderPath, shortcutName, shortcutExecPath, args, iconPath, 0,
						workDirPath, null);
			} else {
				printInfo("Shorcut already exists:[path: " + folderPath + " name:" + shortcutName + "]");
			}
		} catch (StartMenuHelperException e) {
			printWarning("createShortcut> " + e.getMessage());
		}
	}

	/**
	 * Delete shortcut.
	 * 
	 * @param folderPath
	 *            UM path inside start menu required to delete shortcuts
	 * @param shortcutName
	 *            UM name of shortcut
	 */
	private void deleteStartMenuShortcut(String folderPath, String shortcutName) {
		try {
			if (startMenuHelper.shortcutExists(23, folderPath, shortcutName)) {
				startMenuHelper.deleteShortcut(23, folderPath, shortcutName);
			} else {
				printInfo("Shorcut does not exists:[path: " + folderPath + " name:" + shortcutName + "]");
			}
		} catch (StartMenuHelperException e) {
			printWarning("deleteShortcut> " + e.getMessage());
		}
	}

	/**
	 * Delete link
	 * 
	 * @param linkFile
	 *            link to delete
	 */
	private void deleteLink(File linkFile) {
		printDebug("Try to delete link: " + linkFile.getAbsolutePath());
		// A failed delete is retried at JVM exit. The failure is not reported to the caller.
		if (!linkFile.delete()) {
			printDebug("Could not delete. Set to delete on exit.");
			linkFile.deleteOnExit();
		}
	}

	/**
	 * Create start menu folders and shortcuts for Client.
	 * 
	 * @param installDir
	 *            UM installation path
	 * @param rootFolderPath
	 *            UM path inside start menu required to create folders and
	 *            shortcuts
	 */
	private void createCLStartMenu(String installDir, String rootFolderPath) {
		File docDir = new File(installDir, DOC_DIR);
		String toolsFolderPath = rootFolderPath + File.separator + msg(TOOLS_FOLDER);
		createStartMenuFolder(toolsFolderPath);
		String umClientsFolderPath = toolsFolderPath + File.separator
				+ msg(CLIENTS_FOLDER, PRODUCT_VER);
		createStartMenuFolder(umClientsFolderPath);
		String shortcutExecPath = new File(docDir, INDEX_HTML_FILE).getAbsolutePath();
		createStartMenuShortcut(umClientsFolderPath, msg(CL_DOC_SCUT, PRODUCT_VER), shortcutExecPath,
				null, null, docDir.getAbsolutePath());
	}

	/**
	 * Create specific links for Client.
	 * 
	 * @param installDir
	 *            UM installation path
	 * @param rootFolder
	 *            UM path required to create folders and shortcuts
	 * 
	 * @throws ToolException
	 *             if a symbolic link could not be created
	 */
	private void createCLLinks(String installDir, File rootFolder) throws ToolException {
		boolean hasError = false;
		File docDir = new File(installDir, DOC_DIR);
		File toolsFolder = new File(rootFolder, msg(TOOLS_FOLDER));
		// A failed mkdirs is only logged. If the folders are still missing, the symlink below
		// fails and throws.
		if (!toolsFolder.exists() && !toolsFolder.mkdirs()) {
			printDebug("Could not create parent directories. Maybe some of them already exist.");
		}
		File umClientsFolder = new File(toolsFolder, msg(CLIENTS_FOLDER, PRODUCT_VER));
		if (!umClientsFolder.exists() && !umClientsFolder.mkdirs()) {
			printDebug("Could not create parent directories. Maybe some of them already exist.");
		}
		File linkTarget = new File(docDir, INDEX_HTML_FILE);
		File linkFile = new File(umClientsFolder, msg(CL_DOC_SCUT, PRODUCT_VER));
		IFileHelper fileHelper = this.installerAccess.createFileHelper(linkTarget);
		// All link attempts run before any exception, and any failure ends in a single
		// ToolException.
		if (!fileHelper.symLink(linkFile)) {
			hasError = true;
		}
		if (hasError) {
			throw new ToolException("Could not create some of symbolic links for start up.");
		}
	}

	/**
	 * Delete start menu folders and shortcuts for Client.
	 * 
	 * @param rootFolderPath
	 *            UM path inside start menu required to delete folders and
	 *            shortcuts
	 */
	private void deleteCLStartMenu(String rootFolderPath) {
		String toolsFolderPath = rootFolderPath + File.separator + msg(TOOLS_FOLDER);
		String umClientsFolderPath = toolsFolderPath + File.separator
				+ msg(CLIENTS_FOLDER, PRODUCT_VER);
		// Removal runs child before parent: the shortcut, then the clients folder, then the tools
		// folder. This lets each folder delete succeed.
		deleteStartMenuShortcut(umClientsFolderPath, msg(CL_DOC_SCUT, PRODUCT_VER));
		deleteStartMenuFolder(umClientsFolderPath);
		deleteStartMenuFolder(toolsFolderPath);
	}

	/**
	 * Delete specific links for Client.
	 * 
	 * @param rootFolder
	 *            UM links directory containing the folders and links to
	 *            delete
	 * 
	 * @throws ToolException
	 */
	private void deleteCLLinks(File rootFolder) throws ToolException {
		File toolsFolder = new File(rootFolder, msg(TOOLS_FOLDER));
		File umClientsFolder = new File(toolsFolder, msg(CLIENTS_FOLDER, PRODUCT_VER));
		// Same order as the start menu removal. The link goes first so the folders can be empty
		// when deleteFolder checks them.
		deleteLink(new File(umClientsFolder, msg(CL_DOC_SCUT, PRODUCT_VER)));
		deleteFolder(umClientsFolder);
		deleteFolder(toolsFolder);
	}

	/**
	 * Remove instances tool method.
	 * 
	 * @param umType
	 *            instance type to remove
	 * @param umInstanceTool
	 *            path to IM tool to execute
	 * @throws ToolException
	 */
	private void removeInstances(String umType, File umInstanceTool) throws ToolException {
		IProcessHandler processHandler = tools.getProcessHandler();
		List<String> command = new ArrayList<String>(4);
		command.clear();
		command.add(umInstanceTool.getAbsolutePath());
		command.add("deleteAll");
		command.add(umType);
		try {
			// The IM tool runs with its own directory as the working directory.
			ProcessStatus status = processHandler.execute(command, null, umInstanceTool.getParentFile());
			// A non-zero exit logs both output streams at debug level and aborts with a
			// ToolException.
			if (status.getExitCode() != 0) {
				printDebug("Output stream: " + status.getOutputStreamMsg());
				printDebug("\nError stream: " + status.getErrorStreamMsg());
				throw new ToolException("Could not delete instances for " + umType);
			} else {
				printInfo(umType + " instances for " + umType + " deleted successfully.");
			}
		} catch (IOException e) {
			throw new ToolException("Issue during execution of command.\nReason:", e);
		}
	}

	/**
	 * Helper method to collect Realm name
	 * 
	 * @return Realm name
	 * @throws ToolException
	 *             if Realm name could not be detected
	 */
	protected String getRealmName() throws ToolException {
		String realmName = null;
		String productProp = getProductProp();
		// A Realm Server requires the server name. Other products fall back to the client profile
		// name. Null and whitespace-only values count as missing.
		if (NUM_RS.equals(productProp)) {
			realmName = (String) this.getGlobalVar(REALM_SERVER_NAME_VAR);
			printDebug("From GLOBALVARS REALM_SERVER_NAME_VAR:" + realmName);
			if (realmName == null || realmName.trim().length() == 0) {
				printDebug("substituteTemplateFiles: EXIT");
				throw new ToolException("Realm name value is missing.");
			}
		} else {
			realmName = (String) this.getGlobalVar(REALM_SERVER_NAME_VAR);
			printDebug("From GLOBALVARS REALM_SERVER_NAME_VAR:" + realmName);
			if (realmName == null || realmName.trim().length() == 0) {
				realmName = (String) this.getGlobalVar(CLIENT_PROFILE_NAME_VAR);
				printDebug("From GLOBALVARS CLIENT_PROFILE_NAME_VAR:" + realmName);
				if (realmName == null || realmName.trim().length() == 0) {
					printDebug("substituteTemplateFiles: EXIT");
					throw new ToolException("Realm name value is missing.");
				}
			}
		}
		return realmName;
	}

	/**
	 * Common panel initialization for creating
	 * <code>BeginInstallPanelAction</code>
	 * 
	 * @param install
	 *            <code>true</code> in installation phase execution<br>
	 *            <code>false</code> in uninstallation phase execution
	 * @param productProp
	 *            ID of product from installer properties
	 * @return number of steps to execute, or <code>0</code> when settings
	 *         could not be initialized
	 */
	protected int init(boolean install, String productProp) {
		printDebug("init: ENTER");
		// The map is keyed by product prop. Every later step reads its install directory from here
		// with getProductProp(), so init must have stored an entry first.
		if (numInstallDirs == null) {
			numInstallDirs = new HashMap<String, String>();
		}
		try {
			printDebug("Getting ITools interface...");
			tools = InstallerToolsFactory.getTools(this.installerAccess);

			osgiUtils = OSGiProfilesFactory.getOSGiUtils(installerAccess);
			// The start menu helper is only created on Windows. Every path that uses it is guarded
			// by an isAnyWindows check.
			if (DistManUtils.isAnyWindows()) {
				printDebug("Getting IStartMenuHelper interface...");
				startMenuHelper = installerAccess.createStartMenuHelper();
			}
			ipp = installerAccess.getInstallerProductProps();

			String[] products = null;
			if (install) {
				products = InstallerUtils.findRemoteProducts(this.installerAccess, productProp, true, false);
			} else {
				products = InstallerUtils.findLocalProducts(this.installerAccess, productProp, true, false);
			}
			// If no product matches, no steps are initialised and 0 steps are reported.
			if (products == null || products.length == 0) {
				registerError(productProp, "Could not detect canonical name for selected product.");
				return 0;
			}
			// The first matching product is used. With a product dir of "/opt/p" and INSTALL_DIR
			// "um" this gives "/opt/p/um". A blank INSTALL_DIR leaves the product dir as is.
			String productInstallDir = ipp.productInstallDir(products[0], false, true);
			String numInstallDir = ipp.getProp(products[0], INSTALL_DIR);
			if (numInstallDir != null && !numInstallDir.trim().isEmpty()) {
				productInstallDir = productInstallDir + File.separator + numInstallDir;
			}
			numInstallDirs.put(productProp, productInstallDir);
		} catch (ToolException e) {
			registerError(getProductProp(), install ? "Profile installation cannot proceed."
					: "Profile uninstallation cannot proceed.");
			DebugLog.printStackTrace(e);
			return 0;
		}
		// This panel is passed as the extra object initSteps receives.
		int steps = initSteps(install, this);
		printDebug("init: EXIT");
		return steps;
	}

	/**
	 * Start menu folders and shortcuts initializer method depending on product
	 * ID
	 * 
	 * @throws ToolException
	 *             if start menu cannot be created
	 */
	protected void createStartMenu() throws ToolException {
		if (DistManUtils.isAnyWindows()) {
			String productProp = getProductProp();
			String rootFolderPath = this.installerAccess.getStartMenuFolder();
			printDebug("startMenuFolder: " + rootFolderPath);
			// The root folder must exist before product subfolders are created inside it.
			createStartMenuFolder(rootFolderPath);

			String installDir = this.numInstallDirs.get(productProp);
			if (NUM_CL.equals(productProp)) {
				createCLStartMenu(installDir, rootFolderPath);
			}
		}
	}

	/**
	 * Create common Unix links of UM
	 * 
	 * @throws ToolException
	 *             if links could not be created
	 */
	protected void createUnixLinks() throws ToolException {
		String productProp = getProductProp();
		String installDir = this.numInstallDirs.get(productProp);
		File linksDir = new File(installDir, LINKS_DIR);
		if (!linksDir.exists() && !linksDir.mkdirs()) {
			printDebug("Could not create parent directories. Maybe some of them already exist.");
		}
		if (NUM_CL.equals(productProp)) {
			createCLLinks(installDir, linksDir);
		}
	}

	/**
	 * Delete common Unix links of UM
	 * 
	 * @throws ToolException
	 *             if links could not be deleted
	 */
	protected void deleteUnixLinks() throws ToolException {
		if (!DistManUtils.isAnyWindows()) {
			String productProp = getProductProp();
			String installDir = this.numInstallDirs.get(productProp);
			File linksDir = new File(installDir, LINKS_DIR);
			if (NUM_CL.equals(productProp)) {
				deleteCLLinks(linksDir);
			}
			// The links directory is tried last, after the product links inside it. deleteFolder
			// leaves it alone if anything remains.
			deleteFolder(linksDir);
		}
	}

	/**
	 * Start menu folders and shortcuts deletion method depending on product ID
	 * 
	 * @throws ToolException
	 *             if start menu cannot be deleted
	 */
	protected void deleteStartMenu() throws ToolException {
		if (DistManUtils.isAnyWindows()) {
			String productProp = getProductProp();

			String rootFolderPath = this.installerAccess.getStartMenuFolder();
			if (NUM_CL.equals(productProp)) {
				// Product folders are removed before the root start menu folder. That root folder
				// is the last thing removed.
				deleteCLStartMenu(rootFolderPath);
			}

			printDebug("startMenuFolder: " + rootFolderPath);
			deleteStartMenuFolder(rootFolderPath);
		}
	}

	/**
	 * Helper method to copy license file to server/templates folder, if it is
	 * given.
	 * 
	 * @throws ToolException
	 */
	protected void copyLicenseFile() throws ToolException {
		printDebug("copyLicenseFile: ENTER");
		String licenseFilePath = (String) this.getGlobalVar("NUM.License.file.Var");
		printDebug("From GLOBALVARS LICENSE_FILE_VAR:" + licenseFilePath);

		// Nothing happens when the variable is unset or blank.
		if (licenseFilePath != null && !licenseFilePath.trim().isEmpty()) {
			File licenseFile = new File(licenseFilePath);
			// A missing source file throws before anything in the templates folder is touched.
			if (!licenseFile.exists()) {
				throw new ToolException("Given license file does not exists: " + licenseFilePath);
			}
			String installDir = this.numInstallDirs.get(getProductProp());
			File targetDir = new File(installDir, SERVER_DIR + File.separator + TEMPLATES_DIR);
			File targetLicenseFile = new File(targetDir, "licence.xml");
			// An existing licence.xml is kept as licence.xml.bak. Any old .bak is deleted first,
			// because renameTo may fail when the target exists. If the rename still fails, the
			// file is copied instead, and a failed backup copy is only logged.
			if (targetLicenseFile.exists()) {
				File targetLicenseFileBak = new File(targetDir, "licence.xml.bak");
				printDebug("Found other license file. Renaming to " + targetLicenseFileBak.getAbsolutePath());
				if (targetLicenseFileBak.exists()) {
					if (!targetLicenseFileBak.delete()) {
						printDebug("Could not delete back up file. It will be overwritten: "
								+ targetLicenseFileBak.getAbsolutePath());
					}
				}
				if (!targetLicenseFile.renameTo(targetLicenseFileBak)) {
					printWarning("Could not back up old license file. Try to overwrite it.");
					try {
						this.tools.copy(targetLicenseFile, targetLicenseFileBak);
					} catch (IOException e) {
						printError("Could not back up old license file.");
					}
				}
			}

			printDebug("Start copy of license file: " + licenseFilePath);
			try {
				// This copy overwrites licence.xml whether or not the backup worked. Only this
				// copy failing aborts the step.
				this.tools.copy(licenseFile, targetLicenseFile);
			} catch (IOException e) {
				throw new ToolException("Could not copy license file.\nReason: " + e.getMessage());
			}
		}
		printDebug("copyLicenseFile: EXIT");
	}

	/**
	 * Hook to copy a custom profile file; does nothing by default.
	 * 
	 * @throws ToolException
	 */
	protected void copyCustomProfile() throws ToolException {
	}

	/**
	 * Hook to delete a custom profile file; does nothing by default.
	 * 
	 * @throws ToolException
	 */
	protected void deleteCustomProfile() throws ToolException {

	}

	/**
	 * Helper method to register/unregister Windows service (installation phase
	 * or uninstallation phase).
	 * 
	 * @param isInstall
	 *            <code>true</code> if installation phase<br>
	 *            <code>false</code> if uninstallation phase
	 * 
	 * @throws ToolException
	 *             if Windows service could not be created in installation phase
	 *             or deleted in uninstallation phase
	 */
	protected void handleWindowsService(boolean isInstall) throws ToolException {
		printDebug(isInstall ? "RegisterWindowsService: ENTER" : "UnregisterWindowsService: ENTER");
		if (isInstall) {
			// Both flags must parse as true. Boolean.parseBoolean gives false for null or any text
			// other than "true" in any case, so an unset variable skips registration.
			boolean isCreateInstance = Boolean.parseBoolean((String) this.getGlobalVar(INSTANCE_CREATE_VAR));
			boolean isRegisterService = Boolean.parseBoolean((String) this.getGlobalVar(SERVICE_CREATE_VAR));
			if (isCreateInstance && isRegisterService) {
				String instanceName = getRealmName();

				File instanceBinDir = new File(this.numInstallDirs.get(getProductProp()), SERVER_DIR + File.separator
						+ instanceName + File.separator + BIN_DIR);
				File registryScript = new File(instanceBinDir, REGISTER_SERVICE_SCRIPT);
				if (registryScript.exists()) {
					windowsServiceStart(registryScript.getAbsolutePath(), instanceBinDir);
				} else {
					printWarning("Register service script does not exist! File: " + registryScript.getAbsolutePath());
				}
			}
		} else {
			// Uninstall walks every registered NUM_RS instance, whatever product this panel is
			// for. A missing unregister script only logs a warning.
			List<IProductInstance> productInstances = osgiUtils.getProductInstances(NUM_RS);
			for (IProductInstance instance : productInstances) {
				File instanceBinDir = new File(this.numInstallDirs.get(getProductProp()), SERVER_DIR + File.separator
						+ instance.getInstanceName() + File.separator + BIN_DIR);
				File registryScript = new File(instanceBinDir, UNREGISTER_SERVICE_SCRIPT);
				if (registryScript.exists()) {
					windowsServiceStop(registryScript.getAbsolutePath(), instanceBinDir);
				} else {
					printWarning("Unregister service script does not exist! File: " + registryScript.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Helper method to register Windows service
	 * 
	 * @param registryScript
	 *            Windows service script
	 * @param instanceBinDir
	 *            instance "bin" directory which contain Windows service script
	 *            (registerService.bat)
	 * @throws ToolException
	 *             if Windows service could not be created
	 */
	protected void windowsServiceStart(String registryScript, File instanceBinDir) throws ToolException {
		IProcessHandler processHandler = tools.getProcessHandler();
		List<String> command = new ArrayList<String>();
		command.add(registryScript);
		// Both the register and unregister scripts get the same "-nonblocking" argument.
		command.add("-nonblocking");
		try {
			ProcessStatus status = processHandler.execute(command, null, instanceBinDir);
			if (status.getExitCode() != 0) {
				printDebug("Output stream: " + status.getOutputStreamMsg());
				printDebug("\nError stream: " + status.getErrorStreamMsg());
				throw new ToolException("Could not register Windows Service");
			} else {
				printInfo("Successfully registered Windows service");
			}
		} catch (IOException e) {
			throw new ToolException("Issue during execution of command.\nReason:", e);
		}
	}

	/**
	 * Helper method to unregister Windows service
	 * 
	 * @param registryScript
	 *            Windows service script
	 * @param instanceBinDir
	 *            instance "bin" directory which contain Windows service script
	 *            (unregisterService.bat)
	 * @throws ToolException
	 *             if Windows service could not be deleted
	 */
	protected void windowsServiceStop(String registryScript, File instanceBinDir) throws ToolException {
		IProcessHandler processHandler = tools.getProcessHandler();
		List<String> command = new ArrayList<String>();
		command.add(registryScript);
		command.add("-nonblocking");
		try {
			ProcessStatus status = processHandler.execute(command, null, instanceBinDir);
			printDebug(Integer.toString(status.getExitCode()));
			if (status.getExitCode() == 0) {
				printInfo("Successfully unregistered Windows service");
			} else if (status.getExitCode() == 1060) {
				printInfo("The specified Windows Service does not exist as an installed service");
			} else {
				printDebug("Output stream: " + status.getOutputStreamMsg());
				printDebug("\nError stream: " + status.getErrorStreamMsg());
				throw new ToolException("Could not unregister Windows Service");
			}
		} catch (IOException e) {
			throw new ToolException("Issue during execution of command.\nReason:", e);
		}
	}

	/**
	 * Helper method to create Realm Server, Template Applications, or Enterprise
	 * Manager instances.
	 * 
	 * @param instanceType
	 *            one of the "rs", "em" or "ta" Strings for different type of
	 *            instances
	 * @throws ToolException
	 */
	protected void createInstance(String instanceType) throws ToolException {
		printDebug("createInstance: ENTER");
		if (Boolean.parseBoolean((String) this.getGlobalVar(INSTANCE_CREATE_VAR))) {
			String productProp = getProductProp();

			File umInstanceTool = getInstanceTool(this.numInstallDirs.get(productProp));
			String port = (String) this.getGlobalVar(INTERFACE_PORT_VAR);
			printDebug("From GLOBALVARS INTERFACE_PORT_VAR:" + port);
			String adapter = (String) this.getGlobalVar(INTERFACE_BINDING_IP_VAR);
			printDebug("From GLOBALVARS INTERFACE_BINDING_IP_VAR:" + adapter);
			String instanceName = getRealmName();
			String dataDir = (String) this.getGlobalVar(DATA_DIRECTORY_VAR);
			printDebug("From GLOBALVARS DATA_DIRECTORY_VAR:" + dataDir);
			String profileConf = (String) this.getGlobalVar(PROFILE_CONF_VAR);
			printDebug("From GLOBALVARS PROFILE_CONF_VAR:" + profileConf);
			String customProfileFile = (String) this.getGlobalVar(CUSTOM_PROFILE_VAR);
			printDebug("From GLOBALVARS CUSTOM_PROFILE_VAR:" + customProfileFile);

			IProcessHandler processHandler = tools.getProcessHandler();
			List<String> command = new ArrayList<String>(5);
			command.add(umInstanceTool.getAbsolutePath());
			command.add("create");
			command.add(instanceName);
			command.add(instanceType);
			command.add(adapter);
			command.add(port);
			// Only the RS instance type gets the data directory on the create command line.
			if (RS_INSTANCE.equals(instanceType)) {
				command.add(dataDir);
			}
			try {
				ProcessStatus status = processHandler.execute(command, null, umInstanceTool.getParentFile());
				if (status.getExitCode() != 0) {
					printDebug("Output stream: " + status.getOutputStreamMsg());
					printDebug("\nError stream: " + status.getErrorStreamMsg());
					throw new ToolException("Could not create instance (" + instanceType + "): " + instanceName);
				} else {
					printInfo("Successfully created instance (" + instanceType + "): " + instanceName);
				}
			} catch (IOException e) {
				throw new ToolException("Issue during execution of command.\nReason:", e);
			}
			// Only RS instances get a second configure run. Each optional flag is added only when
			// its value is non-blank.
			if (RS_INSTANCE.equals(instanceType)) {
				command.clear();
				command.add(umInstanceTool.getAbsolutePath());
				command.add("configure");
				command.add(instanceName);
				if (profileConf != null && !profileConf.trim().isEmpty()) {
					command.add("--importProfile=" + profileConf);
				}
				if (customProfileFile != null && !customProfileFile.trim().isEmpty()) {
					command.add("--import=" + customProfileFile);
				}
				if (dataDir != null && !dataDir.trim().isEmpty()) {
					command.add("--dataDir=" + dataDir);
				}
				try {
					ProcessStatus status = processHandler.execute(command, null, umInstanceTool.getParentFile());
					if (status.getExitCode() != 0) {
						printDebug("Output stream: " + status.getOutputStreamMsg());
						printDebug("\nError stream: " + status.getErrorStreamMsg());
						throw new ToolException("Could not create instance (" + instanceType + "): " + instanceName);
					} else {
						printInfo("Successfully configured instance (" + instanceType + "): " + instanceName);
					}
				} catch (IOException e) {
					throw new ToolException("Issue during execution of command.\nReason:", e);
				}
			}
		} else {
			printInfo("User has selected not to create instance(s).");
		}
		printDebug("createInstance: EXIT");
	}

	/**
	 * Helper method to delete all Realm Server, Template Applications, or
	 * Enterprise Manager instances.
	 * 
	 * @throws ToolException
	 */
	protected void deleteAllInstances() throws ToolException {
		printDebug("deleteAllInstances: ENTER");
		String productProp = getProductProp();
		File umInstanceTool = getInstanceTool(this.numInstallDirs.get(productProp));
		// A product other than RS, TA or EM removes no instances.
		if (NUM_RS.equals(productProp)) {
			removeInstances(RS_INSTANCE, umInstanceTool);
		} else if (NUM_TA.equals(productProp)) {
			removeInstances(TA_INSTANCE, umInstanceTool);
		} else if (NUM_EM.equals(productProp)) {
			removeInstances(EM_INSTANCE, umInstanceTool);
		}
		printDebug("deleteAllInstances: EXIT");
	}

	@Override
	public String getPanelID() {
		return ID;
	}

	public int beginPanel(boolean install) {
		printInfo("beginPanel: ENTER");
		String productProp = getProductProp();
		// The bundle name is built from the product prop. Product "P" gives
		// "com.zallador.num.install.PInstallMessages", which executePanel reads display names
		// from.
		this.resourceBundle = this.resourceBundle + productProp + "InstallMessages";
		if (install) {
			addTextBlock(getStatusTextID(), "NUM.Install.Status.text",
					new String[] { msgFrom(this.resourceBundle, productProp + ".displayName") });
		} else {
			addTextBlock(getStatusTextID(), "NUM.Uninstall.Status.text",
					new String[] { msgFrom(this.resourceBundle, productProp + ".displayName") });
		}
		// init returns 0 when setup fails. The error has already been registered by then.
		int steps = init(install, productProp);
		printDebug("Steps to execute: " + steps);
		printInfo("beginPanel: EXIT");
		return steps;
	}

	public void executePanel(boolean install, int workUnitsLeft) {
		printInfo("executePanel: ENTER");
		// The step is looked up by the remaining work-unit count, so the count returned from
		// beginPanel must match the steps getSteps knows about. beginPanel must also run first,
		// since it sets the resource bundle and the install directory used here.
		final STEP step = getSteps().get(workUnitsLeft);
		final String displayName = msgFrom(this.resourceBundle, getProductProp() + ".displayName");
		final String msgID = "NUM." + step.getLabelId() + ".text";

		if (installerAccess.isConsoleInstall()) {
			setText(getStatusTextID(), msgID, new String[] { displayName });
		} else {
			// In GUI mode the footer label is a Swing component, so it is updated later on the
			// event dispatch thread. Console installs have no footer and get a text block update
			// instead.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					DMLabel footerLabel = installerAccess.getFooterLabel();
					footerLabel.setText(msg(msgID, displayName));
				}
			});
		}

		// A failed step does not throw or stop the panel. It registers an error under the bundle
		// key "<labelId>.error", with the display name and the reason as arguments.
		if (!step.invoke()) {
			String reason = "";
			if (step.hasFailReason()) {
				Throwable e = step.getFailReason();
				// For example, message "X" with a cause whose message is "Y" gives "X. Cause: Y".
				// If the step has no fail reason, the reason stays empty.
				reason = e.getMessage() + (e.getCause() != null ? ". Cause: " + e.getCause().getMessage() : "");
				DebugLog.printStackTrace(e);
			}
			registerErrorWithBundle(getProductProp(), step.getLabelId() + ".error", new String[] { displayName, reason });
		}
		printInfo("executePanel: EXIT");
	}

	@Override
	public void printError(String message) {
		DebugLog.debug(12, getPanelID() + "> " + message);
	}

	@Override
	public void printWarning(String message) {
		DebugLog.debug(13, getPanelID() + "> " + message);
	}

	@Override
	public void printInfo(String message) {
		DebugLog.debug(15, getPanelID() + "> " + message);
	}

	public void printDebug(String message) {
		DebugLog.debug(16, getPanelID() + "> " + message);
	}

	@Override
	public void registerError(String productProp, String message) {
		this.installerAccess.registerError(new InstallerError(productProp, 0, message));
	}

	/**
	 * A warning uses the same registerError channel as an error and differs only in the severity
	 * value.
	 */
	public void registerWarning(String productProp, String message) {
		this.installerAccess.registerError(new InstallerError(productProp, 1, message));
	}
	
	@Override
	public void registerErrorWithBundle(String productProp, String bundleKey, String[] bundleArgs) {
		// Without args the message is looked up with no substitution. Either way the text is
		// "<key> " followed by the message for "NUM.<key>".
		if (bundleArgs == null) {
			this.installerAccess.registerError(new InstallerError(productProp, 0, bundleKey + " "
					+ msg("NUM." + bundleKey)));
		} else {
			this.installerAccess.registerError(new InstallerError(productProp, 0, bundleKey + " "
					+ msg("NUM." + bundleKey, bundleArgs)));
		}
	}
}
