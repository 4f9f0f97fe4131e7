/*
 * Command-line tool that creates, deletes and lists per-instance copies of three installed
 * components: realm server (RS), enterprise manager (EM) and template applications (TA). main
 * loads the install properties and builds one manager, whose constructor records each found
 * component's install directory in numInstallDirs; main then dispatches on the argument count and
 * action. Creating an instance copies the component's template folder into <dir>/<instance>/bin
 * and builds wrapper executables or scripts. It then fills $-delimited placeholders through a
 * shared substituter that initSubstituter must prime first, optionally adds start-menu shortcuts
 * or Unix links, and registers the instance with the OSGi utilities; deletion undoes these steps.
 * Instances are found by scanning the folders for marker files, so the file layout on disk is the
 * state that all actions share.
 */
package com.zallador.num.install;

import com.zallador.distman.utils.InstallerUtils;
import com.zallador.install.osgi.profiles.IOSGiUtils;
import com.zallador.install.osgi.profiles.ITanukiWrapper;
import com.zallador.install.osgi.profiles.OSGiProfilesFactory;
import com.zallador.install.tools.IFileToCopy;
import com.zallador.install.tools.IProcessHandler;
import com.zallador.install.tools.ITools;
import com.zallador.install.tools.IVarsSubstitute;
import com.zallador.install.tools.InstallerToolsFactory;
import com.zallador.install.tools.ProcessStatus;
import com.zallador.install.tools.ToolException;
import com.wm.distman.helpers.IFileHelper;
import com.wm.distman.helpers.IStartMenuHelper;
import com.wm.distman.helpers.IWindowsHelper;
import com.wm.distman.helpers.StartMenuHelperException;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.ISAGEnvironment;
import com.wm.distman.install.ISAGEnvironmentManager;
import com.wm.distman.install.InstallerAccessIntrospection;
import com.wm.distman.install.InstallerError;
import com.wm.distman.install.InstallerProductProps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements INUMInstanceManagerDefaults, which supplies the macOS-specific constants used in
 * initSubstituter. main ends each command with System.exit, and most failing steps call
 * System.exit(1) themselves, so one object serves a single command.
 */
public class NUMInstanceManager implements INUMInstanceManagerDefaults
{
	/**
	 * Evaluated once at class load. It decides the native library load below and every
	 * Windows/Unix branch: ".exe" suffixes, start menu versus symlinks, and wrapper binaries
	 * versus scripts.
	 */
	private static final boolean	isAnyWindows					= DistManUtils.isAnyWindows();
	/**
	 * Properties loaded from installconfig.prop; this class reads installDir, JVMHomeAbs and
	 * startMenuFolder from them.
	 */
	private Properties				myDefaultInstanceProps;
	/**
	 * Created in the constructor from the install directory. It supplies the locale, the helper
	 * objects, the product properties and the error registry used throughout.
	 */
	private InstallerAccessIntrospection installerAccess;
	/**
	 * Keys are "NUMRealmServer", "NUMEnterpriseManager" and "NUMTemplateApplications". A key is
	 * present only when the constructor found that product, which is why the detect methods check
	 * the looked-up directory for null before scanning.
	 */
	private HashMap<String, String>	numInstallDirs;
	private IOSGiUtils				osgiUtils;
	private ITools					tools;
	/**
	 * Absolute path of the java launcher, built as JVMHomeAbs plus bin/java or bin\java.exe. It
	 * stays the raw property value when that value is null or blank. It is used for the
	 * nServerConfiguration run and to derive JAVA_HOME.
	 */
	private String					javaExecute;
	/**
	 * Set only on Windows. The start-menu methods that use it are reached only through branches
	 * guarded by isAnyWindows.
	 */
	private IStartMenuHelper		startMenuHelper;
	private ITanukiWrapper			tanukiWrapper;

	/**
	 * The three flags and IDs below are filled by the constructor. Each ID is the first product
	 * name returned by findLocalProducts, and query prints it as the installed version.
	 */
	private boolean					isRealmServerInstalled			= false;
	private boolean					isEnterpriseManagerInstalled	= false;
	private boolean					isTemplateApplicationsInstalled	= false;
	private String					RealmServerID					= "";
	private String					EnterpriseManagerID				= "";
	private String					TemplateApplicationsID			= "";
	/**
	 * processInstanceCreate sets this to true before each initSubstituter call, and
	 * initSubstituter sets it back to false at the end of its shared block. The client, keystore
	 * and path variables are therefore set again for every component created in one run.
	 */
	private boolean					isSubstituterEmpty;
	/**
	 * Created lazily by initSubstituter and reused for every component in the run.
	 * substituteTemplateFiles depends on the variables it holds, so it may only run after
	 * initSubstituter.
	 */
	private IVarsSubstitute			substituter;
	/**
	 * Base name of the resource bundle that msg uses for the localized start-menu folder and
	 * shortcut names.
	 */
	private static String			NUMMESSAGES						= "com/zallador/num/install/NUMInstallMessages";

	/**
	 * Decides whether shortcuts or links are created or removed and whether privileges are
	 * elevated. When false, none of these happen.
	 */
	private boolean	myCreateShortcutsFlag	= false;
	/**
	 * Command-line arguments saved by main so that elevatePriviledges can relaunch the script with
	 * the same words.
	 */
	private String[] myArgs;

	/**
	 * The native library supplies execute. It is loaded only on Windows, so execute can only work
	 * there; elevatePriviledges checks isAnyWindows before calling it.
	 */
	static
	{
		if (isAnyWindows)
		{
			System.loadLibrary("NUMInstanceManager");
		}
	}

	/**
	 * Native launcher used to re-run the given script with the given arguments with elevated privileges on Windows.
	 */
	public native int execute(String cmd, String args);

	/**
	 * On Windows, asks the Windows helper whether the current user is an administrator. On every
	 * other platform it reports true, so elevation is never attempted there.
	 */
	private boolean hasAdminRights()
	{
		if (isAnyWindows)
		{
			IWindowsHelper iWH = installerAccess.createWindowsHelper();
			return iWH.isUserAnAdmin();
		}
		return true;
	}

	/**
	 * Delegates to tools, so the constructor must have set tools first. Both msg overloads pass a
	 * null class loader.
	 */
	private ResourceBundle getResourceBundle(String bundleName, Locale loc, ClassLoader classLoader)
	{
		return tools.getResourceBundle(bundleName, loc, classLoader);
	}

	/**
	 * Looks up the key in the NUMMESSAGES bundle for the installer's locale, falling back to the
	 * JVM default locale when the installer reports none. It returns null only when
	 * installerAccess is unset, which the constructor prevents.
	 */
	private String msg(String key)
	{
		if (installerAccess != null)
		{
			Locale locale = installerAccess.getLocale();
			if (locale == null)
			{
				locale = Locale.getDefault();
			}
			return DistManUtils.msg(getResourceBundle(NUMMESSAGES, locale, null), key);
		}
		return null;
	}

	/**
	 * Same lookup as msg(key), but passes arg on to DistManUtils.msg. It is used with "9.9" for
	 * versioned folder names and with the realm name for the start and stop shortcut names.
	 */
	private String msg(String key, String arg)
	{
		if (installerAccess != null)
		{
			Locale locale = installerAccess.getLocale();
			if (locale == null)
			{
				locale = Locale.getDefault();
			}
			return DistManUtils.msg(getResourceBundle(NUMMESSAGES, locale, null), key, arg);
		}
		return null;
	}

	/**
	 * Acts only on Windows without admin rights. It relaunches WORKING_DIR/ninstancemanager.bat
	 * through the native execute with the saved arguments joined by single spaces; for example
	 * {"delete","um1","rs"} becomes "delete um1 rs ". With exit true this process then ends with
	 * status 0 and leaves the work to the relaunched copy; with false it continues here.
	 */
	private void elevatePriviledges(boolean exit)
	{
		if (!hasAdminRights() && isAnyWindows)
		{
			StringBuilder args = new StringBuilder();
			for (String myArg : myArgs)
			{
				args.append(myArg).append(' ');
			}
			execute(System.getProperty("WORKING_DIR") + File.separator + "ninstancemanager.bat", args.toString());
			if (exit)
			{
				System.exit(0);
			}
		}
	}

	/**
	 * Reads installconfig.prop at ../../../install/etc relative to the WORKING_DIR system
	 * property; FileInputStream throws an IOException if the file is missing. The argument count
	 * selects the action: 1 is query, 2 is deleteAll, 3 is delete, and 5 to 7 is create. A count
	 * of 4 or any other count prints the usage text and exits with status 1.
	 */
	public static void main(String[] args) throws IOException
	{
		String workingDir = System.getProperty("WORKING_DIR");
		File installPropd = new File(workingDir, "../../../install/etc/installconfig.prop");
		Properties instanceprops = new Properties();
		instanceprops.load(new FileInputStream(installPropd));

		NUMInstanceManager self = new NUMInstanceManager(instanceprops);
		self.myArgs = args;

		// A null argument array and an empty one both print the usage text and exit with status 1.
		if (args == null || (args != null && args.length == 0))
		{
			Usage();
			System.exit(1);
		}

		// With one argument only "query", in any case, is accepted; the process exits with 0 after
		// printing.
		if (args.length == 1)
		{
			if (args[0].equalsIgnoreCase("query"))
			{
				self.query();
				System.exit(0);
			}
			else
			{
				Usage();
				System.exit(1);
			}
		}

		// Two arguments form "deleteAll <component>"; for example "deleteAll rs" removes every
		// detected realm server instance. The exit status is 0 even when individual deletions only
		// print a message.
		if (args.length == 2)
		{
			if (args[0].equalsIgnoreCase("deleteAll"))
			{
				self.processDeleteAll(args[1]);
				System.exit(0);
			}
			else
			{
				Usage();
				System.exit(1);
			}
		}
		else if (args.length == 3)
		{
			// Possibly an attempt to delete instance of all components
			String sAction = args[0];
			// Instance names are lower-cased here and for create, so "UM1" and "um1" name the same
			// instance.
			String sInstanceName = args[1].toLowerCase();
			String sComponent = args[2];
			// create with only three arguments lacks both host and port, so it is rejected with a
			// hint instead of using defaults.
			if (sAction.equalsIgnoreCase("create"))
			{
				System.out.println("<Host> argument not specified");
				Usage();
				System.exit(1);
			}
			else if (sAction.equalsIgnoreCase("delete"))
			{
				// process the delete action
				self.processInstanceDelete(sInstanceName, sComponent);
			}
			else
			{
				Usage();
				System.exit(1);
			}
			System.exit(0);
		}
		else if (args.length == 4)
		{
			System.out.println("<Port> argument not specified");
			Usage();
			System.exit(1);
		}
		else if (args.length == 5 | args.length == 6 | args.length == 7)
		{
			String sAction = args[0];
			String sInstanceName = args[1].toLowerCase();
			String sComponent = args[2];
			String sHost = args[3];
			String sPort = args[4];
			if (sAction.equalsIgnoreCase("create"))
			{
				try
				{
					if (args.length == 5)
					{
						self.processInstanceCreate(sInstanceName, sComponent, sHost, sPort);
					}
					else
					{
						String dataDir = args[5];
						if (args.length == 7)
						{
							String LicenseFile = args[6];
							self.processInstanceCreate(sInstanceName, sComponent, sHost, sPort, dataDir, LicenseFile);
						}
						else
						{
							self.processInstanceCreate(sInstanceName, sComponent, sHost, sPort, dataDir);
						}
					}
				}
				catch (IllegalArgumentException e)
				{
					System.out.println(e.getMessage());
					System.exit(1);
				}
			}
			else
			{
				Usage();
				System.exit(1);
			}
			System.exit(0);
		}
		else
		{
			Usage();
			System.exit(1);
		}
	}

	/**
	 * The component is matched case-insensitively against all, rs, ta and em. For each selected
	 * component, every instance its detect method finds is deleted through the single-instance
	 * path, in the order TA, EM, RS. An unknown component matches nothing and does nothing.
	 */
	private void processDeleteAll(String component)
	{
		boolean allcomponents = component.equalsIgnoreCase("all");
		boolean rs = component.equalsIgnoreCase("rs");
		boolean ta = component.equalsIgnoreCase("ta");
		boolean em = component.equalsIgnoreCase("em");
		String[] instances;

		if (ta || allcomponents)
		{
			instances = detectTAinstances();
			for (String instance : instances)
			{
				processDeleteTAInstance(instance);
			}
		}
		if (em || allcomponents)
		{
			instances = detectEMinstances();
			for (String instance : instances)
			{
				processDeleteEMInstance(instance);
			}
		}
		if (rs || allcomponents)
		{
			instances = detectRSinstances();
			for (String instance : instances)
			{
				processDeleteRSInstance(instance);
			}
		}
	}

	/**
	 * Same component matching and the same TA, EM, RS order as processDeleteAll, but for one named
	 * instance. Each single-component delete reports separately when its component is absent or
	 * the instance does not exist.
	 */
	private void processInstanceDelete(String instanceName, String component)
	{
		boolean allcomponents = component.equalsIgnoreCase("all");
		boolean rs = component.equalsIgnoreCase("rs");
		boolean ta = component.equalsIgnoreCase("ta");
		boolean em = component.equalsIgnoreCase("em");

		if (ta || allcomponents)
		{
			processDeleteTAInstance(instanceName);
		}
		if (em || allcomponents)
		{
			processDeleteEMInstance(instanceName);
		}
		if (rs || allcomponents)
		{
			processDeleteRSInstance(instanceName);
		}
	}

	/**
	 * Removes the wrapper executables or scripts that copyCustomWrapper and
	 * createSpecialCustomWrapper placed in the instance's bin folder. realmDir is the instance
	 * folder, not its bin folder. A null realmDir throws; a missing instance folder or templates
	 * folder ends the method quietly. Files that cannot be deleted are scheduled for deletion at
	 * JVM exit.
	 */
	private void deleteCustomWrappers(String productProp, File realmDir) throws ToolException
	{
		printDebug("deleteCustomWrappers: ENTER");
		if (realmDir == null)
		{
			printDebug("deleteCustomWrappers: EXIT");
			throw new ToolException("Realm name value is missing. Could not copy custom wrappers.");
		}
		printInfo("For instance: " + realmDir.getName());
		if (!realmDir.exists())
		{
			// There is no instance folder
			printDebug("deleteCustomWrappers: EXIT");
			return;
		}

		String installDir = numInstallDirs.get(productProp);
		File sourceDir = null;
		File targetDir = null;
		// The realm server's nserverdaemon wrapper is removed by name here because
		// getCustomWrappers excludes names that start with nserverdaemon.
		if ("NUMRealmServer".equals(productProp))
		{
			File serverDir = new File(installDir, "server");
			sourceDir = new File(serverDir, "templates");
			targetDir = new File(realmDir, "bin");
			File customWrapperFile = new File(targetDir, "nserverdaemon" + (isAnyWindows ? ".exe" : ""));
			if (customWrapperFile.exists())
			{
				printDebug("Deleteing customized wrapper " + customWrapperFile.getAbsolutePath());
				if (!customWrapperFile.delete())
				{
					printWarning("Could not delete customized wrapper, set it to delete on exit.");
					customWrapperFile.deleteOnExit();
				}
			}
		}
		else if ("NUMTemplateApplications".equals(productProp))
		{
			File javaDir = new File(installDir, "java");
			sourceDir = new File(javaDir, "templates");
			targetDir = new File(realmDir, "bin");
		}
		else if ("NUMEnterpriseManager".equals(productProp))
		{
			File javaDir = new File(installDir, "java");
			sourceDir = new File(javaDir, "EMtemplates");
			targetDir = new File(realmDir, "bin");
		}

		if (sourceDir != null)
		{
			if (!sourceDir.exists())
			{
				// There should be a templates folder
				printDebug("deleteCustomWrappers: EXIT");
				return;
			}

			// The target names come from the *-licence.conf and *-license.conf files in the
			// templates folder, the same list copyCustomWrapper used when it created them.
			List<File> customWrappers = getCustomWrappers(sourceDir, targetDir);
			for (File customWrapperFile : customWrappers)
			{
				if (customWrapperFile.exists())
				{
					printDebug("Deleteing customized wrapper " + customWrapperFile.getAbsolutePath());
					if (!customWrapperFile.delete())
					{
						printWarning("Could not delete customized wrapper, set it to delete on exit.");
						customWrapperFile.deleteOnExit();
					}
				}
			}
		}
		printDebug("deleteCustomWrappers: EXIT");
	}

	/**
	 * With shortcuts enabled, elevation comes first, so an unprivileged Windows run relaunches and
	 * exits before anything is touched. A failure while removing shortcuts exits with 1 before any
	 * files are deleted. File removal and OSGi unregistration in deleteInstance run whether or not
	 * the shortcut flag is set.
	 */
	private void processDeleteEMInstance(String instanceName)
	{
		if (isEnterpriseManagerInstalled)
		{
			if (doesEMInstanceExist(instanceName))
			{
				if (myCreateShortcutsFlag)
				{
					elevatePriviledges(true);
					try
					{
						if (isAnyWindows)
						{
							deleteStartMenu("NUMEnterpriseManager", instanceName);
						}
						else
						{
							deleteUnixLinks("NUMEnterpriseManager", instanceName);
						}
					}
					catch (ToolException e)
					{
						System.out.println("\n\nAn error occured while attempting to delete shortcuts for NUMEnterpriseManager");
						e.printStackTrace();
						System.exit(1);
					}
				}
				// always delete copied files
				try
				{
					deleteInstance("NUMEnterpriseManager", instanceName);
				}
				catch (ToolException e)
				{
					e.printStackTrace();
					System.exit(1);
				}
				// tell the user that the instance has been deleted
				System.out.println("EM instance " + instanceName + " has been deleted");
			}
			else
			{
				// there is no such instance
				System.out.println("\n\nAn EM instance called " + instanceName + " does not exist.");
			}
		}
		else
		{
			System.out.println("EM component not installed.");
		}
	}

	/**
	 * Same flow as processDeleteEMInstance, applied to template application instances and their
	 * shortcuts or links.
	 */
	private void processDeleteTAInstance(String instanceName)
	{
		if (isTemplateApplicationsInstalled)
		{
			if (doesTAInstanceExist(instanceName))
			{
				if (myCreateShortcutsFlag)
				{
					elevatePriviledges(true);
					try
					{
						if (isAnyWindows)
						{
							deleteStartMenu("NUMTemplateApplications", instanceName);
						}
						else
						{
							deleteUnixLinks("NUMTemplateApplications", instanceName);
						}
					}
					catch (ToolException e)
					{
						System.out.println("\n\nAn error occured while attempting to delete shortcuts for NUMTemplateApplications");
						e.printStackTrace();
						System.exit(1);
					}
				}
				// always delete copied files
				try
				{
					deleteInstance("NUMTemplateApplications", instanceName);
				}
				catch (ToolException e)
				{
					e.printStackTrace();
					System.exit(1);
				}
				// tell the user that the instance has been deleted
				System.out.println("TA instance " + instanceName + " has been deleted");
			}
			else
			{
				// there is no such instance
				System.out.println("\n\nA TA instance called " + instanceName + " does not exist.");
			}
		}
		else
		{
			System.out.println("TA component not installed.");
		}
	}

	/**
	 * Same flow as processDeleteEMInstance, applied to realm server instances; on Unix this
	 * removes the start, stop and prompt links.
	 */
	private void processDeleteRSInstance(String instanceName)
	{
		if (isRealmServerInstalled)
		{
			if (doesRSInstanceExist(instanceName))
			{
				if (myCreateShortcutsFlag)
				{
					elevatePriviledges(true);
					try
					{
						if (isAnyWindows)
						{
							deleteStartMenu("NUMRealmServer", instanceName);
						}
						else
						{
							deleteUnixLinks("NUMRealmServer", instanceName);
						}
					}
					catch (ToolException e)
					{
						System.out.println("\n\nAn error occured while attempting to delete shortcuts for NUMRealmServer");
						e.printStackTrace();
						System.exit(1);
					}
				}
				// always delete copied files
				try
				{
					deleteInstance("NUMRealmServer", instanceName);
				}
				catch (ToolException e)
				{
					e.printStackTrace();
					System.exit(1);
				}
				// tell the user that the instance has been deleted
				System.out.println("RS instance " + instanceName + " has been deleted");
			}
			else
			{
				// there is no such instance
				System.out.println("\n\nAn RS instance called " + instanceName + " does not exist.");
			}
		}
		else
		{
			System.out.println("RS component not installed.");
		}
	}

	/**
	 * Convenience overloads that pass null for the missing data directory and licence file. A null
	 * data directory makes findServerDataDir choose the default.
	 */
	private void processInstanceCreate(String instanceName, String component, String sHost, String sPort)
	{
		processInstanceCreate(instanceName, component, sHost, sPort, null, null);
	}

	private void processInstanceCreate(String instanceName, String component, String sHost, String sPort, String dataDir)
	{
		processInstanceCreate(instanceName, component, sHost, sPort, dataDir, null);
	}

	/**
	 * Validates the name, then creates TA, RS and EM, in that order, for each selected component
	 * that is installed. A selected component that is not installed is skipped without a message.
	 * Each component gets its own initSubstituter call just before its creation steps, because
	 * creation substitutes from the shared substituter.
	 */
	private void processInstanceCreate(String instanceName, String component, String sHost, String sPort, String dataDir, String licenseFile)
	{
		boolean allcomponents = component.equalsIgnoreCase("all");
		boolean rs = component.equalsIgnoreCase("rs");
		boolean ta = component.equalsIgnoreCase("ta");
		boolean em = component.equalsIgnoreCase("em");

		// The name must start with a lower-case letter, digit or underscore and continue with
		// those characters or hyphens. "um_2" and "a-b" pass; "-um" and "um.2" fail. An empty name
		// fails because the first character class requires one character.
		Pattern pattern = Pattern.compile("^[a-z0-9_][a-z0-9_-]*$");
		Matcher matcher = pattern.matcher(instanceName);

		if (!matcher.matches())
		{
			// The caller prints the message to the standard output.
			throw new IllegalArgumentException("\n\nThe given instance name ''" + instanceName + "'' is invalid. "
					+ "The instance name may only contain the lower case Latin letters (a-z), digits (0-9), the underscore and a non-leading ASCII hyphen (minus) character.");
		}

		if ((ta || allcomponents) && isTemplateApplicationsInstalled)
		{
			try
			{
				isSubstituterEmpty = true;
				initSubstituter("NUMTemplateApplications", instanceName, sPort, sHost); 
			}
			catch (ToolException e)
			{
				e.printStackTrace();
				System.exit(1);
			}
			processCreateTAInstance("NUMTemplateApplications", instanceName);
		}
		if ((rs || allcomponents) && isRealmServerInstalled)
		{
			// Resolved first because the path feeds REALM_DATADIR and later nServerConfiguration.
			// An invalid path throws IllegalArgumentException to main before anything is copied.
			String serverDataDirPath = findServerDataDir(dataDir, instanceName);
			try
			{
				isSubstituterEmpty = true;
				initSubstituter("NUMRealmServer", instanceName, sPort, sHost, serverDataDirPath); 
			}
			catch (ToolException e)
			{
				e.printStackTrace();
				System.exit(1);
			}
			processCreateRSInstance("NUMRealmServer", instanceName, serverDataDirPath);
		}
		if ((em || allcomponents) && isEnterpriseManagerInstalled)
		{
			try
			{
				isSubstituterEmpty = true;
				initSubstituter("NUMEnterpriseManager", instanceName, sPort, sHost); 
			}
			catch (ToolException e)
			{
				e.printStackTrace();
				System.exit(1);
			}
			processCreateEMInstance("NUMEnterpriseManager", instanceName);
		}
	}

	/**
	 * Runs only when no EM instance with that name is detected; the comparison ignores case. The
	 * steps, in order, are: optional elevation, copying templates into java/<name>/bin, copying
	 * wrapper scripts (Unix only), placeholder substitution in the templates, then in the wrapper
	 * scripts, optional shortcuts, and OSGi registration. A failing step before registration exits
	 * with 1 and leaves already-copied files in place.
	 */
	private void processCreateEMInstance(String instanceType, String instanceName)
	{
		// If the instance already exists then do not attempt to
		// register it into the OSGi repository.
		if (!doesEMInstanceExist(instanceName))
		{
			if (isEnterpriseManagerInstalled)
			{
				if (myCreateShortcutsFlag)
				{
					// process Windows
					elevatePriviledges(true);
				}

				// Copy templates
				try
				{
					copyTemplateFiles(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to copy templates for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				// On Windows no custom wrapper copies are made for EM here. On Unix the
				// wrapperpassthrough script is copied under each derived wrapper name.
				if (!isAnyWindows)
				{
					try
					{
						copyCustomWrapper(instanceType, instanceName);
					}
					catch (ToolException e)
					{
						System.out.println("\n\nAn error occured while attempting to copy custom wrappers for " + instanceType);
						e.printStackTrace();
						System.exit(1);
					}
				}

				// Substitute values in the template files
				try
				{
					substituteTemplateFiles(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("Error while substituting templates for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				// Execute substitution on the copied wrapper scripts
				try
				{
					substituteWrapperFiles(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to substitute wrapper values for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				// Shortcuts are created after substitution, so the scripts they point at are
				// complete. With the flag set, reaching this point means the earlier
				// elevatePriviledges(true) found admin rights or a non-Windows system, so this
				// call changes nothing.
				if (myCreateShortcutsFlag)
				{
					elevatePriviledges(false);
					try
					{
						if (isAnyWindows)
						{
							createStartMenu(instanceType, instanceName);
						}
						else
						{
							createUnixLinks(instanceType, instanceName);
						}
					}
					catch (ToolException e)
					{
						System.out.println("\n\nAn error occured while attempting to create shortcuts for " + instanceType);
						e.printStackTrace();
						System.exit(1);
					}
				}
				System.out.println("Created EM instance " + instanceName);
				try
				{
					// Registration runs last, after the instance files exist. A failure is printed
					// with its reason, but the instance stays created and the exit status stays 0.
					osgiUtils.registerInstance(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nCould not unregister an EM instance called " + instanceName + ".\nReason: " + e.getMessage());
					e.printStackTrace();
				}
			}
			else
			{
				System.out.println("Unable to detect EM installation. Please install the component before attempting to create more instances.");
			}
		}
		else
		{
			System.out.println("\n\nAn EM instance called " + instanceName + " already exists");
		}
	}

	/**
	 * Same outline as processCreateEMInstance for java/<name>/bin, with the Windows wrapper
	 * generation described below.
	 */
	private void processCreateTAInstance(String instanceType, String instanceName)
	{
		// If the instance already exists then do not attempt to
		// register it into the OSGi repository.
		if (!doesTAInstanceExist(instanceName))
		{
			if (isTemplateApplicationsInstalled)
			{
				if (myCreateShortcutsFlag)
				{
					// process Windows
					elevatePriviledges(true);
				}

				// Copy templates
				try
				{
					copyTemplateFiles(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to copy templates for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				// On Windows a passthrough wrapper executable is first generated in the templates
				// folder, copied under each wrapper name by copyCustomWrapper, and then removed
				// from templates by deleteCustomWrapper. The copy must come between generation and
				// removal. On Unix only the copy step runs, using the wrapperpassthrough script.
				if (isAnyWindows)
				{
					try
					{
						createCustomWrapper(instanceType);
					}
					catch (ToolException e)
					{
						System.out.println("\n\nAn error occured while attempting to create custom wrapper for " + instanceType);
						e.printStackTrace();
						System.exit(1);
					}
				}

				try
				{
					copyCustomWrapper(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to copy custom wrappers for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}
				if (isAnyWindows)
				{
					try
					{
						deleteCustomWrapper(instanceType);
					}
					catch (ToolException e)
					{
						System.out.println("\n\nAn error occured while attempting to delete custom wrapper for " + instanceType);
						e.printStackTrace();
						System.exit(1);
					}
				}

				// Copy templates
				try
				{
					copyTemplateFiles(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to copy templates for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				// Substitute values in the template files
				try
				{
					substituteTemplateFiles(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to substitute templates values for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				// Execute substitution on the copied wrapper scripts
				try
				{
					substituteWrapperFiles(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to substitute wrapper values for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				if (myCreateShortcutsFlag)
				{
					elevatePriviledges(false);
					try
					{
						if (isAnyWindows)
						{
							createStartMenu(instanceType, instanceName);
						}
						else
						{
							createUnixLinks(instanceType, instanceName);
						}
					}
					catch (ToolException e)
					{
						System.out.println("\n\nAn error occured while attempting to create shortcuts for " + instanceType);
						e.printStackTrace();
						System.exit(1);
					}
				}
				System.out.println("Created TA instance " + instanceName);
				try
				{
					osgiUtils.registerInstance(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nCould not unregister an TA instance called " + instanceName + ".\nReason: " + e.getMessage());
					e.printStackTrace();
				}
			}
			else
			{
				System.out.println("Unable to detect TA installation. Please install the component before attempting to create more instances.");
			}
		}
		else
		{
			System.out.println("\n\nA TA instance called " + instanceName + " already exists");
		}
	}

	/**
	 * Follows the TA flow for server/<name>/bin and adds two server-only steps.
	 * createSpecialCustomWrapper builds the nserverdaemon wrapper, and executeServerConfiguration
	 * applies bootstrap.xml to the data directory. dataDir already ends in "data", as
	 * findServerDataDir returns it.
	 */
	private void processCreateRSInstance(String instanceType, String instanceName, String dataDir)
	{
		// If the instance already exists then do not attempt to
		// register it into the OSGi repository.
		if (!doesRSInstanceExist(instanceName))
		{
			if (isRealmServerInstalled)
			{
				if (myCreateShortcutsFlag)
				{
					// process Windows
					elevatePriviledges(true);
				}

				// Copy templates
				try
				{
					copyTemplateFiles(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to copy templates for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				if (isAnyWindows)
				{
					try
					{
						createCustomWrapper(instanceType);
					}
					catch (ToolException e)
					{
						System.out.println("\n\nAn error occured while attempting to create custom wrapper for " + instanceType);
						e.printStackTrace();
						System.exit(1);
					}
				}

				try
				{
					copyCustomWrapper(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to copy custom wrappers for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				if (isAnyWindows)
				{
					try
					{
						deleteCustomWrapper(instanceType);
					}
					catch (ToolException e)
					{
						System.out.println("\n\nAn error occured while attempting to delete custom wrapper for " + instanceType);
						e.printStackTrace();
						System.exit(1);
					}
				}

				// Create the server wrapper in the newly created instance
				try
				{
					// Runs after copyTemplateFiles, because on Windows it reads nserverdaemon.conf
					// and icon.ico from the instance bin folder. It runs before
					// substituteWrapperFiles so that the Unix nserverdaemon script gets its
					// placeholders filled.
					createSpecialCustomWrapper(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to create special wrapper for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				// Substitute values in the template files
				try
				{
					substituteTemplateFiles(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to substitute templates for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				// Execute substitution on the copied wrapper scripts
				try
				{
					substituteWrapperFiles(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to substitute wrapper values for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				// Execute bootstrap.xml configuration
				try
				{
					// Must follow substituteTemplateFiles, which also fills the placeholders in
					// bootstrap.xml because .xml files pass its filter.
					executeServerConfiguration(instanceType, instanceName, dataDir);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nAn error occured while attempting to execute server configuration for " + instanceType);
					e.printStackTrace();
					System.exit(1);
				}

				// create start menus
				if (myCreateShortcutsFlag)
				{
					elevatePriviledges(false);
					try
					{
						if (isAnyWindows)
						{
							createStartMenu(instanceType, instanceName);
						}
						else
						{
							createUnixLinks(instanceType, instanceName);
						}
					}
					catch (ToolException e)
					{
						System.out.println("\n\nAn error occured while attempting to create shortcuts for " + instanceType);
						e.printStackTrace();
						System.exit(1);
					}
				}
				System.out.println("Created RS instance " + instanceName);
				try
				{
					osgiUtils.registerInstance(instanceType, instanceName);
				}
				catch (ToolException e)
				{
					System.out.println("\n\nCould not unregister an RS instance called " + instanceName + ".\nReason: " + e.getMessage());
					e.printStackTrace();
				}
			}
			else
			{
				System.out.println("Unable to detect RS installation. Please install the component before attempting to create more instances.");
			}
		}
		else
		{
			System.out.println("\n\nAn RS instance called " + instanceName + " already exists");
		}
	}

	/**
	 * Prints the command syntax and examples. It is static, so main can call it without any
	 * manager state.
	 */
	private static void Usage()
	{
		System.out.println("Usage ...\n");
		System.out.println("ninstancemanager <Action> <Instance Name> <Component> <Host> <Port> [Data directory]\n");
		System.out.println("\n<Action> can be:");
		System.out.println("\tcreate - to create new instances");
		System.out.println("\tdelete - to delete existing instances");
		System.out.println("\tquery - to inquire about existing instances");
		System.out.println("\tdeleteAll (followed directly by a component) - to delete all instances of the given component");
		System.out.println("<Instance Name> a valid instance may only contain the lower case Latin letters (a-z), digits (0-9), the underscore and a non-leading ASCII hyphen (minus) character.");
		System.out.println("<Component> is the component the action applies on, namely RS, EM, TA or ALL for Realm Server, Enterprise Manager, Template Applications or everything installed");
		System.out.println("<Host> is the hostname or IP that the template apps & Enterprise manager will point to, and the adapter the realm will bind to");
		System.out.println("<Port> is the TCP port that the template apps & Enterprise manager will point to, and the adapter the realm will bind to");
		System.out.println("<Data directory> is the realm server working directory. This parameter is optional, default value is UniversalMessaging/server/<Instance Name>");

		System.out.println("\n\nExample 1: To create a new instance called umserver2 and listening to all IPs on port 9001, you would run: ninstancemanager create umserver2 all 0.0.0.0 9001");
		System.out.println("\nExample 2: To create a new EM instance called umserver2 and pointing to a realm on 192.168.1.100 port 9001 you would run: ninstancemanager create umserver2 em 192.168.1.100 9001");
		System.out.println("\nExample 3: To delete all instances called umserver2 you would run: ninstancemanager delete umserver2 all ");
		System.out.println("\nExample 4: To delete an EM instance called umserver2 you would run: ninstancemanager delete umserver2 em ");
		System.out.println("\nExample 5: To query installed instances you would run: ninstancemanager query");
		System.out.println("\nExample 6: To delete all realm server instances you would run: ninstancemanager deleteAll rs");
	}

	/**
	 * Constructor puts the local variables in place for the rest of the program to function when the OSGi framework methods are used.
	 * 
	 * @param props
	 */
	public NUMInstanceManager(Properties props) throws IOException
	{
		printDebug("init: ENTER");
		myDefaultInstanceProps = props;

		// installDir must be present in the properties, because the File constructor throws a
		// NullPointerException for a null path.
		File installdir = new File(myDefaultInstanceProps.getProperty("installDir"));

		// Debug output goes to UniversalMessaging/tools/InstanceManager/instanceLog.txt under the
		// install directory. The printDebug call before this line goes to whatever log DebugLog
		// had set up.
		DebugLog.setDebugLogFile(new File(installdir, "UniversalMessaging" + File.separator + "tools" + File.separator + "InstanceManager" + File.separator + "instanceLog.txt"));
		installerAccess = new InstallerAccessIntrospection(installdir);

		// By default print all messages!
		DebugLog.setDebugLevel(16);

		// Only the presence of the property counts, so -DCREATE_SHORTCUTS=false still enables
		// shortcuts and elevation.
		myCreateShortcutsFlag = System.getProperty("CREATE_SHORTCUTS") != null;
		if (numInstallDirs == null)
		{
			numInstallDirs = new HashMap<String, String>();
		}
		try
		{
			printDebug("Getting ITools interface...");
			tools = InstallerToolsFactory.getTools(installerAccess);

			printDebug("Getting IOSGiUtils interface...");
			osgiUtils = OSGiProfilesFactory.getOSGiUtils(installerAccess);

			tanukiWrapper = OSGiProfilesFactory.getTanukiWrapperTools(installerAccess);

			// For example, JVMHomeAbs "/opt/jvm" becomes "/opt/jvm/bin/java" on Unix, or the same
			// path ending in bin\java.exe on Windows.
			javaExecute = myDefaultInstanceProps.getProperty("JVMHomeAbs");
			if (javaExecute != null && !javaExecute.trim().isEmpty())
			{
				javaExecute += File.separator + "bin" + File.separator + (isAnyWindows ? "java.exe" : "java");
			}

			if (isAnyWindows)
			{
				printDebug("Getting IStartMenuHelper interface...");
				startMenuHelper = installerAccess.createStartMenuHelper();
			}

			InstallerProductProps ipp = installerAccess.getInstallerProductProps();
			// Each of the three product blocks takes the first matching local product ID and
			// appends the optional installDirNUM subfolder to its install directory; "/opt/inst"
			// with installDirNUM "um" gives "/opt/inst/um". A missing product registers an
			// installer error and leaves its flag false and its map entry absent.
			String[] products = InstallerUtils.findLocalProducts(installerAccess, "NUMRealmServer", false, true);
			if (products != null && products.length != 0)
			{
				isRealmServerInstalled = true;
				RealmServerID = products[0];
				String installDir = ipp.productInstallDir(RealmServerID, false, true);
				String installDirNUM = ipp.getProp(RealmServerID, "installDirNUM");
				printDebug("RS:installDir_1: " + installDir);
				printDebug("RS:installDirNUM: " + installDirNUM);
				if (installDirNUM != null && !installDirNUM.trim().isEmpty())
				{
					installDir += File.separator + installDirNUM;
				}
				printDebug("RS:installDir_2: " + installDir);
				numInstallDirs.put("NUMRealmServer", installDir);
			}
			else
			{
				registerError("NUMRealmServer", "Could not detect canonical name for selected product.");
			}

			products = InstallerUtils.findLocalProducts(installerAccess, "NUMEnterpriseManager", false, true);
			if (products != null && products.length != 0)
			{
				isEnterpriseManagerInstalled = true;
				EnterpriseManagerID = products[0];
				String installDir = ipp.productInstallDir(EnterpriseManagerID, false, true);
				String installDirNUM = ipp.getProp(EnterpriseManagerID, "installDirNUM");
				printDebug("EM:installDir_1: " + installDir);
				printDebug("EM:installDirNUM: " + installDirNUM);
				if (installDirNUM != null && !installDirNUM.trim().isEmpty())
				{
					installDir += File.separator + installDirNUM;
				}
				printDebug("EM:installDir_2: " + installDir);
				numInstallDirs.put("NUMEnterpriseManager", installDir);
			}
			else
			{
				registerError("NUMEnterpriseManager", "Could not detect canonical name for selected product.");
			}

			products = InstallerUtils.findLocalProducts(installerAccess, "NUMTemplateApplications", false, true);
			if (products != null && products.length != 0)
			{
				isTemplateApplicationsInstalled = true;
				TemplateApplicationsID = products[0];
				String installDir = ipp.productInstallDir(TemplateApplicationsID, false, true);
				String installDirNUM = ipp.getProp(TemplateApplicationsID, "installDirNUM");
				printDebug("TA:installDir_1: " + installDir);
				printDebug("TA:installDirNUM: " + installDirNUM);
				if (installDirNUM != null && !installDirNUM.trim().isEmpty())
				{
					installDir += File.separator + installDirNUM;
				}
				printDebug("TA:installDir_2: " + installDir);
				numInstallDirs.put("NUMTemplateApplications", installDir);
			}
			else
			{
				registerError("NUMTemplateApplications", "Could not detect canonical name for selected product.");
			}
		}
		catch (ToolException e)
		{
			// Create installer error
			registerError("NUMRealmServer", "Profile uninstallation cannot proceed.");

			DebugLog.printStackTrace(e);
			// Any ToolException while obtaining the helpers or product data is registered against
			// the realm server product and rethrown as an IOException, so main stops with that
			// exception.
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Rescans the file system on every call through detectRSinstances and compares ignoring case,
	 * so a folder "UM1" counts as an instance named "um1".
	 */
	private boolean doesRSInstanceExist(String instanceName)
	{
		String[] RSinstances = detectRSinstances();
		for (String rSinstance : RSinstances)
		{
			if (rSinstance.equalsIgnoreCase(instanceName))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Same rescan and case-insensitive match as doesRSInstanceExist, using the EM marker files.
	 */
	private boolean doesEMInstanceExist(String instanceName)
	{
		String[] EMinstances = detectEMinstances();
		for (String eMinstance : EMinstances)
		{
			if (eMinstance.equalsIgnoreCase(instanceName))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Same rescan and case-insensitive match as doesRSInstanceExist, using the TA marker files.
	 */
	private boolean doesTAInstanceExist(String instanceName)
	{
		String[] TAinstances = detectTAinstances();
		for (String tAinstance : TAinstances)
		{
			if (tAinstance.equalsIgnoreCase(instanceName))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Scans all three components before printing, then prints only the installed ones: the product
	 * ID, then the instance names separated by " , ". println('\n') ends the line and adds one
	 * blank line.
	 */
	public void query()
	{
		System.out.println("webMethods Universal Messaging installation query");
		System.out.println("-----------------------------------------------\n\n");
		String[] TAinstances = detectTAinstances();
		String[] RSinstances = detectRSinstances();
		String[] EMinstances = detectEMinstances();
		if (isRealmServerInstalled)
		{
			System.out.println("Realm Server Installed Version: " + RealmServerID);
			System.out.print("Instances: ");
			for (int i = 0; i < RSinstances.length; i++)
			{
				System.out.print(RSinstances[i]);
				if (i < RSinstances.length - 1)
					System.out.print(" , ");
			}
			System.out.println('\n');
		}

		if (isEnterpriseManagerInstalled)
		{
			System.out.println("Enterprise Manager Installed Version: " + EnterpriseManagerID);
			System.out.print("Instances: ");
			for (int i = 0; i < EMinstances.length; i++)
			{
				System.out.print(EMinstances[i]);
				if (i < EMinstances.length - 1)
					System.out.print(" , ");
			}
			System.out.println('\n');
		}

		if (isTemplateApplicationsInstalled)
		{
			System.out.println("Template Applications Installed Version: " + TemplateApplicationsID);
			System.out.print("Instances: ");
			for (int i = 0; i < TAinstances.length; i++)
			{
				System.out.print(TAinstances[i]);
				if (i < TAinstances.length - 1)
					System.out.print(" , ");
			}
			System.out.println('\n');
		}
	}

	/**
	 * A TA instance is any entry of java/ under the TA install directory, apart from the listed
	 * template and support names, whose bin folder holds env.bat or env.sh. EM instances live in
	 * the same java folder, so a folder whose bin holds both kinds of files is reported by both
	 * detect methods. Without an install directory or java folder the result is empty.
	 */
	private String[] detectTAinstances()
	{
		String installNumDir = numInstallDirs.get("NUMTemplateApplications");
		// A File built with a null parent string resolves the child name alone; the null check on
		// the next line keeps that relative path from being scanned.
		File taDir = new File(installNumDir, "java");
		if (installNumDir != null && taDir.exists())
		{
			FilenameFilter filter = new FilenameFilter()
			{
				public boolean accept(File file, String s)
				{
					if (s.equals("templates") || s.equals("EMtemplates") || s.equals("examples") || s.equals("jms") || s.equals(".DS_Store") || s.equals("instance.conf") || s.equals("instanceLog.txt"))
					{
						return false;
					}
					return true;
				}
			};
			File[] dirs = taDir.listFiles(filter);
			FilenameFilter taFilter = new FilenameFilter()
			{
				public boolean accept(File file, String s)
				{
					if ("env.bat".equals(s) || "env.sh".equals(s))
					{
						return true;
					}
					return false;
				}
			};

			List<String> returnList = new ArrayList<String>(dirs.length);
			for (File dir : dirs)
			{

				// listFiles on a missing bin folder returns null, and the check below treats that
				// as no instance.
				File[] taDirContents = new File(dir, "bin").listFiles(taFilter);
				printDebug("detectTAinstances check dir: " + dir.getAbsolutePath());
				if (taDirContents != null && taDirContents.length > 0)
				{
					printDebug("detectTAinstances add TA instance: " + dir.getName());
					returnList.add(dir.getName());
				}
			}
			return returnList.toArray(new String[returnList.size()]);
		}
		return new String[0];
	}

	/**
	 * An RS instance is an entry of server/, other than templates, data, plugins and
	 * instanceLog.txt, that holds bin/nserver, or bin/nserver.exe on Windows. Names come from
	 * getName and keep their case.
	 */
	private String[] detectRSinstances()
	{
		String installNumDir = numInstallDirs.get("NUMRealmServer");
		File rsDir = new File(installNumDir, "server");
		if (installNumDir != null && rsDir.exists())
		{
			FilenameFilter filter = new FilenameFilter()
			{
				public boolean accept(File file, String s)
				{
					if (s.equals("templates") || s.equals("data") || s.equals("plugins") || s.equals("instanceLog.txt"))
					{
						return false;
					}
					return true;
				}
			};
			File[] dirs = rsDir.listFiles(filter);
			List<String> returnList = new ArrayList<String>(dirs.length);
			for (File directory : dirs)
			{
				final String nServerFile = isAnyWindows ? "nserver.exe" : "nserver";
				File checkFile = new File(directory, "bin" + File.separator + nServerFile);
				printDebug("File to check: " + checkFile.getAbsolutePath());
				if (checkFile.exists())
				{
					returnList.add(directory.getName());
				}
			}
			return returnList.toArray(new String[returnList.size()]);
		}
		return new String[0];
	}

	/**
	 * An EM instance is an entry of java/ whose bin folder holds any file starting with
	 * nenterprisemgr or nenterpriseview, whatever its suffix, so .exe files and scripts both
	 * count.
	 */
	private String[] detectEMinstances()
	{
		String installNumDir = numInstallDirs.get("NUMEnterpriseManager");
		File emDir = new File(installNumDir, "java");
		if (installNumDir != null && emDir.exists())
		{
			FilenameFilter filter = new FilenameFilter()
			{
				public boolean accept(File file, String s)
				{
					if (s.equals("templates") || s.equals("EMtemplates") || s.equals("examples") || s.equals("jms") || s.equals(".DS_Store") || s.equals("instance.conf") || s.equals("instanceLog.txt"))
					{
						return false;
					}
					return true;
				}
			};
			File[] dirs = emDir.listFiles(filter);
			FilenameFilter emFilter = new FilenameFilter()
			{
				public boolean accept(File file, String s)
				{
					if (s.startsWith("nenterprisemgr") || s.startsWith("nenterpriseview"))
					{
						return true;
					}
					return false;
				}
			};

			List<String> sreturnvalue = new ArrayList<String>();

			for (File dir : dirs)
			{
				File[] emDirContents = new File(dir.getPath(), "bin").listFiles(emFilter);
				if (emDirContents != null && emDirContents.length > 0)
				{
					sreturnvalue.add(dir.getName());
				}
			}
			return sreturnvalue.toArray(new String[sreturnvalue.size()]);
		}
		return new String[0];
	}

	/**
	 * Builds bin/nserverdaemon, or nserverdaemon.exe on Windows, for a realm server instance. It
	 * throws only when nserverdaemon-licence.conf and nserverdaemon.conf are both missing from
	 * templates. On Windows it runs the wrapper executable with --customize in the instance bin
	 * folder, taking icon.ico and nserverdaemon.conf from there. On Unix it copies the templates'
	 * wrapperdefault script to bin/nserverdaemon; that is the only name the script gets, because
	 * copyTemplateFiles skips it.
	 */
	protected void createSpecialCustomWrapper(String productProp, String realmName) throws ToolException
	{
		printDebug("createSpecialCustomWrapper: ENTER");
		String installDir = numInstallDirs.get(productProp);
		File serverDir = new File(installDir, "server");
		File sourceDir = new File(serverDir, "templates");
		File targetDir = new File(serverDir, realmName + File.separator + "bin");

		File customWrapperFile = new File(targetDir, "nserverdaemon" + (isAnyWindows ? ".exe" : ""));
		File customWrapperLicenseFile = new File(sourceDir, "nserverdaemon-licence.conf");
		File customWrapperConfFile = new File(sourceDir, "nserverdaemon.conf");
		// License and configuration files are needed
		if (!customWrapperLicenseFile.exists() && !customWrapperConfFile.exists())
		{
			printDebug("createSpecialCustomWrapper: EXIT");
			throw new ToolException("Wrapper configuration and license files are missing for nserverdaemon");
		}
		if (isAnyWindows)
		{
			File wrapperExecutable = tanukiWrapper.getWrapperExecutable(productProp);
			if (wrapperExecutable == null || !wrapperExecutable.exists())
			{
				printDebug("createSpecialCustomWrapper: EXIT");
				throw new ToolException("Wrapper executable is not found." + (wrapperExecutable != null ? " WrapperFile: " + wrapperExecutable.getAbsolutePath() : ""));
			}
			List<String> command = new ArrayList<String>();
			command.add(wrapperExecutable.getAbsolutePath());
			command.add("--customize");
			command.add("--target");
			command.add(customWrapperFile.getAbsolutePath());
			command.add("--icon");
			command.add(new File(targetDir, "icon.ico").getAbsolutePath());
			command.add("--manufacturer");
			command.add("Software AG");

			// The wrapper configuration is taken from server/<realm>/bin
			command.add("--conf");
			command.add(installDir + File.separator + "server" + File.separator + realmName + File.separator + "bin" + File.separator + "nserverdaemon.conf");

			IProcessHandler processHandler = tools.getProcessHandler();

			try
			{
				ProcessStatus status = processHandler.execute(command, null, targetDir);
				// A non-zero exit code or an IOException while launching becomes a ToolException.
				// The process output is written to the debug log only on failure.
				if (status.getExitCode() != 0)
				{
					printDebug("Output stream: " + status.getOutputStreamMsg());
					printDebug("\nError stream: " + status.getErrorStreamMsg());
					printDebug("createSpecialCustomWrapper: EXIT");
					throw new ToolException("Could not create Tanuki Wrapper executable.");
				}
				printInfo("Custom Tanuki Wrapper executable created.");
			}
			catch (IOException e)
			{
				printDebug("createSpecialCustomWrapper: EXIT");
				throw new ToolException("Issue during execution of command." + "\nReason:", e);
			}
		}
		else
		{
			final String nServerDaemonSH = "wrapperdefault";
			File sourceWrapper = new File(sourceDir, nServerDaemonSH);
			try
			{
				tools.copy(sourceWrapper, customWrapperFile);
			}
			catch (IOException e)
			{
				printDebug("createSpecialCustomWrapper: EXIT");
				throw new ToolException(e, "Could not create custom Tanuki Wrapper script.");
			}
		}
		printDebug("createSpecialCustomWrapper: EXIT");
	}

	/**
	 * Windows-only step. It runs the wrapper executable with --customize and --passthrough to
	 * produce customWrapper.exe in the product's templates folder (server/templates,
	 * java/templates or java/EMtemplates), using icon.ico from that folder and that folder as
	 * working directory. A missing wrapper executable registers an installer error instead of
	 * throwing; the next copy step then reports customWrapper.exe as missing.
	 */
	protected void createCustomWrapper(String productProp) throws ToolException
	{
		printDebug("createCustomWrapper: ENTER");
		File wrapperExecutable = tanukiWrapper.getWrapperExecutable(productProp);

		String installDir = numInstallDirs.get(productProp);
		File customWrapperFile = null;
		File executDir = null;

		if ("NUMRealmServer".equals(productProp))
		{
			executDir = new File(installDir, "server" + File.separator + "templates");
		}
		else if ("NUMTemplateApplications".equals(productProp))
		{
			executDir = new File(installDir, "java" + File.separator + "templates");
		}
		else if ("NUMEnterpriseManager".equals(productProp))
		{
			executDir = new File(installDir, "java" + File.separator + "EMtemplates");
		}

		if (executDir != null)
		{
			customWrapperFile = new File(executDir, "customWrapper.exe");
		}

		if (wrapperExecutable != null && wrapperExecutable.exists())
		{
			List<String> command = new ArrayList<String>();
			command.add(wrapperExecutable.getAbsolutePath());
			command.add("--customize");
			command.add("--target");
			command.add(customWrapperFile.getAbsolutePath());
			command.add("--passthrough");
			command.add("--icon");
			command.add(new File(executDir, "icon.ico").getAbsolutePath());
			command.add("--manufacturer");
			command.add("Software AG");
			IProcessHandler processHandler = tools.getProcessHandler();
			try
			{
				ProcessStatus status = processHandler.execute(command, null, executDir);
				if (status.getExitCode() != 0)
				{
					printDebug("Output stream: " + status.getOutputStreamMsg());
					printDebug("\nError stream: " + status.getErrorStreamMsg());
					throw new ToolException("Could not create Tanuki Wrapper executable.");
				}
				printInfo("Custom Tanuki Wrapper executable created.");
			}
			catch (IOException e)
			{
				throw new ToolException("Issue during execution of command." + "\nReason:", e);
			}
		}
		else
		{
			registerError(productProp, "Wrapper executable is not found." + (wrapperExecutable != null ? " WrapperFile: " + wrapperExecutable.getAbsolutePath() : ""));
		}
		printDebug("createCustomWrapper: EXIT");
	}

	/**
	 * Copies one source wrapper, customWrapper.exe on Windows or wrapperpassthrough on Unix (both
	 * in the templates folder), to every name getCustomWrappers derives, placed in <instance>/bin.
	 * A blank realm name throws. A missing source or a failed copy only registers installer
	 * errors, so creation continues.
	 */
	protected void copyCustomWrapper(String productProp, String realmName) throws ToolException
	{
		printDebug("copyCustomWrapper: ENTER");
		// destDir relates to the folder where the templates need to be copied
		// sourceDir relates to the templates containing folder
		printInfo("For instance: " + realmName);

		if (realmName.trim().isEmpty())
		{
			printDebug("copyCustomWrapper: EXIT");
			throw new ToolException("Realm name value is missing. Could not copy custom wrappers.");
		}

		String installDir = numInstallDirs.get(productProp);

		File sourceDir = null;
		File destDir = null;
		File customWrapperFile = null;
		String customWrapperFileName = isAnyWindows ? "customWrapper.exe" : "wrapperpassthrough";

		if ("NUMRealmServer".equals(productProp))
		{
			File serverDir = new File(installDir, "server");
			sourceDir = new File(serverDir, "templates");

			destDir = new File(serverDir, realmName + File.separator + "bin");
		}
		else
		{
			File javaDir = new File(installDir, "java");

			if ("NUMTemplateApplications".equals(productProp))
			{
				sourceDir = new File(javaDir, "templates");
			}
			else if ("NUMEnterpriseManager".equals(productProp))
			{
				sourceDir = new File(javaDir, "EMtemplates");
			}
			destDir = new File(javaDir, realmName + File.separator + "bin");
		}

		if (sourceDir != null)
		{
			customWrapperFile = new File(sourceDir, customWrapperFileName);
		}

		if (customWrapperFile != null && customWrapperFile.exists())
		{
			List<File> targetFileNames = getCustomWrappers(sourceDir, destDir);

			printDebug("Found of custom Tanuki Wrapper executables to create: " + targetFileNames.size());

			for (File targetFile : targetFileNames)
			{
				try
				{
					tools.copy(customWrapperFile, targetFile);
				}
				catch (IOException e)
				{
					registerError(productProp, "Could not create custom wrapper file: " + targetFile.getAbsolutePath());
				}
			}
		}
		else
		{
			registerError(productProp, "Custom wrapper is missing." + (customWrapperFile != null ? " CustomWrapper: " + customWrapperFile.getAbsolutePath() : ""));
		}
		printDebug("copyCustomWrapper: EXIT");
	}

	/**
	 * Removes the temporary customWrapper.exe from the templates folder once copyCustomWrapper has
	 * used it; if deletion fails, the file is scheduled for deletion at JVM exit. An unknown
	 * product key does nothing.
	 */
	protected void deleteCustomWrapper(String productProp) throws ToolException
	{
		printDebug("deleteCustomWrapper: ENTER");
		String installDir = numInstallDirs.get(productProp);

		File sourceDir = null;
		File customWrapperFile = null;

		if ("NUMRealmServer".equals(productProp))
		{
			sourceDir = new File(installDir, "server" + File.separator + "templates");
		}
		else if ("NUMTemplateApplications".equals(productProp))
		{
			sourceDir = new File(installDir, "java" + File.separator + "templates");
		}
		else if ("NUMEnterpriseManager".equals(productProp))
		{
			sourceDir = new File(installDir, "java" + File.separator + "EMtemplates");
		}

		if (sourceDir != null)
		{
			customWrapperFile = new File(sourceDir, "customWrapper.exe");
			if (customWrapperFile.exists())
			{
				if (!customWrapperFile.delete())
				{
					customWrapperFile.deleteOnExit();
				}
			}
		}
		printDebug("deleteCustomWrapper: EXIT");
	}

	/**
	 * Deletes every file in <instance>/bin whose name matches a file collected from the templates
	 * folder. It then removes the wrappers, licence.xml and instance.conf in the instance folder,
	 * and the empty directories, and finally unregisters the instance from OSGi. An unregister
	 * failure is reported but not rethrown.
	 */
	protected void deleteInstance(String productProp, String realmname) throws ToolException
	{
		printDebug("deleteTemplateFiles: ENTER");
		// realmDir relates to the folder where the templates have been copied
		// sourceDir relates to the templates containing folder
		String installDir = numInstallDirs.get(productProp);

		File sourceDir = null;
		List<IFileToCopy> filesForDelete = null;
		File realmDir = null;
		if ("NUMRealmServer".equals(productProp))
		{
			File serverDir = new File(installDir, "server");
			sourceDir = new File(serverDir, "templates");
			realmDir = new File(serverDir, realmname + File.separator + "bin");

			filesForDelete = tools.collectFilesForDelete(sourceDir, null);
		}
		else
		{
			File javaDir = new File(installDir, "java");
			realmDir = new File(javaDir, realmname + File.separator + "bin");

			if ("NUMTemplateApplications".equals(productProp))
			{
				sourceDir = new File(javaDir, "templates");
			}
			else if ("NUMEnterpriseManager".equals(productProp))
			{
				sourceDir = new File(javaDir, "EMtemplates");
			}
			filesForDelete = tools.collectFilesForDelete(sourceDir, null);
		}

		// Delete the instance copies of the template files that exist
		if (filesForDelete != null)
		{
			for (IFileToCopy fileForDelete : filesForDelete)
			{
				File sourceFile = fileForDelete.getSourceFile();
				// Only the source name is used, which matches where copyTemplateFiles puts each
				// file it does not redirect. The redirected licence file is handled by the
				// explicit licence.xml delete below.
				File destFile = new File(realmDir, sourceFile.getName());

				if (destFile.exists())
				{
					printDebug("Try to delete " + destFile.getAbsolutePath());
					if (!destFile.delete())
					{
						printWarning("Could not delete file. Set for delete on exit.");
						destFile.deleteOnExit();
					}
				}
			}

		}

		// Receives the instance folder; deleteCustomWrappers appends bin itself.
		deleteCustomWrappers(productProp, realmDir.getParentFile());

		File parentFile = realmDir.getParentFile();
		File licenseFile = new File(parentFile, "licence.xml");
		if (licenseFile.exists())
		{
			printDebug("Try to delete " + licenseFile.getAbsolutePath());
			if (!licenseFile.delete())
			{
				printWarning("Could not delete file. Set for delete on exit.");
				licenseFile.deleteOnExit();
			}
		}
		File instanceFile = new File(parentFile, "instance.conf");
		if (instanceFile.exists())
		{
			printDebug("Try to delete " + instanceFile.getAbsolutePath());
			if (!instanceFile.delete())
			{
				printWarning("Could not delete file. Set for delete on exit.");
				instanceFile.deleteOnExit();
			}
		}
		// Clean empty parent directories
		tools.cleanEmptyDirs(parentFile);

		try
		{
			osgiUtils.unRegisterInstance(productProp, realmname);
		}
		catch (ToolException e)
		{
			printError("\n\nCould not unregister an " + productProp + " instance called " + realmname + ".\nReason: " + e.getMessage());
			e.printStackTrace();
		}

		printDebug("deleteTemplateFiles: EXIT");
	}

	/**
	 * Copies the product's templates folder into <instance>/bin; an empty realm name throws before
	 * anything is copied. Licence files go to the instance folder instead. licence.xml.new is
	 * always copied there as licence.xml and sets hasNewLicense; a plain licence.xml is also
	 * written there unless licence.xml.new came earlier in the collected list. Other licence.xml*
	 * names and the two wrapper scripts are skipped. Copy errors are logged per file and reported
	 * as one ToolException after every file has been tried.
	 */
	protected void copyTemplateFiles(String productProp, String realmname) throws ToolException
	{
		printDebug("copyTemplateFiles: ENTER");
		// destDir relates to the folder where the templates need to be copied
		// sourceDir relates to the templates containing folder

		File sourceDir = null;
		File destDir = null;
		String installDir = numInstallDirs.get(productProp);
		printDebug("installDir: " + installDir);

		String realmName = realmname;
		if (realmName == null || realmName.trim().isEmpty())
		{
			printDebug("copyTemplateFiles: EXIT");
			throw new ToolException("Realm name value is missing. Could not copy the templates.");
		}

		if ("NUMRealmServer".equals(productProp))
		{
			File serverDir = new File(installDir, "server");
			sourceDir = new File(serverDir, "templates");
			destDir = new File(serverDir, realmName + File.separator + "bin");
		}
		else
		{
			File javaDir = new File(installDir, "java");

			if ("NUMTemplateApplications".equals(productProp))
			{
				sourceDir = new File(javaDir, "templates");
			}
			else if ("NUMEnterpriseManager".equals(productProp))
			{
				sourceDir = new File(javaDir, "EMtemplates");
			}
			destDir = new File(javaDir, realmName + File.separator + "bin");
		}

		boolean hasError = false;

		List<IFileToCopy> filesForCopy = tools.collectFilesForCopy(sourceDir, destDir, null, null);

		// If the new license file is available then do not copy the old one
		boolean hasNewLicense = false;

		for (IFileToCopy fileToCopy : filesForCopy)
		{
			File sourceFile = fileToCopy.getSourceFile();
			String sourceFileName = sourceFile.getName();

			// Entries that are not plain files skip the licence and wrapper checks and are copied
			// as collected.
			if (sourceFile.isFile())
			{
				// The license file goes to the instance folder, not to its bin folder.
				if ("licence.xml".equals(sourceFile.getName()) && !hasNewLicense)
				{
					// destDir.getParentFile() is the instance folder; for server/um1/bin it is
					// server/um1.
					fileToCopy.renameDestFile(new File(destDir.getParentFile(), sourceFile.getName()));
				}
				else if ("licence.xml.new".equals(sourceFile.getName()))
				{
					fileToCopy.renameDestFile(new File(destDir.getParentFile(), "licence.xml"));
					hasNewLicense = true;
				}
				else if (sourceFileName.startsWith("licence.xml") || "wrapperdefault".equals(sourceFileName) || "wrapperpassthrough".equals(sourceFileName))
				{
					// skip the other license files and the wrapper scripts
					fileToCopy.setSkipCoping(true);
				}
			}
			try
			{
				fileToCopy.doCopy(true);
			}
			catch (IOException e)
			{
				printError("Could not copy file " + sourceFile.getAbsolutePath() + "\nReason: " + e.getMessage());
				hasError = true;
			}
		}
		if (hasError)
		{
			throw new ToolException("Could not copy all files from templates.");
		}
		printDebug("copyTemplateFiles: EXIT");
	}

	/**
	 * Overload with no data directory, used for TA and EM. REALM_DATADIR is only set in the realm
	 * server branch.
	 */
	protected void initSubstituter(String productProp, String realmName, String port, String adapter) throws ToolException
	{
		initSubstituter(productProp, realmName, port, adapter, null);
	}
	
	/**
	 * Fills the shared substituter with path, wrapper, network and client settings for one
	 * component. Variables common to every product are set on each call. The realm server branch
	 * adds the realm name, port, adapter and server folders, and the block guarded by
	 * isSubstituterEmpty adds client, keystore, JNDI, memory and installer jar values. This method
	 * never removes variables set by an earlier call, so in an "all" run the realm server values
	 * are still present when EM is prepared.
	 */
	protected void initSubstituter(String productProp, String realmName, String port, String adapter, String dataDir) throws ToolException
	{
		printDebug("initSubstituter: ENTER");
		String installDir = numInstallDirs.get(productProp);
		
		String serverPath = installDir + File.separator + "server";
		String javaPath = installDir + File.separator + "java";
		
		ISAGEnvironmentManager envManager = installerAccess.getSAGEnvironmentManager();
		// The ID of this installation's environment becomes INSTALLATION_NUMBER and feeds
		// INSTALLATION_NUMBER_IF_MULTIPLE.
		ISAGEnvironment environment = envManager.getEnvironment(installerAccess.getInstallDir());
		int installationIndex = environment.getID();
		String installNumber = String.valueOf(installationIndex);
		
		if (substituter == null)
		{
			substituter = InstallerToolsFactory.getVarsSubstitute(installerAccess);
			// Placeholders in the template files are delimited by $ on both sides, as in
			// $REALM_NAME$.
			substituter.setMarkers("$", "$");
		}
		substituter.setVar("USER_INSTALL_DIR", installDir);
		substituter.setVar("INSTANECONF_DIR", javaPath);
		substituter.setVar("JAVA_EXEC", javaExecute);

		// JAVA_HOME is two levels above the launcher, so "/opt/jvm/bin/java" gives "/opt/jvm". It
		// is set only when the launcher and both parent folders exist; otherwise this call leaves
		// JAVA_HOME as it was.
		if (javaExecute != null)
		{
			File javaExecuteFile = new File(javaExecute);
			if (javaExecuteFile.exists())
			{
				File parentFile = javaExecuteFile.getParentFile();
				if (parentFile.exists())
				{
					parentFile = parentFile.getParentFile();
					if (parentFile.exists())
					{
						substituter.setVar("JAVA_HOME", parentFile.getAbsolutePath());
					}
				}
			}
		}

		// getWrapperExecutable and getWrapperLib must return files for the product, because their
		// paths are read here. The executable's folder becomes WRAPPER_BIN.
		File wrapperExecutable = tanukiWrapper.getWrapperExecutable(productProp);
		printDebug("productProp: " + productProp + " wrapperExecutable: " + wrapperExecutable.getAbsolutePath());
		File wrapperLib = tanukiWrapper.getWrapperLib(productProp);
		File wrapperBin = wrapperExecutable.getParentFile();

		substituter.setVar("WRAPPER_LIB", wrapperLib.getAbsolutePath());
		substituter.setVar("WRAPPER_BIN", wrapperBin.getAbsolutePath());
		substituter.setVar("WRAPPER_EXEC", wrapperExecutable.getAbsolutePath());

		String clientRName = null;

		// Server and client realm paths are computed for every product. The keystore variables
		// always point into server/<name>/bin and the JNDI path into java/<name>/jms, whichever
		// component is being created.
		String serverRealmPath = serverPath + File.separator + realmName;
		String serverRealmBinPath = serverRealmPath + File.separator + "bin";
		String clientRealmPath = javaPath + File.separator + realmName;

		if ("NUMRealmServer".equals(productProp))
		{
			substituter.setVar("REALM_NAME", realmName);
			substituter.setVar("NSP_PORT", port);
			substituter.setVar("NSP_ADAPTER", adapter);
			final String protocol = "nhp://" + adapter + ":" + port;
			if ("0.0.0.0".equals(adapter) || "127.0.0.1".equals(adapter))
			{
				// If the server is listening on ALL addresses then client will
				// connect to localhost
				adapter = "localhost";
			}
			clientRName = "nsp://" + adapter + ":" + port;
			substituter.setVar("PROTOCOL_0", protocol);
			substituter.setVar("REALM_SERVERDIR", serverRealmPath);
			substituter.setVar("REALM_DATADIR", dataDir);
			substituter.setVar("USER_MAGIC_FOLDER_3", dataDir);
			substituter.setVar("USER_MAGIC_FOLDER_2", serverRealmPath + File.separator + "bin");
			substituter.setVar("USER_MAGIC_FOLDER_10", serverRealmPath + File.separator + "plugins");
			substituter.setVar("USER_MAGIC_FOLDER_11", serverRealmPath);
		}
		else if ("NUMEnterpriseManager".equals(productProp) || "NUMTemplateApplications".equals(productProp))
		{
			if ("0.0.0.0".equals(adapter) || "127.0.0.1".equals(adapter))
			{
				// If the server is listening on ALL addresses then client will
				// connect to localhost
				adapter = "localhost";
			}
			clientRName = "nsp://" + adapter + ":" + port;
		}

		// True on each call from processInstanceCreate, since the flag is set just before, so this
		// block runs for every component created.
		if (isSubstituterEmpty)
		{
			substituter.setVar("CLIENT_RNAME", clientRName);
			substituter.setVar("CLIENT_CONFIG", realmName);
			substituter.setVar("CLIENT_MINMEM", "32M");
			substituter.setVar("CLIENT_MAXMEM", "128M");
			substituter.setVar("CLIENT_LOGLEVEL", "4");

			substituter.setVar("JSSE_LOGICAL_CONFIG_NAME", "");
			substituter.setVar("JSSE_CONFIGURATION_TYPE", "client");

			substituter.setVar("KEYSTORE", serverRealmBinPath + File.separator + "server.jks");
			substituter.setVar("KEYSTORE_PASSWORD", "nirvana");

			substituter.setVar("TRUSTSTORE", serverRealmBinPath + File.separator + "nirvanacacerts.jks");
			substituter.setVar("TRUSTSTORE_PASSWORD", "nirvana");

			substituter.setVar("CKEYSTORE", serverRealmBinPath + File.separator + "client.jks");
			substituter.setVar("CKEYSTORE_PASSWORD", "nirvana");

			substituter.setVar("DEFAULT_KEYSTORE", serverRealmBinPath + File.separator + "server.jks");
			substituter.setVar("DEFAULT_KEYSTORE_PASSWORD", "nirvana");

			substituter.setVar("DEFAULT_TRUSTSTORE", serverRealmBinPath + File.separator + "nirvanacacerts.jks");
			substituter.setVar("DEFAULT_TRUSTSTORE_PASSWORD", "nirvana");

			substituter.setVar("DEFAULT_CKEYSTORE", serverRealmBinPath + File.separator + "client.jks");
			substituter.setVar("DEFAULT_CKEYSTORE_PASSWORD", "nirvana");

			substituter.setVar("CLIENT_JNDI_PROVIDER", "com.pcbsys.nirvana.nSpace.NirvanaContextFactory");
			substituter.setVar("CLIENT_JNDI_PROVIDER_URL", clientRName);
			substituter.setVar("CLIENT_JNDI_PROVIDER_PATH", clientRealmPath + File.separator + "jms");
			substituter.setVar("CLIENT_JNDI_PRINCIPAL", "");
			substituter.setVar("CLIENT_JNDI_PASSWORD", "");

			substituter.setVar("DEFAULT_CLIENT_JNDI_PROVIDER", "com.pcbsys.nirvana.nSpace.NirvanaContextFactory");
			substituter.setVar("DEFAULT_CLIENT_JNDI_PROVIDER_URL", clientRName);
			substituter.setVar("DEFAULT_CLIENT_JNDI_PROVIDER_PATH", clientRealmPath + File.separator + "jms");
			substituter.setVar("DEFAULT_CLIENT_JNDI_PRINCIPAL", "");
			substituter.setVar("DEFAULT_CLIENT_JNDI_PASSWORD", "");

			substituter.setVar("CLIENT_TOPICCONNECTIONFACTORY", "TopicConnectionFactory");
			substituter.setVar("CLIENT_QUEUECONNECTIONFACTORY", "QueueConnectionFactory");
			substituter.setVar("CLIENT_TOPIC", "testtopic");
			substituter.setVar("CLIENT_QUEUE", "testqueue");

			substituter.setVar("DEFAULT_CLIENT_TOPICCONNECTIONFACTORY", "TopicConnectionFactory");
			substituter.setVar("DEFAULT_CLIENT_QUEUECONNECTIONFACTORY", "QueueConnectionFactory");
			substituter.setVar("DEFAULT_CLIENT_TOPIC", "testtopic");
			substituter.setVar("DEFAULT_CLIENT_QUEUE", "testqueue");

			substituter.setVar("USER_MAGIC_FOLDER_4", javaPath + File.separator + "templates");
			substituter.setVar("USER_MAGIC_FOLDER_20", javaPath);
			substituter.setVar("USER_MAGIC_FOLDER_21", installDir + File.separator + "extras");
			substituter.setVar("USER_MAGIC_FOLDER_5", clientRealmPath + File.separator + "bin");
			substituter.setVar("USER_MAGIC_FOLDER_7", clientRealmPath + File.separator + "jms");

			substituter.setVar("Nirvana_Version", "9.9");

			substituter.setVar("REALM_CASESENSITIVE", "true");
			substituter.setVar("REALM_LOGLEVEL", "4");
			substituter.setVar("REALM_LOGSIZE", "100000000");
			substituter.setVar("REALM_MINMEM", "1024M");
			substituter.setVar("REALM_MAXMEM", "1024M");
			substituter.setVar("SAGLIC_JAR", "../../../../common/lib/saglic.jar");

			substituter.setVar("INSTALLATION_NUMBER", installNumber);
			// An ID of 1 or less gives an empty string and an ID of 3 gives "(3)", so only
			// installations after the first show their number.
			substituter.setVar("INSTALLATION_NUMBER_IF_MULTIPLE", installationIndex > 1 ? "(" + installNumber + ")" : "");
			substituter.setVar("CAKEYSTORE", serverRealmBinPath + File.separator + "nirvanacacerts.jks");
			substituter.setVar("CAKEYSTORE_PASSWORD", "nirvana");

			// Outside Windows the canonical path of the installer jars directory is used.
			File installJarsDir = installerAccess.getStandardLocation("jarsDir");
			String installJarsPath = installJarsDir.getAbsolutePath();
			if (!isAnyWindows)
			{
				try
				{
					installJarsPath = installJarsDir.getCanonicalPath();
				}
				catch (IOException e)
				{
					printWarning("Could not get canonical path. Using absolute path.");
				}
			}

			substituter.setVar("INSTALLER_UTILS_JAR_PATH", installJarsPath + File.separator + "InstallerUtils-ALL-Any.jar");
			substituter.setVar("DISTMAN_JAR_PATH", installJarsPath + File.separator + "DistMan.jar");

			substituter.setVar("CUSTOM_INSTALL_JAR_PATH", installJarsPath + File.separator + "CustomInstall-ALL-Any.jar");
			substituter.setVar("CUSTOM_INSTALL_W32_JAR_PATH", installJarsPath + File.separator + "CustomInstall-W32-Any.jar");
			substituter.setVar("CUSTOM_INSTALL_W64_JAR_PATH", installJarsPath + File.separator + "CustomInstall-W64-Any.jar");
			substituter.setVar("INSTALL_TOOLS_API_JAR_PATH", installJarsPath + File.separator + "wMInstToolsAPI-ALL-Any.jar");
			substituter.setVar("INSTALL_TOOLS_JAR_PATH", installJarsPath + File.separator + "wMInstTools-ALL-Any.jar");
			substituter.setVar("OSGI_PROFILES_API_JAR_PATH", installJarsPath + File.separator + "OSGiProfilesAPI-ALL-Any.jar");
			substituter.setVar("OSGI_PROFILES_JAR_PATH", installJarsPath + File.separator + "OSGiProfiles-ALL-Any.jar");
			substituter.setVar("NUM_INSTALL_MSG_JAR_PATH", installJarsPath + File.separator + "NUMInstallMessages-ALL-Any.jar");

			// The macOS values are constants from INUMInstanceManagerDefaults. On other systems
			// both placeholders are given empty strings.
			if (DistManUtils.isMacOSX())
			{
				substituter.setVar("NENTERPRISEMGR_OSX_SPECIFIC", NENTERPRISEMGR_OSX_SPECIFIC_VAL);
				substituter.setVar("NENTERPRISEVIEW_OSX_SPECIFIC", NENTERPRISEVIEW_OSX_SPECIFIC_VAL);
			}
			else
			{
				substituter.setVar("NENTERPRISEMGR_OSX_SPECIFIC", "");
				substituter.setVar("NENTERPRISEVIEW_OSX_SPECIFIC", "");
			}
			substituter.setVar("GLASSFISH_JMS_JAR", "gf.javax.jms.jar");
			substituter.setVar("GLASSFISH_JTA_JAR", "gf.javax.transaction.jar");
			// Once cleared, a later call that does not set the flag again keeps the client values
			// from this call.
			isSubstituterEmpty = false;
		}
	}

	/**
	 * Acts only on Windows with admin rights; otherwise it does nothing and reports no error. It
	 * first creates the root folder named by startMenuFolder, which ends the JVM if that property
	 * is missing or blank. It then dispatches on the product key to build that product's folders
	 * and shortcuts.
	 */
	protected void createStartMenu(String productProp, String realmname) throws ToolException
	{
		if (isAnyWindows && hasAdminRights())
		{
			String rootFolderPath = myDefaultInstanceProps.getProperty("startMenuFolder");
			printDebug("startMenuFolder: " + rootFolderPath);
			createStartMenuFolder(rootFolderPath);
			String installDir = numInstallDirs.get(productProp);

			String realmName = realmname;

			if ("NUMRealmServer".equals(productProp))
			{
				createRSStartMenu(installDir, rootFolderPath, realmName);
			}
			else if ("NUMClient".equals(productProp))
			{
				createCLStartMenu(installDir, rootFolderPath);
			}
			else if ("NUMTemplateApplications".equals(productProp))
			{
				createTAStartMenu(installDir, rootFolderPath, realmName);
			}
			else if ("NUMEnterpriseManager".equals(productProp))
			{
				createEMStartMenu(installDir, rootFolderPath, realmName);
			}
		}
	}

	/**
	 * Non-Windows counterpart of deleteStartMenu. It removes the product's links under
	 * <install>/links, then removes the links folder itself only if it is now empty.
	 */
	protected void deleteUnixLinks(String productProp, String realmName) throws ToolException
	{
		if (!isAnyWindows)
		{
			String installDir = numInstallDirs.get(productProp);
			File linksDir = new File(installDir, "links");
			if ("NUMRealmServer".equals(productProp))
			{
				deleteRSLinks(linksDir, realmName);
			}
			else if ("NUMTemplateApplications".equals(productProp))
			{
				deleteTALinks(linksDir, realmName);
			}
			else if ("NUMEnterpriseManager".equals(productProp))
			{
				deleteEMLinks(linksDir, realmName);
			}
			deleteFolder(linksDir);
		}
	}

	/**
	 * Windows with admin rights only. It removes the product's shortcuts and then tries to remove
	 * the root start-menu folder; unlike createStartMenu it does not check startMenuFolder for
	 * null or blank.
	 */
	protected void deleteStartMenu(String productProp, String realmname) throws ToolException
	{
		if (isAnyWindows && hasAdminRights())
		{
			String rootFolderPath = myDefaultInstanceProps.getProperty("startMenuFolder");
			printDebug("delete StartMenu rootFolderPath: " + rootFolderPath);

			if ("NUMRealmServer".equals(productProp))
			{
				deleteRSStartMenu(rootFolderPath, realmname);
			}
			else if ("NUMClient".equals(productProp))
			{
				deleteCLStartMenu(rootFolderPath, realmname);
			}
			else if ("NUMTemplateApplications".equals(productProp))
			{
				deleteTAStartMenu(rootFolderPath, realmname);
			}
			else if ("NUMEnterpriseManager".equals(productProp))
			{
				deleteEMStartMenu(rootFolderPath, realmname);
			}
			printDebug("startMenuFolder: " + rootFolderPath);
			deleteStartMenuFolder(rootFolderPath);
		}
	}

	/**
	 * Builds Tools / versioned clients folder / <realm> and adds four prompt shortcuts to scripts
	 * in java/<realm>/bin, each with bin as working directory. The exception is the python prompt,
	 * which runs pythonenv.bat from <install>/python with that folder as working directory and
	 * borrows env.ico from bin. Folder names come from the message bundle, with "9.9" filling the
	 * versioned folder's placeholder.
	 */
	private void createTAStartMenu(String installDir, String rootFolderPath, String realmName)
	{
		File javaDir = new File(installDir, "java");
		File destDir = new File(javaDir, realmName + File.separator + "bin");
		String toolsFolderPath = rootFolderPath + File.separator + msg("NUM.StartMenu.Tools.folder");
		createStartMenuFolder(toolsFolderPath);
		String umClientsFolderPath = toolsFolderPath + File.separator + msg("NUM.StartMenu.NirvanaClients.folder", "9.9");
		createStartMenuFolder(umClientsFolderPath);
		// Create realm specific shortcuts
		// Create realm folder
		String realmFolderPath = umClientsFolderPath + File.separator + realmName;
		createStartMenuFolder(realmFolderPath);
		String workDirPath = destDir.getAbsolutePath();
		{
			// Create dotNet prompt shortcut
			String shortcutExecPath = new File(destDir, "dotnetenv.bat").getAbsolutePath();
			String iconPath = new File(destDir, "dotnetenv.ico").getAbsolutePath();
			createStartMenuShortcut(realmFolderPath, msg("NUM.StartMenu.dotNetPrompt.shortcut"), shortcutExecPath, null, iconPath, workDirPath);
		}
		workDirPath = destDir.getAbsolutePath();
		{
			// Create C++ prompt shortcut
			String shortcutExecPath = new File(destDir, "cplusenv.bat").getAbsolutePath();
			String iconPath = new File(destDir, "cplusenv.ico").getAbsolutePath();
			createStartMenuShortcut(realmFolderPath, msg("NUM.StartMenu.CPlusPrompt.shortcut"), shortcutExecPath, null, iconPath, workDirPath);
		}
		workDirPath = destDir.getAbsolutePath();
		{
			// Create java prompt shortcut
			String shortcutExecPath = new File(destDir, "env.bat").getAbsolutePath();
			String iconPath = new File(destDir, "env.ico").getAbsolutePath();
			createStartMenuShortcut(realmFolderPath, msg("NUM.StartMenu.JavaPrompt.shortcut"), shortcutExecPath, null, iconPath, workDirPath);
		}
		{
			File workDir = new File(installDir, "python");
			workDirPath = workDir.getAbsolutePath();
			// Create python prompt shortcut
			String shortcutExecPath = new File(workDir, "pythonenv.bat").getAbsolutePath();
			String iconPath = new File(destDir, "env.ico").getAbsolutePath();
			createStartMenuShortcut(realmFolderPath, msg("NUM.StartMenu.PythonPrompt.shortcut"), shortcutExecPath, null, iconPath, workDirPath);
		}

	}

	/**
	 * Lists the realm folders under the clients folder and matches the realm ignoring case; each
	 * match loses its four TA shortcuts and then its folder. A listing failure is printed, and the
	 * shared parent folders are still attempted. The parents are removed last, after their realm
	 * entries.
	 */
	private void deleteTAStartMenu(String rootFolderPath, String realmname)
	{
		String toolsFolderPath = rootFolderPath + File.separator + msg("NUM.StartMenu.Tools.folder");
		String umClientsFolderPath = toolsFolderPath + File.separator + msg("NUM.StartMenu.NirvanaClients.folder", "9.9");

		String[] folders = null;
		try
		{
			folders = startMenuHelper.listFolders(23, umClientsFolderPath);
		}
		catch (StartMenuHelperException e)
		{
			printError("Could not get list of folders for " + umClientsFolderPath + "\nReason: " + e.getMessage());
		}
		String dotNetShortcutName = msg("NUM.StartMenu.dotNetPrompt.shortcut");
		String cPlusShortcutName = msg("NUM.StartMenu.CPlusPrompt.shortcut");
		String javaShortcutName = msg("NUM.StartMenu.JavaPrompt.shortcut");
		String pythonShortcutName = msg("NUM.StartMenu.PythonPrompt.shortcut");
		if (folders != null)
		{
			for (String realmFolder : folders)
			{
				if (realmFolder.equalsIgnoreCase(realmname))
				{
					String realmFolderPath = umClientsFolderPath + File.separator + realmFolder;
					// Delete the shortcut
					deleteStartMenuShortcut(realmFolderPath, dotNetShortcutName);
					deleteStartMenuShortcut(realmFolderPath, cPlusShortcutName);
					deleteStartMenuShortcut(realmFolderPath, javaShortcutName);
					deleteStartMenuShortcut(realmFolderPath, pythonShortcutName);

					deleteStartMenuFolder(realmFolderPath);
				}
			}
		}
		deleteStartMenuFolder(umClientsFolderPath);
		deleteStartMenuFolder(toolsFolderPath);
	}

	/**
	 * Adds a documentation shortcut to <install>/doc/index.html directly in Tools / clients
	 * folder, with no realm folder and no icon.
	 */
	private void createCLStartMenu(String installDir, String rootFolderPath)
	{
		File docDir = new File(installDir, "doc");

		String toolsFolderPath = rootFolderPath + File.separator + msg("NUM.StartMenu.Tools.folder");
		createStartMenuFolder(toolsFolderPath);
		String umClientsFolderPath = toolsFolderPath + File.separator + msg("NUM.StartMenu.NirvanaClients.folder", "9.9");
		createStartMenuFolder(umClientsFolderPath);
		// Create documentation shortcut
		String shortcutExecPath = new File(docDir, "index.html").getAbsolutePath();
		createStartMenuShortcut(umClientsFolderPath, msg("NUM.StartMenu.Doc.shortcut"), shortcutExecPath, null, null, docDir.getAbsolutePath());
	}

	private void deleteCLStartMenu(String rootFolderPath, String realmname)
	{

	}

	/**
	 * Builds Admin / versioned admin folder / <realm> with shortcuts to nenterprisemgr.exe and
	 * nenterpriseview.exe in java/<realm>/bin. Both use icon.ico and bin as working directory.
	 */
	private void createEMStartMenu(String installDir, String rootFolderPath, String realmName)
	{
		File javaDir = new File(installDir, "java");
		File destDir = new File(javaDir, realmName + File.separator + "bin");
		String adminFolderPath = rootFolderPath + File.separator + msg("NUM.StartMenu.Admin.folder");
		createStartMenuFolder(adminFolderPath);
		String nAdminFolderPath = adminFolderPath + File.separator + msg("NUM.StartMenu.NirvanaAdmin.folder", "9.9");
		createStartMenuFolder(nAdminFolderPath);
		// Create realm specific shortcuts
		// Create realm folder
		String realmFolderPath = nAdminFolderPath + File.separator + realmName;
		createStartMenuFolder(realmFolderPath);
		String workDirPath = destDir.getAbsolutePath();

		{
			// Create Enterprise Manager shortcut
			String shortcutExecPath = new File(destDir, "nenterprisemgr.exe").getAbsolutePath();
			String iconPath = new File(destDir, "icon.ico").getAbsolutePath();
			createStartMenuShortcut(realmFolderPath, msg("NUM.StartMenu.EnterpriseManager.shortcut"), shortcutExecPath, null, iconPath, workDirPath);
		}
		workDirPath = destDir.getAbsolutePath();
		{
			String shortcutExecPath = new File(destDir, "nenterpriseview.exe").getAbsolutePath();
			String iconPath = new File(destDir, "icon.ico").getAbsolutePath();
			createStartMenuShortcut(realmFolderPath, msg("NUM.StartMenu.EnterpriseViewer.shortcut"), shortcutExecPath, null, iconPath, workDirPath);
		}
	}

	/**
	 * Same matching as deleteTAStartMenu, but under the admin folders, removing the manager and
	 * viewer shortcuts.
	 */
	private void deleteEMStartMenu(String rootFolderPath, String realmname)
	{
		String adminFolderPath = rootFolderPath + File.separator + msg("NUM.StartMenu.Admin.folder");
		String nAdminFolderPath = adminFolderPath + File.separator + msg("NUM.StartMenu.NirvanaAdmin.folder", "9.9");

		String[] realmFolders = null;
		try
		{
			realmFolders = startMenuHelper.listFolders(23, nAdminFolderPath);
		}
		catch (StartMenuHelperException e)
		{
			printError("Could not get list of realm folders.\nReason: " + e.getMessage());
		}

		if (realmFolders != null)
		{
			for (String realmFolder : realmFolders)
			{
				if (realmFolder.equalsIgnoreCase(realmname))
				{
					String realmFolderPath = nAdminFolderPath + File.separator + realmFolder;
					// Delete the shortcut
					deleteStartMenuShortcut(realmFolderPath, msg("NUM.StartMenu.EnterpriseManager.shortcut"));
					deleteStartMenuShortcut(realmFolderPath, msg("NUM.StartMenu.EnterpriseViewer.shortcut"));

					deleteStartMenuFolder(realmFolderPath);
				}
			}
		}
		deleteStartMenuFolder(nAdminFolderPath);
		deleteStartMenuFolder(adminFolderPath);
	}

	/**
	 * Unix counterpart of deleteEMStartMenu. Realm folders are matched by exact, case-sensitive
	 * name here, while the start-menu version ignores case. Folders are removed innermost first
	 * and only once empty, through deleteFolder.
	 */
	private void deleteEMLinks(File rootFolder, String realmName) throws ToolException
	{
		File adminFolder = new File(rootFolder, msg("NUM.StartMenu.Admin.folder"));
		File nAdminFolderPath = new File(adminFolder, msg("NUM.StartMenu.NirvanaAdmin.folder", "9.9"));

		File[] realmDirs = nAdminFolderPath.listFiles();

		if (realmDirs != null)
		{
			for (File realmFolder : realmDirs)
			{
				if (realmFolder.getName().equals(realmName))
				{
					deleteLink(new File(realmFolder, msg("NUM.StartMenu.EnterpriseManager.shortcut")));
					deleteLink(new File(realmFolder, msg("NUM.StartMenu.EnterpriseViewer.shortcut")));
					deleteFolder(realmFolder);
				}
			}
		}
		deleteFolder(nAdminFolderPath);
		deleteFolder(adminFolder);
	}

	/**
	 * Creates links/Tools/clients/<realm> as needed and symlinks the Java prompt env.sh. The C++
	 * and python prompts are linked only on 64-bit AMD Linux. A failed link does not stop the
	 * others; one ToolException is thrown at the end if any link failed.
	 */
	private void createTALinks(String installDir, File rootFolder, String realmName) throws ToolException
	{
		boolean hasError = false;
		File javaDir = new File(installDir, "java");
		File destDir = new File(javaDir, realmName + File.separator + "bin");
		File toolsFolder = new File(rootFolder, msg("NUM.StartMenu.Tools.folder"));

		if (!toolsFolder.exists())
		{
			toolsFolder.mkdirs();
		}
		File umClientsFolder = new File(toolsFolder, msg("NUM.StartMenu.NirvanaClients.folder", "9.9"));
		if (!umClientsFolder.exists())
		{
			umClientsFolder.mkdirs();
		}
		File realmFolder = new File(umClientsFolder, realmName);
		if (!realmFolder.exists())
		{
			realmFolder.mkdirs();
		}

		IFileHelper fileHelper = null;
		File linkTarget = null;
		File linkFile = null;
		if (DistManUtils.isLinuxAMD64())
		{
			// Create C++ prompt shortcut
			linkTarget = new File(destDir, "cplusenv.sh");
			linkFile = new File(realmFolder, msg("NUM.StartMenu.CPlusPrompt.shortcut"));
			fileHelper = installerAccess.createFileHelper(linkTarget);
			if (!fileHelper.symLink(linkFile))
			{
				hasError = true;
			}

			{
				File workDir = new File(installDir, "python");
				// Create python prompt shortcut
				linkTarget = new File(workDir, "pythonenv.sh");
				linkFile = new File(realmFolder, msg("NUM.StartMenu.PythonPrompt.shortcut"));
				fileHelper = installerAccess.createFileHelper(linkTarget);
				if (!fileHelper.symLink(linkFile))
				{
					hasError = true;
				}
			}
		}
		{
			// Create java prompt shortcut
			linkTarget = new File(destDir, "env.sh");
			linkFile = new File(realmFolder, msg("NUM.StartMenu.JavaPrompt.shortcut"));
			fileHelper = installerAccess.createFileHelper(linkTarget);
			if (!fileHelper.symLink(linkFile))
			{
				hasError = true;
			}
		}

		if (hasError)
		{
			throw new ToolException("Could not create some of symbolic links for start up.");
		}
	}

	/**
	 * Removes the same links, checking isLinuxAMD64 again so the optional links are only targeted
	 * where they could have been created. It then removes the realm, clients and Tools folders
	 * innermost first, each only if empty.
	 */
	private void deleteTALinks(File rootFolder, String realmName) throws ToolException
	{
		File toolsFolder = new File(rootFolder, msg("NUM.StartMenu.Tools.folder"));
		File umClientsFolder = new File(toolsFolder, msg("NUM.StartMenu.NirvanaClients.folder", "9.9"));

		File[] realmDirs = umClientsFolder.listFiles();
		if (realmDirs != null)
		{
			for (File realmFolder : realmDirs)
			{
				if (realmFolder.getName().equals(realmName))
				{
					if (DistManUtils.isLinuxAMD64())
					{
						deleteLink(new File(realmFolder, msg("NUM.StartMenu.CPlusPrompt.shortcut")));
						deleteLink(new File(realmFolder, msg("NUM.StartMenu.PythonPrompt.shortcut")));
					}

					deleteLink(new File(realmFolder, msg("NUM.StartMenu.JavaPrompt.shortcut")));

					deleteFolder(realmFolder);
				}
			}
		}
		deleteFolder(umClientsFolder);
		deleteFolder(toolsFolder);
	}

	/**
	 * Links <install>/doc/index.html into links/Tools/clients and throws a ToolException if the
	 * link cannot be created.
	 */
	private void createCLLinks(String installDir, File rootFolder) throws ToolException
	{
		boolean hasError = false;
		File docDir = new File(installDir, "doc");

		File toolsFolder = new File(rootFolder, msg("NUM.StartMenu.Tools.folder"));
		if (!toolsFolder.exists())
		{
			toolsFolder.mkdirs();
		}
		File umClientsFolder = new File(toolsFolder, msg("NUM.StartMenu.NirvanaClients.folder", "9.9"));
		if (!umClientsFolder.exists())
		{
			umClientsFolder.mkdirs();
		}

		IFileHelper fileHelper = null;
		File linkTarget = null;
		File linkFile = null;

		// Create documentation prompt shortcut
		linkTarget = new File(docDir, "index.html");
		linkFile = new File(umClientsFolder, msg("NUM.StartMenu.Doc.shortcut"));
		fileHelper = installerAccess.createFileHelper(linkTarget);
		if (!fileHelper.symLink(linkFile))
		{
			hasError = true;
		}

		if (hasError)
		{
			throw new ToolException("Could not create some of symbolic links for start up.");
		}
	}

	/**
	 * Creates three symlinks for the realm: the start link to nserver in the start-servers folder,
	 * the stop link to nstopserver in the stop-servers folder, and the env.sh prompt link in the
	 * realm's clients folder. The start and stop link names come from messages that take the realm
	 * name. All three are attempted before one ToolException reports any failure.
	 */
	private void createRSLinks(String installDir, File rootFolder, String realmName) throws ToolException
	{
		boolean hasError = false;
		File serverDir = new File(installDir, "server");
		File destDir = new File(serverDir, realmName + File.separator + "bin");

		File startServersFolder = new File(rootFolder, msg("NUM.StartMenu.StartServers.folder"));
		if (!startServersFolder.exists())
		{
			startServersFolder.mkdirs();
		}
		File startNirvanaRS = new File(startServersFolder, msg("NUM.StartMenu.StartNirvanaRS.folder", "9.9"));
		if (!startNirvanaRS.exists())
		{
			startNirvanaRS.mkdirs();
		}
		File linkTarget = null;
		File linkFile = null;
		IFileHelper fileHelper = null;

		linkTarget = new File(destDir, "nserver");
		linkFile = new File(startNirvanaRS, msg("NUM.StartMenu.StartNirvanaRS.shortcut", realmName));
		fileHelper = installerAccess.createFileHelper(linkTarget);
		if (!fileHelper.symLink(linkFile))
		{
			hasError = true;
		}

		File stopServersFolder = new File(rootFolder, msg("NUM.StartMenu.StopServers.folder"));
		if (!stopServersFolder.exists())
		{
			stopServersFolder.mkdirs();
		}
		File stopNirvanaRS = new File(stopServersFolder, msg("NUM.StartMenu.StopNirvanaRS.folder", "9.9"));
		if (!stopNirvanaRS.exists())
		{
			stopNirvanaRS.mkdirs();
		}

		linkTarget = new File(destDir, "nstopserver");
		linkFile = new File(stopNirvanaRS, msg("NUM.StartMenu.StopNirvanaRS.shortcut", realmName));
		fileHelper = installerAccess.createFileHelper(linkTarget);
		if (!fileHelper.symLink(linkFile))
		{
			hasError = true;
		}

		File toolsFolder = new File(rootFolder, msg("NUM.StartMenu.Tools.folder"));
		if (!toolsFolder.exists())
		{
			toolsFolder.mkdirs();
		}
		File umClientsFolder = new File(toolsFolder, msg("NUM.StartMenu.NirvanaClients.folder", "9.9"));
		if (!umClientsFolder.exists())
		{
			umClientsFolder.mkdirs();
		}
		File realmFolder = new File(umClientsFolder, realmName);
		if (!realmFolder.exists())
		{
			realmFolder.mkdirs();
		}
		{
			// Create realm server prompt shortcut
			linkTarget = new File(destDir, "env.sh");
			linkFile = new File(realmFolder, msg("NUM.StartMenu.RSPrompt.shortcut"));
			fileHelper = installerAccess.createFileHelper(linkTarget);
			if (!fileHelper.symLink(linkFile))
			{
				hasError = true;
			}
		}

		if (hasError)
		{
			throw new ToolException("Could not create some of symbolic links for start up.");
		}
	}

	/**
	 * Finds the start and stop links by the same message-derived names and deletes the first match
	 * in each folder, removing each folder pair when it is empty. It then removes the prompt link
	 * and realm folder under Tools. deleteFolder removes only empty folders, so folders that still
	 * hold other realms' links remain.
	 */
	private void deleteRSLinks(File rootFolder, String realmName) throws ToolException
	{
		File startServersFolder = new File(rootFolder, msg("NUM.StartMenu.StartServers.folder"));
		File startNirvanaRS = new File(startServersFolder, msg("NUM.StartMenu.StartNirvanaRS.folder", "9.9"));
		File linkFile = new File(startNirvanaRS, msg("NUM.StartMenu.StartNirvanaRS.shortcut", realmName));
		File realmFiles[] = startNirvanaRS.listFiles();

		if (realmFiles != null)
		{
			for (File realmFile : realmFiles)
			{
				if (realmFile.getName().equals(linkFile.getName()))
				{
					deleteLink(realmFile);
					break;
				}
			}
		}
		deleteFolder(startNirvanaRS);
		deleteFolder(startServersFolder);

		File stopServersFolder = new File(rootFolder, msg("NUM.StartMenu.StopServers.folder"));
		File stopNirvanaRS = new File(stopServersFolder, msg("NUM.StartMenu.StopNirvanaRS.folder", "9.9"));
		linkFile = new File(stopNirvanaRS, msg("NUM.StartMenu.StopNirvanaRS.shortcut", realmName));
		realmFiles = stopNirvanaRS.listFiles();
		if (realmFiles != null)
		{
			for (File realmFile : realmFiles)
			{
				if (realmFile.getName().equals(linkFile.getName()))
				{
					deleteLink(realmFile);
					break;
				}
			}

		}
		deleteFolder(stopNirvanaRS);
		deleteFolder(stopServersFolder);

		File toolsFolder = new File(rootFolder, msg("NUM.StartMenu.Tools.folder"));
		File umClientsFolder = new File(toolsFolder, msg("NUM.StartMenu.NirvanaClients.folder", "9.9"));
		File[] realmDirs = umClientsFolder.listFiles();
		if (realmDirs != null)
		{
			for (File realmDir : realmDirs)
			{
				if (realmDir.getName().equals(realmName))
				{
					deleteLink(new File(realmDir, msg("NUM.StartMenu.RSPrompt.shortcut")));
					deleteFolder(realmDir);
				}
			}
		}
		deleteFolder(umClientsFolder);
		deleteFolder(toolsFolder);
	}

	/**
	 * Makes sure <install>/links exists, then dispatches on the product key. Unlike
	 * deleteUnixLinks it does not check the platform, so callers invoke it only outside Windows.
	 */
	protected void createUnixLinks(String productProp, String realmName) throws ToolException
	{
		String installDir = numInstallDirs.get(productProp);
		File linksDir = new File(installDir, "links");
		if (!linksDir.exists())
		{
			linksDir.mkdirs();
		}

		if ("NUMRealmServer".equals(productProp))
		{
			createRSLinks(installDir, linksDir, realmName);
		}
		else if ("NUMClient".equals(productProp))
		{
			createCLLinks(installDir, linksDir);
		}
		else if ("NUMTemplateApplications".equals(productProp))
		{
			createTALinks(installDir, linksDir, realmName);
		}
		else if ("NUMEnterpriseManager".equals(productProp))
		{
			createEMLinks(installDir, linksDir, realmName);
		}
	}

	/**
	 * If immediate deletion fails, the file is scheduled for deletion at JVM exit; the failure is
	 * only logged at debug level.
	 */
	private void deleteLink(File linkFile)
	{
		printDebug("Try to delete link: " + linkFile.getAbsolutePath());

		if (!linkFile.delete())
		{
			printDebug("Could not delete. Set to delete on exit.");
			linkFile.deleteOnExit();
		}
	}

	/**
	 * Deletes the folder only when it is empty, which is how shared parent folders survive while
	 * other instances still use them. A null listing, meaning the folder is missing or not a
	 * directory, also leads to a delete attempt, which then fails and schedules deletion at exit.
	 */
	private void deleteFolder(File folder)
	{
		String[] filesList = folder.list();
		if (filesList == null || filesList.length == 0)
		{
			printDebug("Try to delete folder: " + folder.getAbsolutePath());
			if (!folder.delete())
			{
				printDebug("Could not delete. Set to delete on exit.");
				folder.deleteOnExit();
			}
		}
	}

	/**
	 * Links nenterprisemgr and nenterpriseview from java/<realm>/bin into links/Admin/admin
	 * folder/<realm>. Both links are attempted before one ToolException reports any failure.
	 */
	private void createEMLinks(String installDir, File rootFolder, String realmName) throws ToolException
	{
		boolean hasError = false;
		File javaDir = new File(installDir, "java");
		File destDir = new File(javaDir, realmName + File.separator + "bin");
		File adminFolder = new File(rootFolder, msg("NUM.StartMenu.Admin.folder"));
		if (!adminFolder.exists())
		{
			adminFolder.mkdirs();
		}
		File nAdminFolderPath = new File(adminFolder, msg("NUM.StartMenu.NirvanaAdmin.folder", "9.9"));
		if (!nAdminFolderPath.exists())
		{
			nAdminFolderPath.mkdirs();
		}
		File realmFolder = new File(nAdminFolderPath, realmName);
		if (!realmFolder.exists())
		{
			realmFolder.mkdirs();
		}
		IFileHelper fileHelper = null;
		File linkTarget = null;
		File linkFile = null;
		{
			linkTarget = new File(destDir, "nenterprisemgr");
			linkFile = new File(realmFolder, msg("NUM.StartMenu.EnterpriseManager.shortcut"));
			fileHelper = installerAccess.createFileHelper(linkTarget);
			if (!fileHelper.symLink(linkFile))
			{
				hasError = true;
			}
		}
		{
			linkTarget = new File(destDir, "nenterpriseview");
			linkFile = new File(realmFolder, msg("NUM.StartMenu.EnterpriseViewer.shortcut"));
			fileHelper = installerAccess.createFileHelper(linkTarget);
			if (!fileHelper.symLink(linkFile))
			{
				hasError = true;
			}
		}
		if (hasError)
		{
			throw new ToolException("Could not create some of symbolic links for start up.");
		}
	}

	/**
	 * Creates start, stop and prompt shortcuts, mirroring createRSLinks for the Windows start
	 * menu: nserver.exe with argument "console", nstopserver.bat with argument "stop", and
	 * env.bat, all working in server/<realm>/bin. The stop shortcut's name is built directly as
	 * "Stop " plus the realm name, not taken from the message bundle.
	 */
	private void createRSStartMenu(String installDir, String rootFolderPath, String realmName)
	{
		File serverDir = new File(installDir, "server");
		File destDir = new File(serverDir, realmName + File.separator + "bin");
		// Create work dir path
		String workDirPath = destDir.getAbsolutePath();
		// Create shortcuts
		String startServersFolderPath = rootFolderPath + File.separator + msg("NUM.StartMenu.StartServers.folder");
		createStartMenuFolder(startServersFolderPath);
		String startNirvanaRS = startServersFolderPath + File.separator + msg("NUM.StartMenu.StartNirvanaRS.folder", "9.9");
		createStartMenuFolder(startNirvanaRS);
		{
			// Create start server shortcut
			String shortcutExecPath = new File(destDir, "nserver.exe").getAbsolutePath();
			String iconPath = new File(destDir, "nserver.ico").getAbsolutePath();
			createStartMenuShortcut(startNirvanaRS, msg("NUM.StartMenu.StartNirvanaRS.shortcut", realmName), shortcutExecPath, "console", iconPath, workDirPath);
		}
		String stopServersFolderPath = rootFolderPath + File.separator + msg("NUM.StartMenu.StopServers.folder");
		createStartMenuFolder(stopServersFolderPath);
		String stopNirvanaRS = stopServersFolderPath + File.separator + msg("NUM.StartMenu.StopNirvanaRS.folder", "9.9");
		createStartMenuFolder(stopNirvanaRS);
		{
			// Create stop server shortcut
			String shortcutExecPath = new File(destDir, "nstopserver.bat").getAbsolutePath();
			String iconPath = new File(destDir, "nstopserver.ico").getAbsolutePath();
			createStartMenuShortcut(stopNirvanaRS, "Stop " + realmName, shortcutExecPath, "stop", iconPath, workDirPath);
		}
		String toolsFolderPath = rootFolderPath + File.separator + msg("NUM.StartMenu.Tools.folder");
		createStartMenuFolder(toolsFolderPath);
		String umClientsFolderPath = toolsFolderPath + File.separator + msg("NUM.StartMenu.NirvanaClients.folder", "9.9");
		createStartMenuFolder(umClientsFolderPath);
		// Create realm specific shortcuts
		// Create realm folder
		String realmFolderPath = umClientsFolderPath + File.separator + realmName;
		createStartMenuFolder(realmFolderPath);
		{
			// Create realm server prompt shortcut
			String shortcutExecPath = new File(destDir, "env.bat").getAbsolutePath();
			String iconPath = new File(destDir, "env.ico").getAbsolutePath();
			createStartMenuShortcut(realmFolderPath, msg("NUM.StartMenu.RSPrompt.shortcut"), shortcutExecPath, null, iconPath, workDirPath);
		}
	}

	/**
	 * Deletes the start and stop shortcuts by their message-derived names, then tries to remove
	 * the start and stop folders. It then finds the realm folder under Tools, ignoring case,
	 * removes its prompt shortcut and folder, and finally tries to remove the clients and Tools
	 * folders.
	 */
	private void deleteRSStartMenu(String rootFolderPath, String realmname)
	{
		String startServersFolderPath = rootFolderPath + File.separator + msg("NUM.StartMenu.StartServers.folder");

		String startNirvanaRS = startServersFolderPath + File.separator + msg("NUM.StartMenu.StartNirvanaRS.folder", "9.9");
		// Delete the shortcut
		deleteStartMenuShortcut(startNirvanaRS, msg("NUM.StartMenu.StartNirvanaRS.shortcut", realmname));

		String stopServersFolderPath = rootFolderPath + File.separator + msg("NUM.StartMenu.StopServers.folder");
		String stopNirvanaRS = stopServersFolderPath + File.separator + msg("NUM.StartMenu.StopNirvanaRS.folder", "9.9");
		// Delete the shortcut
		deleteStartMenuShortcut(stopNirvanaRS, msg("NUM.StartMenu.StopNirvanaRS.shortcut", realmname));

		deleteStartMenuFolder(startNirvanaRS);
		deleteStartMenuFolder(startServersFolderPath);

		deleteStartMenuFolder(stopNirvanaRS);
		deleteStartMenuFolder(stopServersFolderPath);

		String toolsFolderPath = rootFolderPath + File.separator + msg("NUM.StartMenu.Tools.folder");

		String umClientsFolderPath = toolsFolderPath + File.separator + msg("NUM.StartMenu.NirvanaClients.folder", "9.9");
		String[] folders = null;
		try
		{
			folders = startMenuHelper.listFolders(23, umClientsFolderPath);
		}
		catch (StartMenuHelperException e)
		{
			printError("Could not get list of folders for " + umClientsFolderPath + "\nReason: " + e.getMessage());
		}
		String shortcutName = msg("NUM.StartMenu.RSPrompt.shortcut");
		if (folders != null)
		{
			for (String realmFolder : folders)
			{
				if (realmFolder.equalsIgnoreCase(realmname))
				{
					String realmFolderPath = umClientsFolderPath + File.separator + realmFolder;
					// Delete the shortcut
					deleteStartMenuShortcut(realmFolderPath, shortcutName);

					deleteStartMenuFolder(realmFolderPath);
				}
			}
		}
		deleteStartMenuFolder(umClientsFolderPath);
		deleteStartMenuFolder(toolsFolderPath);
	}

	/**
	 * A null or blank path ends the JVM with status 1, since every later shortcut path is built on
	 * it; helper errors only produce a warning. The folder is created only when absent, so
	 * repeated instance creations share their parent folders.
	 */
	private void createStartMenuFolder(String umFolderPath)
	{
		if (umFolderPath == null || umFolderPath.trim().isEmpty())
		{
			System.out.println("Problem with detecting start menu folders");
			System.exit(1);
		}
		try
		{
			if (!startMenuHelper.folderExists(23, umFolderPath))
			{
				printInfo("Create folder: " + umFolderPath);
				startMenuHelper.createFolder(23, umFolderPath);
			}
		}
		catch (StartMenuHelperException e)
		{
			printWarning("createFolder> " + umFolderPath + " : " + e.getMessage());
		}
	}

	/**
	 * Skips folders that do not exist; helper errors become warnings, so the rest of the cleanup
	 * continues.
	 */
	private void deleteStartMenuFolder(String umFolderPath)
	{
		try
		{
			if (startMenuHelper.folderExists(23, umFolderPath))
			{
				printInfo("Delete folder: " + umFolderPath);
				startMenuHelper.deleteFolder(23, umFolderPath);
			}
		}
		catch (StartMenuHelperException e)
		{
			printWarning("deleteFolder> " + umFolderPath + " : " + e.getMessage());
		}
	}

	/**
	 * Creates the shortcut only when none with that name exists, so an existing shortcut is left
	 * as it is rather than updated. arguments and iconPath may be null.
	 */
	private void createStartMenuShortcut(String folderPath, String shortcutName, String shortcutExecPath, String arguments, String iconPath, String workDirPath)
	{
		printDebug("createStartMenuShortcut: ENTER");
		printDebug("folderPath: " + folderPath);
		printDebug("shortcutName: " + shortcutName);
		printDebug("shortcutExecPath: " + shortcutExecPath);
		printDebug("args: " + arguments);
		printDebug("iconPath: " + iconPath);
		printDebug("workDirPath: " + workDirPath);

		try
		{
			if (!startMenuHelper.shortcutExists(23, folderPath, shortcutName))
			{
				startMenuHelper.createShortcut(23, folderPath, shortcutName, shortcutExecPath, arguments, iconPath, 0, workDirPath, null);
			}
		}
		catch (StartMenuHelperException e)
		{
			printWarning("createShortcut> " + e.getMessage());
		}
		printDebug("createStartMenuShortcut: EXIT");
	}

	/**
	 * Deletes the shortcut only if it exists; helper errors are downgraded to warnings.
	 */
	private void deleteStartMenuShortcut(String folderPath, String shortcutName)
	{
		printDebug("deleteStartMenuShortcut: ENTER");
		printDebug("folderPath: " + folderPath);
		printDebug("shortcutName: " + shortcutName);

		try
		{
			if (startMenuHelper.shortcutExists(23, folderPath, shortcutName))
			{
				startMenuHelper.deleteShortcut(23, folderPath, shortcutName);
			}
		}
		catch (StartMenuHelperException e)
		{
			printWarning("deleteShortcut> " + e.getMessage());
		}
		printDebug("deleteStartMenuShortcut: EXIT");
	}

	/**
	 * Maps each *-licence.conf or *-license.conf in sourceDir, except names starting with
	 * nserverdaemon, to a wrapper file named by the prefix. The file goes in targetDir, or in
	 * sourceDir when targetDir is null, with .exe added on Windows. Both suffixes are 13
	 * characters long, so one substring length covers either spelling: "foo-license.conf" yields
	 * "foo" or "foo.exe". A missing or unreadable sourceDir yields an empty list.
	 */
	private List<File> getCustomWrappers(File sourceDir, File targetDir)
	{
		File[] listFiles = sourceDir.listFiles(new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				// Wrapper configuration files of the services end with -licence.conf or -license.conf
				if ((name.endsWith("-licence.conf") || name.endsWith("-license.conf")) && !name.startsWith("nserverdaemon"))
				{
					return true;
				}
				return false;
			}
		});

		List<File> targetFileNames = new ArrayList<File>();
		if (listFiles != null)
		{
			printDebug("Found Tanuki Wrapper configuration files: " + listFiles.length);
			for (File sourceFile : listFiles)
			{
				String sourceFileName = sourceFile.getName();

				String targetName = sourceFileName.substring(0, sourceFileName.length() - "-licence.conf".length());
				File targetFile = new File(targetDir != null ? targetDir : sourceDir, targetName + (isAnyWindows ? ".exe" : ""));

				printDebug("Adding target: " + targetFile.getAbsolutePath());
				targetFileNames.add(targetFile);
			}
		}

		return targetFileNames;
	}

	/**
	 * Unix only; on Windows the wrappers are binaries and the method returns at once. It rescans
	 * the instance bin for wrapper configuration files to name the scripts, adding nserverdaemon
	 * for the realm server. Each script is filled by a separate substituter that holds only
	 * WRAPPER_EXEC, the two jar names and APP_NAME. Errors are collected per file and thrown
	 * together at the end.
	 */
	protected void substituteWrapperFiles(String productProp, String realmname) throws ToolException
	{
		printDebug("substituteWrapperFiles: ENTER");
		if (isAnyWindows)
		{
			printDebug("substituteWrapperFiles: EXIT");
			return;
		}

		File destDir = null;
		String installDir = numInstallDirs.get(productProp);
		String realmName = realmname;

		if ("NUMRealmServer".equals(productProp))
		{
			destDir = new File(installDir, "server" + File.separator + realmName + File.separator + "bin");
		}
		else
		{
			destDir = new File(installDir, "java" + File.separator + realmName + File.separator + "bin");
		}

		List<File> customWrappers = getCustomWrappers(destDir, null);

		// Add the server script only for the server
		if ("NUMRealmServer".equals(productProp))
		{
			customWrappers.add(new File(destDir, "nserverdaemon"));
		}

		IVarsSubstitute wrapperSubst = InstallerToolsFactory.getVarsSubstitute(installerAccess);

		wrapperSubst.setMarkers("$", "$");

		File wrapperExecutable = tanukiWrapper.getWrapperExecutable(productProp);
		wrapperSubst.setVar("WRAPPER_EXEC", wrapperExecutable.getAbsolutePath());
		wrapperSubst.setVar("GLASSFISH_JMS_JAR", "gf.javax.jms.jar");
		wrapperSubst.setVar("GLASSFISH_JTA_JAR", "gf.javax.transaction.jar");

		boolean hasError = false;

		for (File customWrapper : customWrappers)
		{
			// The file list is cleared on each pass, so every script is substituted on its own
			// with its own APP_NAME; bin/nserverdaemon gets APP_NAME "nserverdaemon".
			wrapperSubst.removeFiles();
			wrapperSubst.setVar("APP_NAME", customWrapper.getName());
			wrapperSubst.addFile(customWrapper, "UTF-8");
			try
			{
				wrapperSubst.substitute();
			}
			catch (ToolException e)
			{
				printError("Could not substitute file " + customWrapper.getAbsolutePath() + "\nReason: " + e.getMessage());
				hasError = true;
			}
		}
		if (hasError)
		{
			throw new ToolException("Some custom wrapper script hsa not been substituted.");
		}

		printDebug("substituteWrapperFiles: EXIT");
	}

	/**
	 * Runs nServerConfiguration in a separate JVM. The classpath is <install>/classes plus
	 * nServer.jar, xml-apis.jar and xerces.jar from <install>/lib, joined with the platform path
	 * separator (":" or ";"). The arguments are the file URL of bootstrap.xml in
	 * server/<realm>/bin, the data directory and "all". A non-zero exit code or a launch
	 * IOException becomes a ToolException, and the process streams are logged only on failure.
	 */
	protected void executeServerConfiguration(String productProp, String realmName, String serverDataDirPath) throws ToolException
	{
		String installDir = numInstallDirs.get(productProp);
		StringBuilder classpath = new StringBuilder(installDir);
		classpath = classpath.append(File.separator).append("classes");

		classpath = classpath.append(File.pathSeparator);
		classpath = classpath.append(installDir).append(File.separator).append("lib").append(File.separator).append("nServer.jar");

		classpath = classpath.append(File.pathSeparator);
		classpath = classpath.append(installDir).append(File.separator).append("lib").append(File.separator).append("xml-apis.jar");

		classpath = classpath.append(File.pathSeparator);
		classpath = classpath.append(installDir).append(File.separator).append("lib").append(File.separator).append("xerces.jar");

		String serverPath = installDir + File.separator + "server";
		String serverRealmPath = serverPath + File.separator + realmName;
		String bootstrapXMLPath = serverRealmPath + File.separator + "bin" + File.separator + "bootstrap.xml";
		List<String> command = new ArrayList<String>();
		
		command.add(javaExecute);
		command.add("-cp");
		command.add(classpath.toString());
		command.add("com.pcbsys.nirvana.server.apps.nServerConfiguration");
		try
		{
			command.add(new File(bootstrapXMLPath).toURL().toString());
		}
		catch (MalformedURLException e)
		{
			throw new ToolException("Issue during execution of command." + "\nReason:", e);
		}
		command.add(serverDataDirPath);
		command.add("all");
		

		IProcessHandler processHandler = tools.getProcessHandler();

		try
		{
			ProcessStatus status = processHandler.execute(command, null);
			if (status.getExitCode() != 0)
			{
				printDebug("Output stream: " + status.getOutputStreamMsg());
				printDebug("\nError stream: " + status.getErrorStreamMsg());
				throw new ToolException("Could not execute server configuration.");
			}
			printInfo("Server configuration finished successfully.");
			return;
		}
		catch (IOException e)
		{
			throw new ToolException("Issue during execution of command." + "\nReason:", e);
		}
	}

	/**
	 * Applies the variables prepared by initSubstituter to the copied files in <instance>/bin.
	 * Selected are .bat, .sh and .xml files, nstopserver, and .conf files except names ending
	 * -license.conf; the -licence.conf spelling still passes. The substituter's file list is
	 * cleared first, so files from a component prepared earlier in the run are not processed
	 * again.
	 */
	protected void substituteTemplateFiles(String productProp, String realmname) throws ToolException
	{
		printDebug("substituteTemplateFiles: ENTER");
		// Only the destination folder is needed here, since here we update the
		// template files that have already been copied
		File destDir = null;
		String installDir = numInstallDirs.get(productProp);
		String realmName = realmname;

		if ("NUMRealmServer".equals(productProp))
		{
			destDir = new File(installDir, "server" + File.separator + realmName + File.separator + "bin");
		}
		else
		{
			destDir = new File(installDir, "java" + File.separator + realmName + File.separator + "bin");
		}
		File[] listFiles = destDir.listFiles(new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				if (name.endsWith(".bat") || name.endsWith(".sh") || name.endsWith(".xml") || name.equals("nstopserver") || (name.endsWith(".conf") && !name.endsWith("-license.conf")))
				{
					return true;
				}
				return false;
			}
		});
		substituter.removeFiles();

		substituter.addFiles(listFiles);

		substituter.substitute();

		printDebug("substituteTemplateFiles: EXIT");
	}
	
	/**
	 * A null or blank data directory gives <install>/server/<instance>/data. Otherwise the path is
	 * validated and "data" is appended, so "/var/um" becomes "/var/um/data". On Unix the path must
	 * be non-empty and contain no NUL, backslash or space; on Windows it must start with a drive
	 * letter, colon and separator and avoid :*?"<>| after that. An invalid path is logged and
	 * thrown as an IllegalArgumentException, which main prints.
	 */
	private String findServerDataDir(String dataDir, String instanceName)
	{
		if (dataDir==null || dataDir.trim().equals("")) {
			printInfo("Using default realm server data directory.");
			String installDir = numInstallDirs.get("NUMRealmServer");
			String serverPath = installDir + File.separator + "server";
			String serverRealmPath = serverPath + File.separator + instanceName;
			return serverRealmPath + File.separator + "data";
		} else {
			Pattern pattern = Pattern.compile(isAnyWindows ? "^^([a-zA-Z]:[\\\\|/])([^:*?\"<>|]*+){2,}$" : "[^\0\\\\ ]+");
			Matcher matcher = pattern.matcher(dataDir);
			
			if (!matcher.matches())
			{
				String msg = "Supplied Realm Server data directory path '" + dataDir + "' is invalid. Please specify a valid data absolute path.";
				printError(msg);
				throw new IllegalArgumentException(msg);
				
			} 
			printInfo("Using realm server data directory: "+dataDir);
			return dataDir + File.separator + "data";
			
		} 
	}
	
	/**
	 * The four print methods write through DebugLog with fixed level numbers and the
	 * "nInstanceManager> " prefix. printDebug uses the same level the constructor passes to
	 * setDebugLevel.
	 */
	public final void printError(String message)
	{
		DebugLog.debug(12, "nInstanceManager> " + message);
	}

	public final void printWarning(String message)
	{
		DebugLog.debug(13, "nInstanceManager> " + message);
	}

	public final void printInfo(String message)
	{
		DebugLog.debug(15, "nInstanceManager> " + message);
	}

	public final void printDebug(String message)
	{
		DebugLog.debug(16, "nInstanceManager> " + message);
	}

	/**
	 * Records an InstallerError against the product with code 0; registerWarning uses code 1.
	 * Nothing is thrown, so the current command continues after an error is recorded.
	 */
	public final void registerError(String productProp, String message)
	{
		installerAccess.registerError(new InstallerError(productProp, 0, message));
	}

	public final void registerWarning(String productProp, String message)
	{
		installerAccess.registerError(new InstallerError(productProp, 1, message));
	}

}
