/*
 * Command-line tool that creates, deletes, lists and reconfigures named instances of three
 * installed components, which the usage text calls Realm Server (RS), Enterprise Manager (EM) and
 * Template Applications (TA). main reads the installer properties and builds one manager; the
 * constructor records each installed component's folder in numInstallDirs, and main then
 * dispatches on the action word and the argument count. Creating an instance copies the
 * component's templates into <component dir>/<instance>/bin, makes wrapper launchers, fills $NAME$
 * placeholders through a shared substituter that initSubstituter must prime first, then adds
 * shortcuts and registers the instance. Deleting runs the reverse steps, and most failures print
 * an error and exit with code 1.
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;

public class NUMInstanceManager implements INUMInstanceManagerDefaults {

	/**
	 * Computed once at class load. It chooses between the Windows steps (.exe names, custom
	 * wrapper builds, start-menu entries, privilege relaunch) and the other-platform steps
	 * (symbolic links, copied wrapper scripts).
	 */
	private static final boolean isAnyWindows = DistManUtils.isAnyWindows();

	private Properties myDefaultInstanceProps;
	private InstallerAccessIntrospection installerAccess;
	/**
	 * Maps the canonical names NUMRealmServer, NUMEnterpriseManager and NUMTemplateApplications to
	 * each component's resolved install folder. The constructor adds an entry only for components
	 * it finds, so a lookup for a missing component returns null.
	 */
	private HashMap<String, String> numInstallDirs;
	private IOSGiUtils osgiUtils;
	private ITools tools;
	private String javaExecute;
	private IStartMenuHelper startMenuHelper;
	private ITanukiWrapper tanukiWrapper;
	/**
	 * Set by the constructor when the product search finds the component. The create and delete
	 * paths check these flags and print a 'not installed' message instead of touching the file
	 * system.
	 */
	private boolean isRealmServerInstalled = false;
	private boolean isEnterpriseManagerInstalled = false;
	private boolean isTemplateApplicationsInstalled = false;
	/**
	 * Product IDs of the first match found for each component; query prints them as the installed
	 * version.
	 */
	private String RealmServerID = "";
	private String EnterpriseManagerID = "";
	private String TemplateApplicationsID = "";
	/**
	 * While true, the next initSubstituter call fills the large shared block of client, keystore,
	 * JNDI and jar-path variables and then clears the flag. processInstanceCreate sets it to true
	 * before every initSubstituter call, so each component gets that block rebuilt with its own
	 * host, port and instance paths.
	 */
	private boolean isSubstituterEmpty;
	/**
	 * Created by the first initSubstituter call and reused for every component in the same run.
	 * Variables set for one component therefore stay defined for the next unless they are
	 * overwritten. substituteTemplateFiles runs it once it has been primed.
	 */
	private IVarsSubstitute substituter;
	private static String NUMMESSAGES = "com/zallador/num/install/NUMInstallMessages";
	/**
	 * True when the CREATE_SHORTCUTS system property is present at all, whatever its value. It
	 * gates privilege elevation and the creation and deletion of start-menu entries or Unix links.
	 */
	private boolean myCreateShortcutsFlag = false;

	/**
	 * The raw command-line arguments, kept so elevatePriviledges can relaunch the tool with the
	 * same arguments.
	 */
	private String[] myArgs;

	static {
		// On Windows both native libraries must be loaded before the native execute method can
		// run. Other platforms never call execute, because elevatePriviledges only relaunches on
		// Windows.
		if (isAnyWindows) {
			System.loadLibrary("msvcr100");
			System.loadLibrary("NUMInstanceManager");
		}
	}

	/**
	 * Native launcher provided by the loaded library. elevatePriviledges passes it the batch
	 * script path and the arguments joined into one string.
	 */
	public native int execute(String cmd, String args);

	/**
	 * Non-Windows systems always report true, so elevation and the admin checks in the start-menu
	 * methods only ever act on Windows.
	 */
	private boolean hasAdminRights() {
		if (isAnyWindows) {
			IWindowsHelper iWH = installerAccess.createWindowsHelper();
			return iWH.isUserAnAdmin();
		} else {
			return true;
		}
	}
    
	private ResourceBundle getResourceBundle(String bundleName, Locale loc,
			ClassLoader classLoader) {
		return this.tools.getResourceBundle(bundleName, loc, classLoader);
	}

	/**
	 * Looks up a localized label in the NUMMESSAGES bundle for the installer locale. The bundle is
	 * fetched again on every call, and the result is null whenever installerAccess has not been
	 * set. The two overloads below differ only in how many placeholder arguments they pass to
	 * DistManUtils.msg.
	 */
	private String msg(String key) {
		String msg;
		if (installerAccess != null) {
			String bundleName = NUMMESSAGES;
			Locale locale = this.getLocale();
			ResourceBundle resources = this.getResourceBundle(bundleName,
					locale, null);
			msg = DistManUtils.msg(resources, key);
		} else {
			msg = null;
		}
		return msg;
	}

	private String msg(String key, String arg) {
		String msg;
		if (installerAccess != null) {
			String bundleName = NUMMESSAGES;
			Locale locale = this.getLocale();
			ResourceBundle resources = this.getResourceBundle(bundleName,
					locale, null);
			msg = DistManUtils.msg(resources, key, arg);
		} else {
			msg = null;
		}
		return msg;
	}

	private String msg(String key, String arg1, String arg2) {
		String msg;
		if (installerAccess != null) {
			String bundleName = NUMMESSAGES;
			Locale locale = this.getLocale();
			ResourceBundle resources = this.getResourceBundle(bundleName,
					locale, null);
			msg = DistManUtils.msg(resources, key, arg1, arg2);
		} else {
			msg = null;
		}
		return msg;
	}

	private Locale getLocale() {
		// Falls back to the JVM default locale when the installer reports none.
		Locale loc = installerAccess.getLocale();
		if (loc == null) {
			loc = Locale.getDefault();
		}
		return loc;
	}

	private void elevatePriviledges(boolean exit) {
		// On Windows without admin rights, relaunches the tool by passing
		// WORKING_DIR/ninstancemanager.bat and the original arguments to the native execute. The
		// arguments are joined by spaces with a trailing space: {create, r1, em, localhost, 9001}
		// becomes 'create r1 em localhost 9001 '. With exit true this process stops at once, so
		// only the relaunched copy does the work; with exit false it carries on. With admin
		// rights, or on another system, nothing happens.
		if (!hasAdminRights() && isAnyWindows) {
			StringBuilder args = new StringBuilder();
			for (String myArg : myArgs) {
				args.append(myArg).append(' ');
			}
			execute(
					System.getProperty("WORKING_DIR") + File.separator + "ninstancemanager.bat",
					args.toString());
			if (exit) {
				System.exit(0);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		int exitCode = 0;

		// Entry point. The installer properties are read from install/etc/installconfig.prop,
		// three levels above the folder in the WORKING_DIR system property, so the tool must be
		// started with that property set.
		String workingDir = System.getProperty("WORKING_DIR");
		File installPropd = new File(workingDir
				, "../../../install/etc/installconfig.prop");
		Properties instanceprops = new Properties();
		instanceprops.load(new FileInputStream(installPropd));
		// installDir from the properties fixes where the debug log goes,
		// <installDir>/UniversalMessaging/tools/InstanceManager/instanceLog.txt. The log file is
		// set before the manager is built, so the constructor's messages land in it.
		File installdir = new File(instanceprops.getProperty("installDir"));
		File logFile = new File(installdir, "UniversalMessaging"
				+ File.separator + "tools"
				+ File.separator + "InstanceManager"
				+ File.separator + "instanceLog.txt");
		DebugLog.setDebugLogFile(logFile);
		// The constructor throws IOException when the installer tools cannot be obtained. main
		// declares that exception, so the failure ends the program as an uncaught exception rather
		// than through an exit code.
		NUMInstanceManager self = new NUMInstanceManager(instanceprops);

		// Stored before any action runs, because elevatePriviledges needs the original arguments
		// for a relaunch.
		self.myArgs = args;

		// Running with no arguments prints usage and exits with 1.
		if ((args == null) || ((args != null) && (args.length == 0))) {
			Usage();
			System.exit(1);
		}

		// configure is dispatched before the argument-count checks because its named options make
		// the count vary. configure returns its own exit code.
		if (self.isConfigCmd(args)) {
			exitCode = self.configure(args);
		} else {

			// The other actions are told apart by argument count: 1 is query, 2 is deleteAll
			// <component>, 3 is delete <name> <component>, 4 is always a missing-port error, and 5
			// to 7 is create with an optional data folder and licence file. A create with only
			// three arguments is reported as a missing host.
			if (args.length == 1) {

				if ("query".equalsIgnoreCase(args[0])) {
					self.query();
				} else {
					Usage();
					exitCode = 1;
				}
			} else if (args.length == 2) {

				// 'deleteAll rs' removes every detected RS instance. Any other first word with two
				// arguments prints usage.
				if ("deleteAll".equalsIgnoreCase(args[0])) {
					self.processDeleteAll(args[1]);
				} else {
					Usage();
					exitCode = 1;
				}
			} else if (args.length == 3) {
				String sAction = args[0];
				// Instance names are lower-cased here, so 'UMServer2' is deleted as 'umserver2'.
				// The component word is matched later, ignoring case.
				String sInstanceName = args[1].toLowerCase();
				String sComponent = args[2];

				if ("create".equalsIgnoreCase(sAction)) {
					self.printError("<Host> argument not specified");
					Usage();
					exitCode = 1;
				} else if ("delete".equalsIgnoreCase(sAction)) {
					self.processInstanceDelete(sInstanceName, sComponent);
				} else {
					Usage();
					exitCode = 1;
				}
			} else if (args.length == 4) {
				self.printError("<Port> argument not specified");
				Usage();
				exitCode = 1;
			} else if (args.length == 5
					| args.length == 6
					| args.length == 7) {
				String sAction = args[0];
				String sInstanceName = args[1].toLowerCase();
				String sComponent = args[2];
				String sHost = args[3];
				String sPort = args[4];

				if ("create".equalsIgnoreCase(sAction)) {
					try {
						if (args.length == 5) {
							self.processInstanceCreate(sInstanceName,
									sComponent, sHost, sPort);
						} else {
							String dataDir = args[5];

							if (args.length == 7) {
								String licenceFilePath = args[6];
								self.processInstanceCreate(sInstanceName,
										sComponent, sHost, sPort, dataDir,
										licenceFilePath);
							} else {
								self.processInstanceCreate(sInstanceName,
										sComponent, sHost, sPort, dataDir);
							}
						}
					} catch (IllegalArgumentException e) {
						// IllegalArgumentException comes from the instance-name check in
						// processInstanceCreate or the data-folder check in findServerDataDir. It
						// is printed and turned into exit code 1, while other create failures end
						// the process inside the create methods.
						self.printError(e.getMessage());
						exitCode = 1;
					}
				} else {
					Usage();
					exitCode = 1;
				}
			} else {
				Usage();
				exitCode = 1;
			}
		}
		// Reached only when no step has called System.exit. Exit code 0 also follows deletes and
		// creates that only printed 'does not exist' or 'already exists'.
		System.exit(exitCode);
	}

	/**
	 * This method processes input arguments for configure command.
	 * 
	 * @param args
	 *            - input arguments from command line
	 * @return 0 - if configuration is successfully added otherwise 1
	 */
	private int configure(String[] args) {
		// Usage mistakes and real errors share exit code 1, so the exit status alone cannot tell
		// them apart.
		final int USAGE_EXIT_CODE = 1;
		final int ERROR_EXIT_CODE = 1;

		final int INSTANCE_NAME_IDX = 1;

		if (!isConfigCmd(args)) {
			return USAGE_EXIT_CODE;
		}

		// Profiles are always read from <RS dir>/server/profiles/profiles.xml. Each profile entry
		// names its configuration file relative to that profiles folder.
		String installDir = this.numInstallDirs.get("NUMRealmServer");
		String serverPath = installDir + File.separator + "server";
		String profilesFolderPath = serverPath + File.separator
				+ "profiles";
		String profilesXMLPath = profilesFolderPath + File.separator
				+ "profiles.xml";
		ServerProfilesReader profileReader = null;
		String msg;

		/* read all Realm server instances installed configuration profiles */
		try {
			// The profiles file is parsed first because both the --listprofiles output and the
			// usage text list the defined profiles. A parse failure ends configure with exit code
			// 1.
			profileReader = new ServerProfilesReader(profilesXMLPath);
		} catch (JAXBException e) {

			msg = "Issue during parsing server profiles file(" + profilesXMLPath
					+ ")." + "\nReason:" + e;

			registerError("NUMRealmServer", msg);
			printError(msg, e);

			return ERROR_EXIT_CODE;
		}

		// Every argument becomes a map key, including 'configure' and the instance name, which get
		// empty values. Only the option keys checked below have any effect.
		HashMap<String, String> argsMap = parseNamedArguments(args);

		// --listprofiles is handled before the argument count is checked, so the two-argument
		// 'configure --listProfiles' works. Keys are lower-cased, so any letter case is accepted.
		if (argsMap.containsKey("--listprofiles")) {
			System.out.println("-------------------------------------------");
			System.out.println("Profiles configuration file: " + profilesXMLPath);
			System.out.println("Profiles folder: " + profilesFolderPath);
			for (UMProfileType profile : profileReader.getProfiles()) {
				System.out.println("-------------------------------------------");
				System.out.println("Profile Name: " + profile.getName());
				System.out.println("Profile Description: " + profile.getDescription());
				System.out.println("Profile Configuration File: " + profile.getConfigurationXML());
				System.out.println("Profile IsDefault: " +profile.isDefaultProfile());
				System.out.println("-------------------------------------------");
			}
			return 0;
		}

		// Every other form needs at least 'configure', an instance name and one option.
		if (args.length < 3) {
			UsageConfig(profileReader);
			return USAGE_EXIT_CODE;
		}

		// The instance name must be the second argument: for 'configure r1 --import=x.xml' it is
		// 'r1'. It must already exist as a realm server instance, which detectRSinstances checks
		// by looking for bin/nserver.
		String instanceName = args[INSTANCE_NAME_IDX].toLowerCase();
		if (doesRSInstanceExist(instanceName) == false) {
			msg = "Cannot configure non Server instance(" + instanceName + "). " +
				  "Create the server instance first.";
			registerError("NUMRealmServer", msg);
			printError(msg);
			return USAGE_EXIT_CODE;
		}

		// When --datadir is given, it must pass the path pattern in findServerDataDir, whose
		// IllegalArgumentException propagates out of configure. The lock file is looked for inside
		// the resolved data folder.
		String dataDir = findServerDataDir(argsMap.get("--datadir"),
				instanceName);
		File lckFile = new File(dataDir + File.separator + "RealmServer.lck");

		// Only one action runs per call, checked in the order --importprofile, --import, --export.
		// An option with an empty value, such as '--import=', prints usage instead.
		if (argsMap.containsKey("--importprofile")) {
			String profileArg = argsMap.get("--importprofile");
			if ((profileArg != null) && (profileArg.isEmpty())) {
				UsageConfig(profileReader);
				return USAGE_EXIT_CODE;
			}

			try {
				String confFileArg = null;
				// Profile names are compared ignoring case. The first match supplies the
				// configuration XML name, relative to the profiles folder.
				for (UMProfileType profile : profileReader.getProfiles()) {
					if (profile.getName().equalsIgnoreCase(profileArg)) {
						confFileArg = profile.getConfigurationXML();
						break;
					}
				}

				if (confFileArg == null) {
					msg = "\n\nProfile: '" + profileArg
							+ "' was not found in profiles configuration file(" + profilesXMLPath + ")";
					registerError("NUMRealmServer", msg);
					printError(msg);
					return USAGE_EXIT_CODE;
				}

				// Importing is refused while RealmServer.lck exists in the data folder; the
				// message treats that as the server running. The export branch below does not
				// check the lock.
				if (lckFile.exists()) {
					msg = "Cannot configure Server instance(" + instanceName + ")" +
						  " while it is running.\n" +
						  "The server lock file should be deleted. Lock file: " + lckFile.getAbsolutePath();
					registerError("NUMRealmServer", msg);
					printError(msg);
					return USAGE_EXIT_CODE;
				}

				String confFilePath = profilesFolderPath + File.separator + confFileArg;
				// Passing true makes executeServerConfiguration export the current configuration
				// to a timestamped backup before it imports.
				executeServerConfiguration("NUMRealmServer", instanceName, dataDir, confFilePath, true);
			} catch (ToolException e) {
				msg = "\n\nAn error occurred while attempting to execute server configuration." +
				      "\nReason:" + e;
				registerError("NUMRealmServer", msg);
				printError(msg, e);

				return USAGE_EXIT_CODE;
			}
		} else if (argsMap.containsKey("--import")) {
			String confFileArg = argsMap.get("--import");
			if ((confFileArg != null) && (confFileArg.isEmpty())) {
				UsageConfig(profileReader);
				return USAGE_EXIT_CODE;
			}

			if (lckFile.exists()) {
				msg = "Cannot configure Server instance(" + instanceName + ")" +
					  " while it is running.\n" +
					  "The server lock file should be deleted. Lock file: " + lckFile.getAbsolutePath();
				registerError("NUMRealmServer", msg);
				printError(msg);
				return USAGE_EXIT_CODE;
			}

			try {
				// The --import value is used exactly as given, so a relative path resolves against
				// the process working folder, not against the profiles folder.
				executeServerConfiguration("NUMRealmServer", instanceName, dataDir, confFileArg, true);
			} catch (ToolException e) {
				msg = "\n\nAn error occurred while attempting to execute server configuration." +
					  "\nReason:" + e;
				registerError("NUMRealmServer", msg);
				printError(msg, e);

				return USAGE_EXIT_CODE;
			}
		} else if (argsMap.containsKey("--export")) {
			String confFileArg = argsMap.get("--export");
			if ((confFileArg != null) && (confFileArg.isEmpty())) {
				UsageConfig(profileReader);
				return USAGE_EXIT_CODE;
			}

			try {
				if (confFileArg != null) {
					// Writes the data folder's current configuration to the given file. No backup
					// is made and the lock file is not checked.
					executeServerConfigurationExport("NUMRealmServer", new File(confFileArg), dataDir);
				}
			} catch (ToolException e) {
				msg = "\n\nAn error occurred while attempting to execute server configuration." +
					  "\nReason:" + e;
				registerError("NUMRealmServer", msg);
				printError(msg, e);

				return USAGE_EXIT_CODE;
			}
		} else {
			UsageConfig(profileReader);
			return USAGE_EXIT_CODE;
		}

		return 0;
	}

	/**
	 * Retrieve command line named arguments.
	 * 
	 * @param args
	 *            - command line arguments.
	 * @return HashMap with all named arguments
	 */
	HashMap<String, String> parseNamedArguments(String[] args) {
		// Splits each argument at its first '=' only and lower-cases the name with a fixed locale,
		// so the result does not vary with the JVM default locale. '--dataDir=/opt/um' gives key
		// '--datadir' with value '/opt/um', 'a=b=c' gives 'a' mapped to 'b=c', and
		// '--listProfiles' gives '--listprofiles' mapped to an empty string. Values keep their
		// case, and a later argument with the same name overwrites an earlier one.
		final int ARG_NAME_IDX = 0;
		final int ARG_VALUE_IDX = 1;

		HashMap<String, String> argsMap = new HashMap<String, String>();

		for (String arg : args) {

			String[] argPair = arg.split("=", 2);
			if (argPair.length == 2) {
				argsMap.put(
						argPair[ARG_NAME_IDX].toLowerCase(Locale.UK),
						argPair[ARG_VALUE_IDX]);
			} else if (argPair.length == 1) {
				argsMap.put(argPair[ARG_NAME_IDX].toLowerCase(Locale.UK), "");
			}
		}

		return argsMap;
	}

	/**
	 * Prints usage information to System.out.<br/>
	 * 
	 * @param profileReader
	 *            - server profiles reader
	 */
	private void UsageConfig(ServerProfilesReader profileReader) {

		// The profile list is printed only when a profiles reader is available. The option names
		// are shown in mixed case, though parseNamedArguments accepts them in any case.
		System.out.println("Configure Usage ...\n");
		System.out
				.println("configure command is used to import/export a server configuration to/from already created instance\n");
		System.out
				.println("ninstancemanager configure <Instance Name> --importProfile=<profile name> [--dataDir=<data folder path>]");
		System.out
				.println("ninstancemanager configure <Instance Name> --import=<config XML file> [--dataDir=<data folder path>]");
		System.out
				.println("ninstancemanager configure <Instance Name> --export=<config XML file> [--dataDir=<data folder path>]");
		System.out
				.println("ninstancemanager configure --listProfiles");
		System.out.println("ninstancemanager configure [--help]\n");
		System.out.println("<Instance Name> can be any server instance name.\n");
		System.out
				.println("--importProfile=<profile name> - to import predefined UM server profile.");
		if (profileReader != null) {
			System.out.println("    Currently defined server profiles are: ");
			for (UMProfileType profile : profileReader.getProfiles()) {
				System.out.println("     " + profile.getName());
			}
			System.out.println();
		}
		System.out
				.println("--import=<config XML file> - path to a UM server configuration XML file to be imported. Backup of current configuration is automatically done.\n");
		System.out
				.println("--export=<config XML file> - will export current server configuration to a specified file\n");
		System.out.println("--listProfiles - will print information about current profiles\n");
		System.out.println();
		System.out
				.println("--dataDir=<data folder path> - is the realm server working directory. This parameter is optional, default value is UniversalMessaging/server/<Instance Name>");
		System.out.println("--help - will print current help info\n");
	}

	private boolean isConfigCmd(String[] args) {
		// Checks only the first argument, ignoring case. An empty array gives false.
		return ((args.length > 0) && "configure".equalsIgnoreCase(args[0]));
	}

	private void processDeleteAll(String Component) {
		// Component words are matched ignoring case. 'all' deletes every detected instance of each
		// installed component, in the order TA, EM, then RS. An unknown word such as 'xx' matches
		// nothing, so the call quietly does nothing.
		boolean allcomponents = "all".equalsIgnoreCase(Component);
		boolean rs = "rs".equalsIgnoreCase(Component);
		boolean ta = "ta".equalsIgnoreCase(Component);
		boolean em = "em".equalsIgnoreCase(Component);

		if (ta || allcomponents) // all comps
		{
			String[] instances = detectTAinstances();
			for (String instance : instances) {
				processDeleteTAInstance(instance);
			}
		}
		if (em || allcomponents) // all comps
		{
			String[] instances = detectEMinstances();
			for (String instance : instances) {
				processDeleteEMInstance(instance);
			}
		}
		if (rs || allcomponents) // all comps
		{
			String[] instances = detectRSinstances();
			for (String instance : instances) {
				processDeleteRSInstance(instance);
			}
		}
	}

	private void processInstanceDelete(String instanceName, String Component) {
		// Same component matching and TA, EM, RS order as processDeleteAll, but for one name. With
		// 'all', each component that lacks the instance just prints that it does not exist.
		boolean allcomponents = "all".equalsIgnoreCase(Component);
		boolean rs = "rs".equalsIgnoreCase(Component);
		boolean ta = "ta".equalsIgnoreCase(Component);
		boolean em = "em".equalsIgnoreCase(Component);

		if (ta || allcomponents) // all comps
		{
			processDeleteTAInstance(instanceName);
		}

		if (em || allcomponents) // all comps
		{
			processDeleteEMInstance(instanceName);
		}

		if (rs || allcomponents) // all comps
		{
			processDeleteRSInstance(instanceName);
		}
	}

	private void deleteCustomWrappers(String productProp, File realmDir)
			throws ToolException {
		// Removes the launchers that copyCustomWrapper put into <instance>/bin: one per
		// *-licence.conf or *-license.conf file in the component's template folder, plus the realm
		// server's nserverdaemon. realmDir here is the instance folder, not its bin folder. A
		// missing instance folder ends the method quietly, while a null one is an error.
		printDebug("deleteCustomWrappers: ENTER");

		if (realmDir == null) {
			printDebug("deleteCustomWrappers: EXIT");
			throw new ToolException(
					"Realm name value is missing. Could not copy custom wrappers.");
		}
		printInfo("For instance: " + realmDir.getName());
		if (!realmDir.exists()) {
			printDebug("deleteCustomWrappers: EXIT");
			return;
		}

		String installDir = this.numInstallDirs.get(productProp);

		File sourceDir = null;
		File targetDir = null;
		if ("NUMRealmServer".equals(productProp)) {
			File serverDir = new File(installDir, "server");
			sourceDir = new File(serverDir, "templates");
			targetDir = new File(realmDir, "bin");
			// Detect and delete custom wrapper for nserverdaemon
			File customWrapperFile = new File(targetDir,
					"nserverdaemon" + (isAnyWindows ? ".exe" : ""));
			// The nserverdaemon launcher is made by createSpecialCustomWrapper, not from a licence
			// file, and getCustomWrappers skips nserverdaemon* names. That is why it is removed
			// separately here.
			if (customWrapperFile.exists()) {
				printDebug("Deleteing customized wrapper "
						+ customWrapperFile.getAbsolutePath());
				// A file that cannot be deleted now, for example because it is in use, is queued
				// for deletion when this JVM exits instead of failing the delete.
				if (!customWrapperFile.delete()) {
					printWarning("Could not delete customized wrapper, set it to delete on exit.");
					customWrapperFile.deleteOnExit();
				}
			}
		} else if ("NUMTemplateApplications".equals(productProp)) {
			File javaDir = new File(installDir, "java");
			sourceDir = new File(javaDir, "templates");
			targetDir = new File(realmDir, "bin");
		} else if ("NUMEnterpriseManager".equals(productProp)) {
			File javaDir = new File(installDir, "java");
			sourceDir = new File(javaDir, "EMtemplates");
			targetDir = new File(realmDir, "bin");
		}

		// If the template folder is gone, the list of launcher names cannot be rebuilt and those
		// launchers stay in place.
		if ((sourceDir != null) && (sourceDir.exists())) {
			List<File> customWrappers = getCustomWrappers(sourceDir, targetDir);

			for (File customWrapperFile : customWrappers) {
				if (customWrapperFile.exists()) {
					printDebug("Deleteing customized wrapper "
							+ customWrapperFile.getAbsolutePath());
					if (!customWrapperFile.delete()) {
						printWarning("Could not delete customized wrapper, set it to delete on exit.");
						customWrapperFile.deleteOnExit();
					}
				}
			}
		}
		printDebug("deleteCustomWrappers: EXIT");
	}

	private void processDeleteEMInstance(String name) {
		// With shortcuts enabled, a Windows run without admin rights relaunches elevated and exits
		// before anything changes. Otherwise the shortcuts or Unix links are removed first, then
		// the instance files, and the instance is unregistered. Any ToolException ends the process
		// with exit code 1. The TA and RS variants below follow the same steps.
		if (isEnterpriseManagerInstalled) {
			if (doesEMInstanceExist(name)) {
				if (myCreateShortcutsFlag) {
					elevatePriviledges(true);
					try {
						if (isAnyWindows) {
							deleteStartMenu("NUMEnterpriseManager", name);
						} else {
							deleteUnixLinks("NUMEnterpriseManager", name);
						}
					} catch (ToolException e) {
						printError("An error occured while attempting to delete shortcuts for "
								+ "NUMEnterpriseManager", e);
						System.exit(1);
					}
				}
				// delete EM instance
				try {
					deleteInstance("NUMEnterpriseManager", name);
				} catch (ToolException e1) {
					printError(e1);
					System.exit(1);
				}
				System.out.println("EM instance " + name + " has been deleted");
				printDebug("EM instance " + name + " has been deleted");
			} else {
				System.out.println("\n\nAn EM instance called " + name
						+ " does not exist.");
				printDebug("An EM instance called " + name
						+ " does not exist.");
			}
		} else {
			System.out
					.println("EM component not installed.");
			printDebug("EM component not installed.");
		}

	}

	private void processDeleteTAInstance(String name) {
		// Same steps as processDeleteEMInstance, for template applications. An instance exists
		// only while its bin folder holds env.bat or env.sh.
		if (isTemplateApplicationsInstalled) {
			if (doesTAInstanceExist(name)) {
				if (myCreateShortcutsFlag) {
					elevatePriviledges(true);
					try {
						if (isAnyWindows) {
							deleteStartMenu("NUMTemplateApplications", name);
						} else {
							deleteUnixLinks("NUMTemplateApplications", name);
						}
					} catch (ToolException e) {
						printError("An error occured while attempting to delete shortcuts for "
								+ "NUMTemplateApplications", e);
						System.exit(1);
					}
				}
				// delete TA instance
				try {
					deleteInstance("NUMTemplateApplications", name);
				} catch (ToolException e1) {
					printError(e1);
					System.exit(1);
				}
				System.out.println("TA instance " + name + " has been deleted");
				printDebug("TA instance " + name + " has been deleted");
			} else {
				System.out.println("\n\nA TA instance called " + name
						+ " does not exist.");
				printDebug("A TA instance called " + name
						+ " does not exist.");
			}

		} else {
			System.out
					.println("TA component not installed.");
			printDebug("TA component not installed.");
		}

	}

	private void processDeleteRSInstance(String name) {
		// Same steps, for the realm server. An instance counts as existing only while bin holds
		// nserver (nserver.bat on Windows), so one that has lost that script reports 'does not
		// exist'.
		if (isRealmServerInstalled) {
			if (doesRSInstanceExist(name)) {
				if (myCreateShortcutsFlag) {
					elevatePriviledges(true);
					try {
						if (isAnyWindows) {
							deleteStartMenu("NUMRealmServer", name);
						} else {
							deleteUnixLinks("NUMRealmServer", name);
						}
					} catch (ToolException e) {
						printError("An error occured while attempting to delete shortcuts for "
								+ "NUMRealmServer", e);
						System.exit(1);
					}
				}
				// delete RS instance
				try {
					deleteInstance("NUMRealmServer", name);
				} catch (ToolException e1) {
					printError(e1);
					System.exit(1);
				}
				System.out.println("RS instance " + name + " has been deleted");
				printDebug("RS instance " + name + " has been deleted");
			} else {
				System.out.println("\n\nAn RS instance called " + name
						+ " does not exist.");
				printDebug("An RS instance called " + name
						+ " does not exist.");
			}

		} else {
			System.out
					.println("RS component not installed.");
			printDebug("RS component not installed.");
		}

	}

	private void processInstanceCreate(String instanceName, String component,
			String sHost, String sPort) {
		// Create without a data folder or licence file. Both are passed as null, meaning the
		// default data folder and the template licence.
		processInstanceCreate(instanceName, component, sHost, sPort, null, null);
	}

	private void processInstanceCreate(String instanceName, String component,
			String sHost, String sPort, String dataDir) {
		processInstanceCreate(instanceName, component, sHost, sPort, dataDir,
				null);
	}

	private void processInstanceCreate(String instanceName, String component,
			String sHost, String sPort, String dataDir, String licenceFilePath) {
		// Checks the name first, then creates each requested component in the order TA, RS, EM,
		// and only if it is installed. An unknown component word does nothing, and a component
		// that is not installed is skipped here without a message.
		boolean allcomponents = "all".equalsIgnoreCase(component);
		boolean rs = "rs".equalsIgnoreCase(component);
		boolean ta = "ta".equalsIgnoreCase(component);
		boolean em = "em".equalsIgnoreCase(component);
		// verify that instance name is valid
		Pattern pattern = Pattern
				.compile("^[a-z0-9_][a-z0-9_-]*$");
		// The name must start with a lower-case letter, digit or underscore and continue with
		// those or hyphens: 'um_2' and 'a-b' pass, while '-ab' and 'Um2' fail. main lower-cases
		// names first, so upper case only fails when this method is reached some other way.
		Matcher matcher = pattern.matcher(instanceName);
		if (!matcher.matches()) {
			throw new IllegalArgumentException(
					"\n\nThe given instance name ''"
							+ instanceName
							+ "'' is invalid. "
							+ "The instance name may only contain the lower case Latin letters (a-z), "
							+ "digits (0-9), the underscore and a "
							+ "non-leading ASCII hyphen (minus) character.");
		}

		if ((ta || allcomponents) && isTemplateApplicationsInstalled) {
			// Initiate the substitute util
			try {
				// Reset before each initSubstituter call so the shared client and path variables
				// are rebuilt with this component's values, not those left by an earlier
				// component.
				this.isSubstituterEmpty = true;
				initSubstituter("NUMTemplateApplications", instanceName, sPort, sHost);
			} catch (ToolException e) {
				printError(e);
				System.exit(1);
			}
			processCreateTAInstance("NUMTemplateApplications", instanceName);
		}

		if ((rs || allcomponents) && isRealmServerInstalled) {
			// The data folder is resolved before priming because REALM_DATADIR and
			// USER_MAGIC_FOLDER_3 are set from it. An invalid path throws
			// IllegalArgumentException, which main reports.
			String serverDataDirPath = findServerDataDir(dataDir, instanceName);
			// Initiate the substitute util
			try {
				this.isSubstituterEmpty = true;
				initSubstituter("NUMRealmServer", instanceName, sPort, sHost,
						serverDataDirPath);
			} catch (ToolException e) {
				printError(e);
				System.exit(1);
			}
			processCreateRSInstance("NUMRealmServer", instanceName,
					serverDataDirPath, licenceFilePath);
		}

		if ((em || allcomponents) && isEnterpriseManagerInstalled) {
			// Initiate the substitute util
			try {
				this.isSubstituterEmpty = true;
				initSubstituter("NUMEnterpriseManager", instanceName, sPort, sHost);
			} catch (ToolException e) {
				printError(e);
				System.exit(1);
			}
			processCreateEMInstance("NUMEnterpriseManager", instanceName);
		}
	}

	private void processCreateEMInstance(String CanonicalName, String instName) {

		// check if instance already exists
		if (!doesEMInstanceExist(instName)) {
			if (isEnterpriseManagerInstalled) {
				if (myCreateShortcutsFlag) {
					// elevatePriviledges(true) may end this process here and leave an elevated
					// copy, started with the same arguments, to do the whole create.
					elevatePriviledges(true);
				}
				// copyTemplateFiles
				try {
					copyTemplateFiles(CanonicalName, instName);
				} catch (ToolException e2) {
					printError("An error occured while attempting to copy templates for "
							+ CanonicalName, e2);
					System.exit(1);
				}

				if (isAnyWindows) {
					// create custom wrapper
					try {
						createCustomWrapper(CanonicalName, instName);
					} catch (ToolException e1) {
						printError("An error occured while attempting to create custom wrapper for "
								+ CanonicalName, e1);
						System.exit(1);
					}

				}
				// copy custom wrappers
				try {
					// On Windows copyCustomWrapper needs the customWrapper.exe that
					// createCustomWrapper just built, and the next step deletes that intermediate
					// file, so these three calls must keep this order.
					copyCustomWrapper(CanonicalName, instName);
				} catch (ToolException e) {
					printError("An error occured while attempting to copy custom wrappers for "
							+ CanonicalName, e);
					System.exit(1);
				}

				if (isAnyWindows) {
					// delete custom wrapper
					try {
						deleteCustomWrapper(CanonicalName, instName);
					} catch (ToolException e1) {
						printError("An error occured while attempting to delete custom wrapper for "
								+ CanonicalName, e1);
						System.exit(1);
					}
				}

				// substitute templates
				try {
					// Substitution scans the copied bin folder, so it must follow the copy steps.
					// It uses the substituter primed in processInstanceCreate.
					substituteTemplateFiles(CanonicalName, instName);
				} catch (ToolException e1) {
					printError("Error while substituting templates for "
							+ CanonicalName, e1);
					System.exit(1);
				}

				// substitute wrappers
				try {
					substituteWrapperFiles(CanonicalName, instName);
				} catch (ToolException e) {
					printError("An error occured while attempting to substitute wrapper values for "
							+ CanonicalName, e);
					System.exit(1);
				}

				// create shortcuts
				if (myCreateShortcutsFlag) {
					// Called with false: a process that still lacks admin rights starts an
					// elevated copy but keeps running, and createStartMenu then does nothing
					// because it checks admin rights itself.
					elevatePriviledges(false);

					try {
						if (isAnyWindows) {
							createStartMenu(CanonicalName, instName);
						} else {
							createUnixLinks(CanonicalName, instName);
						}
					} catch (ToolException e) {
						printError("An error occured while attempting to create shortcuts for "
								+ CanonicalName, e);
						System.exit(1);
					}
				}
				// action was succesfull print OK
				System.out.println("Created EM instance " + instName);
				printDebug("Created EM instance " + instName);

				// register instance
				try {
					// Registration runs last, and a failure there only prints an error: the
					// instance files remain and the process continues.
					osgiUtils.registerInstance(CanonicalName, instName);
				} catch (ToolException e) {
					printError("Could not unregister an EM instance called "
							+ instName + ".\n" + "Reason: " + e.getMessage(),
							e);
				}
			} else {
				System.out
						.println("Unable to detect EM installation. Please install the component before attempting to create more instances.");
				printDebug("Unable to detect EM installation. Please install the component before attempting to create more instances.");
			}
		} else {
			// instance name is duplicate
			System.out.println("\n\nAn EM instance called " + instName
					+ " already exists");
			printDebug("An EM instance called " + instName + " already exists");
		}

	}

	private void processCreateTAInstance(String CanonicalName, String instName) {

		// check if instance already exists
		if (!doesTAInstanceExist(instName)) {
			if (isTemplateApplicationsInstalled) {
				if (myCreateShortcutsFlag) {
					elevatePriviledges(true);
				}
				// copyTemplateFiles
				try {
					copyTemplateFiles(CanonicalName, instName);
				} catch (ToolException e2) {
					printError("An error occured while attempting to copy templates for "
							+ CanonicalName, e2);
					System.exit(1);
				}

				if (isAnyWindows) {
					// create custom wrapper
					try {
						createCustomWrapper(CanonicalName, instName);
					} catch (ToolException e1) {
						printError("An error occured while attempting to create custom wrapper for "
								+ CanonicalName, e1);
						System.exit(1);
					}

				}
				// copy custom wrappers
				try {
					copyCustomWrapper(CanonicalName, instName);
				} catch (ToolException e) {
					printError("An error occured while attempting to copy custom wrappers for "
							+ CanonicalName, e);
					System.exit(1);
				}

				if (isAnyWindows) {
					// delete custom wrapper
					try {
						deleteCustomWrapper(CanonicalName, instName);
					} catch (ToolException e1) {
						printError("An error occured while attempting to delete custom wrapper for "
								+ CanonicalName, e1);
						System.exit(1);
					}
				}

				// substitute templates
				try {
					substituteTemplateFiles(CanonicalName, instName);
				} catch (ToolException e1) {
					printError("An error occured while attempting to substitute templates values for "
							+ CanonicalName, e1);
					System.exit(1);
				}

				// substitute wrappers
				try {
					substituteWrapperFiles(CanonicalName, instName);
				} catch (ToolException e) {
					printError("An error occured while attempting to substitute wrapper values for "
							+ CanonicalName, e);
					System.exit(1);
				}

				// create shortcuts
				if (myCreateShortcutsFlag) {
					elevatePriviledges(false);

					try {
						if (isAnyWindows) {
							createStartMenu(CanonicalName, instName);
						} else {
							createUnixLinks(CanonicalName, instName);
						}
					} catch (ToolException e) {
						printError("An error occured while attempting to create shortcuts for "
								+ CanonicalName, e);
						System.exit(1);
					}
				}
				// action was succesfull print OK
				System.out.println("Created TA instance " + instName);
				printDebug("Created TA instance " + instName);

				// register instance
				try {
					osgiUtils.registerInstance(CanonicalName, instName);
				} catch (ToolException e) {
					printError("Could not unregister an TA instance called "
							+ instName + ".\n" + "Reason: " + e.getMessage(),
							e);
				}
			} else {
				System.out
						.println("Unable to detect TA installation. Please install the component before attempting to create more instances.");
				printDebug("Unable to detect TA installation. Please install the component before attempting to create more instances.");
			}
		} else {
			// instance name is duplicate
			System.out.println("\n\nA TA instance called " + instName
					+ " already exists");
			printDebug("A TA instance called " + instName + " already exists");
		}

	}

	private void processCreateRSInstance(String CanonicalName, String instName,
			String dataDir, String licenceFilePath) {

		// check if instance already exists
		if (!doesRSInstanceExist(instName)) {
			if (isRealmServerInstalled) {
				if (myCreateShortcutsFlag) {
					elevatePriviledges(true);
				}
				// copyLicenceFiles
				try {
					// The licence must be copied before the templates: copyTemplateFiles skips the
					// template licence.xml when the instance licence.xml already exists, so the
					// user's file is kept.
					copyLicenseFile(CanonicalName, instName, licenceFilePath);
				} catch (ToolException e2) {
					printError("An error occured while attempting to copy the specified license file for "
							+ CanonicalName, e2);
					System.exit(1);
				}

				// copyTemplateFiles
				try {
					copyTemplateFiles(CanonicalName, instName);
				} catch (ToolException e2) {
					printError("An error occured while attempting to copy templates for "
							+ CanonicalName, e2);
					System.exit(1);
				}

				if (isAnyWindows) {
					// create custom wrapper
					try {
						createCustomWrapper(CanonicalName, instName);
					} catch (ToolException e1) {
						printError("An error occured while attempting to create custom wrapper for "
								+ CanonicalName, e1);
						System.exit(1);
					}

				}

				// copy custom wrappers
				try {
					copyCustomWrapper(CanonicalName, instName);
				} catch (ToolException e) {
					printError("An error occured while attempting to copy custom wrappers for "
							+ CanonicalName, e);
					System.exit(1);
				}

				if (isAnyWindows) {
					// delete custom wrapper
					try {
						deleteCustomWrapper(CanonicalName, instName);
					} catch (ToolException e1) {
						printError("An error occured while attempting to delete custom wrapper for "
								+ CanonicalName, e1);
						System.exit(1);
					}
				}

				// create special custom wrapper for RS
				try {
					// Runs on every platform. On Windows it builds nserverdaemon.exe with the
					// wrapper tool; elsewhere it copies the wrapperdefault script that
					// copyTemplateFiles skipped.
					createSpecialCustomWrapper(CanonicalName, instName);
				} catch (ToolException e1) {
					printError("An error occured while attempting to create special wrapper for "
							+ CanonicalName, e1);
					System.exit(1);
				}

				// substitute templates
				try {
					substituteTemplateFiles(CanonicalName, instName);
				} catch (ToolException e1) {
					printError("An error occured while attempting to substitute templates for "
							+ CanonicalName, e1);
					System.exit(1);
				}

				// substitute wrappers
				try {
					substituteWrapperFiles(CanonicalName, instName);
				} catch (ToolException e) {
					printError("An error occured while attempting to substitute wrapper values for "
							+ CanonicalName, e);
					System.exit(1);
				}

				// execute server configuration
				String installDir = numInstallDirs.get(CanonicalName);
				// The initial configuration comes from the profile marked as default in
				// profiles.xml. It is applied without a backup, and it must run after copying and
				// substitution because it merges the instance's bin/bootstrap.xml.
				String serverPath = installDir + File.separator
						+ "server";
				String profilesFolderPath = serverPath + File.separator
						+ "profiles";
				String profilesXMLPath = profilesFolderPath + File.separator
						+ "profiles.xml";
				String msg;

				try {
					ServerProfilesReader serverProfiles = new ServerProfilesReader(
							profilesXMLPath);
					String configXMLFilePath = profilesFolderPath
							+ File.separator + serverProfiles.getDefaultConfigXML();

					executeServerConfiguration(CanonicalName, instName,
							dataDir, configXMLFilePath, false);

				} catch (ToolException e) {
					msg = "\n\nAn error occured while attempting to execute server configuration for "
							+ CanonicalName;
					registerError("NUMRealmServer", msg);
					printError(msg, e);
					System.exit(1);
				} catch (JAXBException e) {
					msg = "\n\nAn error occured while trying to load the server profiles configuration file("
							+ profilesXMLPath + ")";
					registerError("NUMRealmServer", msg);
					printError(msg, e);

					System.exit(1);
				}
				
				// create the heap dump directory based on the value in the Tanuki conf file
				File serverRealmBinDir = new File(serverPath, instName + File.separator + "bin");
				// Server_Common.conf is read only after substitution, so values filled in from
				// substituter variables are already there. A relative result resolves against the
				// instance bin folder: 'dumps' becomes <RS dir>/server/<name>/bin/dumps. A folder
				// that cannot be created is only reported, and creation goes on.
				String heapDumpsDir = readHeapDumpDir(serverRealmBinDir);
				if (heapDumpsDir != null) {
					File heapDumpsDirAbs = new File(heapDumpsDir);
					if (!heapDumpsDirAbs.isAbsolute()) {
						heapDumpsDirAbs = new File(serverRealmBinDir, heapDumpsDir);
					}
				
					if (!heapDumpsDirAbs.exists()) { 
						if (!heapDumpsDirAbs.mkdirs()) {
							System.out.println("Failed to create realm server heap dumps directory: " + heapDumpsDirAbs.getAbsolutePath());
							printDebug("Failed to create realm server heap dumps directory: " + heapDumpsDirAbs.getAbsolutePath());
						}
					}
				}

				// create shortcuts
				if (myCreateShortcutsFlag) {
					elevatePriviledges(false);

					try {
						if (isAnyWindows) {
							createStartMenu(CanonicalName, instName);
						} else {
							createUnixLinks(CanonicalName, instName);
						}
					} catch (ToolException e) {
						printError("An error occured while attempting to create shortcuts for "
								+ CanonicalName, e);
						System.exit(1);
					}
				}
				// action was succesfull print OK
				System.out.println("Created RS instance " + instName);
				printDebug("Created RS instance " + instName);

				// register instance
				try {
					osgiUtils.registerInstance(CanonicalName, instName);
				} catch (ToolException e) {
					printError("Could not unregister an RS instance called "
							+ instName + ".\n" + "Reason: " + e.getMessage(), e);
				}
			} else {
				System.out
						.println("Unable to detect RS installation. Please install the component before attempting to create more instances.");
				printDebug("Unable to detect RS installation. Please install the component before attempting to create more instances.");
			}
		} else {
			// instance name is duplicate
			System.out.println("\n\nAn RS instance called " + instName
					+ " already exists");
			printDebug("An RS instance called " + instName + " already exists");
		}

	}

	private static void Usage() {
		// Static, so main can print it without a working manager.
		System.out.println("Usage ...\n");
		System.out
				.println("ninstancemanager <Action> <Instance Name> <Component> <Host> <Port> [Data directory] [Licence File]\n");
		System.out.println("\n<Action> can be:");
		System.out.println("\tcreate - to create new instances");
		System.out.println("\tdelete - to delete existing instances");
		System.out.println("\tquery - to inquire about existing instances");
		System.out
				.println("\tdeleteAll (followed directly by a component) - to delete all instances of the given component");
		System.out
				.println("\tconfigure - to import/export a server configuration to/from already created instance");
		System.out
			.println("<Instance Name> a valid instance may only contain the lower case Latin letters (a-z), digits (0-9), the underscore and a non-leading ASCII hyphen (minus) character.");
		System.out
				.println("<Component> is the component the action applies on, namely RS, EM, TA or ALL for Realm Server, Enterprise Manager, Template Applications or everything installed");
		System.out
				.println("<Host> is the hostname or IP that the template apps & Enterprise manager will point to, and the adapter the realm will bind to");
		System.out
				.println("<Port> is the TCP port that the template apps & Enterprise manager will point to, and the adapter the realm will bind to");
		System.out
				.println("<Data directory> is the realm server working directory. This parameter is optional, default value is UniversalMessaging/server/<Instance Name>");
		System.out
				.println("<Licence File> is a path to a realm server license file. This parameter is optional, the default file is UniversalMessaging/server/templates/licence.xml");
		System.out
				.println("\n\nExample 1: To create a new instance called umserver2 and listening to all IPs on port 9001, you would run: ninstancemanager create umserver2 all 0.0.0.0 9001");
		System.out
				.println("\nExample 2: To create a new EM instance called umserver2 and pointing to a realm on 192.168.1.100 port 9001 you would run: ninstancemanager create umserver2 em 192.168.1.100 9001");
		System.out
				.println("\nExample 3: To delete all instances called umserver2 you would run: ninstancemanager delete umserver2 all ");
		System.out
				.println("\nExample 4: To delete an EM instance called umserver2 you would run: ninstancemanager delete umserver2 em ");
		System.out
				.println("\nExample 5: To query installed instances you would run: ninstancemanager query");
		System.out
				.println("\nExample 6: To delete all realm server instances you would run: ninstancemanager deleteAll rs");
		System.out
				.println("\nExample 7: To see how to configure server instance run: run 'ninstancemanager configure' or 'ninstancemanager configure --help'");
	}

	public NUMInstanceManager(Properties prop) throws IOException {

		// Builds installer access from the installDir property, then obtains the tools and wrapper
		// helpers and resolves each component's folder. A missing installDir property makes the
		// File constructor throw NullPointerException.
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"[EE MMM dd HH:mm:ss z yyyy]", Locale.ENGLISH);
		Date timeStampDate = new Date();

		printInfo("************Instance Manager initiated at "
				+ timeStampFormat.format(timeStampDate) + "************");

		printDebug("init: ENTER");
		myDefaultInstanceProps = prop;
		File installdir = new File(
				myDefaultInstanceProps.getProperty("installDir"));
		installerAccess = new InstallerAccessIntrospection(installdir);
		DebugLog.setDebugLevel(16);

		myCreateShortcutsFlag = (System.getProperty("CREATE_SHORTCUTS") != null);

		if (numInstallDirs == null) {
			// The field has no initializer, so the map is created here at construction.
			numInstallDirs = new HashMap<String, String>();
		}

		try {
			printDebug("Getting ITools interface...");
			tools = InstallerToolsFactory.getTools(installerAccess);
			printDebug("Getting IOSGiUtils interface...");
			osgiUtils = OSGiProfilesFactory.getOSGiUtils(installerAccess);
			tanukiWrapper = OSGiProfilesFactory
					.getTanukiWrapperTools(installerAccess);
			// JVMHomeAbs names a JVM home and is turned into its java launcher: '/opt/jvm' becomes
			// '/opt/jvm/bin/java', or bin\java.exe on Windows. If the property is absent or blank,
			// the value is left as read.
			javaExecute = myDefaultInstanceProps.getProperty("JVMHomeAbs");
			// convert java path to "java.exe"
			if ((javaExecute != null) && !javaExecute.trim().isEmpty()) {
				javaExecute = new StringBuilder(javaExecute)
						.append(File.separator).append("bin")
						.append(File.separator)
						.append(isAnyWindows ? "java.exe" : "java").toString();
			}

			if (isAnyWindows) {
				printDebug("Getting IStartMenuHelper interface...");
				// The start-menu helper is created only on Windows. Every start-menu method is
				// reached only after an isAnyWindows check.
				startMenuHelper = installerAccess.createStartMenuHelper();
			}

			String[] products;
			String installDir, installDirNUM;
			InstallerProductProps ipp = installerAccess
					.getInstallerProductProps();

			// Each component is looked up by canonical name, and only the first product ID found
			// is used. Its folder is the product install folder plus the optional installDirNUM
			// subfolder: '/opt/inst' with installDirNUM 'UM' gives '/opt/inst/UM'. A product that
			// is not found only registers an error, leaving its flag false and no map entry.
			products = InstallerUtils.findLocalProducts(installerAccess,
					"NUMRealmServer", false, true);
			if ((products != null) && (products.length != 0)) {
				isRealmServerInstalled = true;
				RealmServerID = products[0];

				// add install dir to hashmap
				installDir = ipp.productInstallDir(RealmServerID, false, true);
				installDirNUM = ipp.getProp(RealmServerID, "installDirNUM");

				printDebug("RS:installDir_1: " + installDir);
				printDebug("RS:installDirNUM: " + installDirNUM);

				if ((installDirNUM != null)
						&& !(installDirNUM.trim().isEmpty())) {
					installDir = new StringBuilder(installDir)
							.append(File.separator).append(installDirNUM)
							.toString();
				}

				printDebug("RS:installDir_2: " + installDir);

				this.numInstallDirs.put("NUMRealmServer", installDir);
			} else {
				registerError("NUMRealmServer",
						"Could not detect canonical name for selected product.");
			}

			products = InstallerUtils.findLocalProducts(installerAccess,
					"NUMEnterpriseManager", false, true);
			if ((products != null) && (products.length != 0)) {
				isEnterpriseManagerInstalled = true;
				EnterpriseManagerID = products[0];

				// add install dir to hashmap
				installDir = ipp.productInstallDir(EnterpriseManagerID, false,
						true);
				installDirNUM = ipp.getProp(EnterpriseManagerID,
						"installDirNUM");

				printDebug("EM:installDir_1: " + installDir);
				printDebug("EM:installDirNUM: " + installDirNUM);

				if ((installDirNUM != null)
						&& !(installDirNUM.trim().isEmpty())) {
					installDir = new StringBuilder(installDir)
							.append(File.separator).append(installDirNUM)
							.toString();
				}

				printDebug("EM:installDir_2: " + installDir);

				this.numInstallDirs.put("NUMEnterpriseManager", installDir);
			} else {
				registerError("NUMEnterpriseManager",
						"Could not detect canonical name for selected product.");
			}

			products = InstallerUtils.findLocalProducts(installerAccess,
					"NUMTemplateApplications", false, true);
			if ((products != null) && (products.length != 0)) {
				isTemplateApplicationsInstalled = true;
				TemplateApplicationsID = products[0];

				// add install dir to hashmap
				installDir = ipp.productInstallDir(TemplateApplicationsID,
						false, true);
				installDirNUM = ipp.getProp(TemplateApplicationsID,
						"installDirNUM");

				printDebug("TA:installDir_1: " + installDir);
				printDebug("TA:installDirNUM: " + installDirNUM);

				if ((installDirNUM != null)
						&& !(installDirNUM.trim().isEmpty())) {
					installDir = new StringBuilder(installDir)
							.append(File.separator).append(installDirNUM)
							.toString();
				}

				printDebug("TA:installDir_2: " + installDir);

				this.numInstallDirs.put("NUMTemplateApplications", installDir);
			} else {
				registerError("NUMTemplateApplications",
						"Could not detect canonical name for selected product.");
			}
		}

		catch (ToolException e1) {
			// Any failure to obtain the tools is registered and rethrown as IOException, so no
			// half-built manager is returned.
			registerError("NUMRealmServer",
					"Profile uninstallation cannot proceed.");
			DebugLog.printStackTrace(e1);
			throw new IOException(e1.getMessage(), e1);
		}

	}

	private boolean doesRSInstanceExist(String name) {
		// Matches the name, ignoring case, against the instance folders on disk. The folder is
		// scanned again on every call, so the result reflects the disk at that moment. The EM and
		// TA checks below work the same way.
		String[] RSinstances = detectRSinstances();
		for (String rSinstance : RSinstances) {
			if (rSinstance.equalsIgnoreCase(name)) {
				// duplicate name
				return true;
			}
		}

		return false;
	}

	private boolean doesEMInstanceExist(String name) {
		String[] EMinstances = detectEMinstances();
		for (String eMinstance : EMinstances) {
			if (eMinstance.equalsIgnoreCase(name)) {
				// duplicate name
				return true;
			}
		}

		return false;
	}

	private boolean doesTAInstanceExist(String name) {
		String[] TAinstances = detectTAinstances();
		for (String tAinstance : TAinstances) {
			if (tAinstance.equalsIgnoreCase(name)) {
				// duplicate name
				return true;
			}
		}
		return false;
	}

	/**
	 * prints out current installation info
	 */
	public void query() {
		// For each installed component, prints its product ID and its instances separated by ' ,
		// ', such as 'a , b'. Components that are not installed are left out, and an installed one
		// without instances prints an empty list. The same text goes to the debug log.
		int i = 0;
		System.out.println("webMethods Universal Messaging installation query");
		System.out.println("-----------------------------------------------\n\n");
		printDebug("webMethods Universal Messaging installation query");
		printDebug("-----------------------------------------------");
		String[] TAinstances = detectTAinstances();
		String[] RSinstances = detectRSinstances();
		String[] EMinstances = detectEMinstances();
		if (isRealmServerInstalled) {
			System.out.println("Realm Server Installed Version: "
					+ RealmServerID);
			System.out.print("Instances: ");
			printDebug("Realm Server Installed Version: " + RealmServerID);
			String instances = "";
			for (i = 0; i < RSinstances.length; i++) {
				System.out.print(RSinstances[i]);
				instances = instances + RSinstances[i];
				if (i < RSinstances.length - 1) {
					System.out.print(" , ");
					instances = instances + " , ";
				}
			}
			System.out.println('\n');
			printDebug("Instances: " + instances);
		}

		if (isEnterpriseManagerInstalled) {
			System.out.println("Enterprise Manager Installed Version: "
					+ EnterpriseManagerID);
			System.out.print("Instances: ");
			printDebug("Enterprise Manager Installed Version: " + EnterpriseManagerID);
			String instances = "";
			for (i = 0; i < EMinstances.length; i++) {
				System.out.print(EMinstances[i]);
				instances = instances + EMinstances[i];
				if (i < EMinstances.length - 1) {
					System.out.print(" , ");
					instances = instances + " , ";
				}
			}
			System.out.println('\n');
			printDebug("Instances: " + instances);
		}

		if (isTemplateApplicationsInstalled) {
			System.out.println("Template Applications Installed Version: "
					+ TemplateApplicationsID);
			System.out.print("Instances: ");
			printDebug("Template Applications Installed Version: " + TemplateApplicationsID);
			String instances = "";
			for (i = 0; i < TAinstances.length; i++) {
				System.out.print(TAinstances[i]);
				instances = instances + TAinstances[i];
				if (i < TAinstances.length - 1) {
					System.out.print(" , ");
					instances = instances + " , ";
				}
			}
			System.out.println('\n');
			printDebug("Instances: " + instances);
		}

	}

	private String[] detectTAinstances() {

		// A TA instance is any entry of <TA dir>/java, other than the excluded template, example
		// and file names, whose bin folder holds env.bat or env.sh. Plain files have no bin
		// listing and are dropped. Without a TA folder the result is an empty array.
		String sreturnvalue[] = {};

		String installNumDir = this.numInstallDirs.get("NUMTemplateApplications");
		File taDir = new File(installNumDir, "java");

		// new File with a null parent yields a plain relative 'java' path, so the null check stops
		// a stray folder of that name in the working folder from being scanned.
		if ((installNumDir != null) && taDir.exists()) {

			FilenameFilter filter = new FilenameFilter() {
				@Override
				public boolean accept(File file, String s) {
					if (	!s.equals("templates") &&
							!s.equals("EMtemplates") && 
							!s.equals("examples") &&
							!s.equals("jms") && 
							!s.equals(".DS_Store") &&
							!s.equals("instance.conf") &&
							!s.equals("instanceLog.txt")
							) {
						return true;
					} else {
						return false;
					}
				}
			};

			File[] dirs = taDir.listFiles(filter);
			FilenameFilter taFilter = new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					if (("env.bat").equals(name) | ("env.sh").equals(name)) {
						return true;
					} else {
						return false;
					}

				}
			};
			List<String> returnList = new ArrayList<String>(dirs.length);
			for (File dir : dirs) {
				// listFiles returns null when bin is missing or is not a folder, and the null
				// check treats that as 'not an instance'.
				File[] taDirContents = new File(dir, "bin").listFiles(taFilter);
				printDebug("detectTAinstances check dir: " + dir.getAbsolutePath());
				if (taDirContents != null && taDirContents.length > 0) {
					printDebug("detectTAinstances add TA instance: " + dir.getName());
					returnList.add(dir.getName());
				}
				
			}
			return returnList.toArray(new String[returnList.size()]);
		} else {
			return sreturnvalue;
		}
	}

	private String[] detectRSinstances() {

		// An RS instance is any entry of <RS dir>/server other than templates, data, plugins and
		// the log file whose bin folder contains nserver, or nserver.bat on Windows.
		String sreturnvalue[] = {};
		String installNumDir = this.numInstallDirs.get("NUMRealmServer");
		File rsDir = new File(installNumDir, "server");

		if ((installNumDir != null) && rsDir.exists()) {

			FilenameFilter filter = new FilenameFilter() {
				@Override
				public boolean accept(File file, String s) {
					if (!s.equals("templates") && !s.equals("data")
							&& !s.equals("plugins")
							&& !s.equals("instanceLog.txt")) {
						return true;
					} else {
						return false;
					}
				}
			};

			File[] dirs = rsDir.listFiles(filter);
			List<String> returnList = new ArrayList<String>(dirs.length);
			for (File dir : dirs) {
				final String nServerFile = isAnyWindows ? "nserver.bat"
						: "nserver";
				File checkFile = new File(dir, "bin" + File.separator
						+ nServerFile);
				printDebug("File to check: " + checkFile.getAbsolutePath());
				if (checkFile.exists()) {
					returnList.add(dir.getName());
				}
			}
			return returnList.toArray(new String[returnList.size()]);
		} else {
			return sreturnvalue;
		}
	}

	private String[] detectEMinstances() {

		// EM instances live in the same java folder as TA instances and use the same exclusion
		// list. They are recognised by bin entries whose names start with nenterprisemgr or
		// nenterpriseview, so one folder can count as both a TA and an EM instance.
		String sreturnvalue[] = {};
		String installNumDir = this.numInstallDirs
				.get("NUMEnterpriseManager");
		File emDir = new File(installNumDir, "java");

		if ((installNumDir != null) && emDir.exists()) {

			FilenameFilter filter = new FilenameFilter() {
				@Override
				public boolean accept(File file, String s) {
					if (	!s.equals("templates") && 
							!s.equals("EMtemplates") &&
							!s.equals("examples") && 
							!s.equals("jms")
							&& !s.equals(".DS_Store") && 
							!s.equals("instance.conf") &&
							!s.equals("instanceLog.txt")) {
						return true;
					} else {
						return false;
					}
				}
			};

			File[] dirs = emDir.listFiles(filter);
			
			FilenameFilter emFilter = new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					if (name.startsWith("nenterprisemgr") || name.startsWith("nenterpriseview")) {
						return true;
					} else {
						return false;
					}

				}
			};

			List<String> sreturnvalue2 = new ArrayList<String>();
			for (File dir : dirs) {
				File[] emDirContents = new File(dir.getPath(), "bin").listFiles(emFilter);
				if (emDirContents != null && emDirContents.length > 0) {
					sreturnvalue2.add(dir.getName());
				}
			}
			return sreturnvalue2.toArray(new String[sreturnvalue2.size()]);
		} else {
			return sreturnvalue;
		}
	}

	/**
	 * This method creates custom wrapper for nserverdaemon.
	 * 
	 * @param productProp
	 *            - canonical product name
	 * @param realmName
	 *            - instance name
	 * @throws ToolException
	 */
	protected void createSpecialCustomWrapper(String productProp,
			String realmName) throws ToolException {
		// Builds the realm server's nserverdaemon launcher in <RS dir>/server/<realm>/bin. It
		// throws only when nserverdaemon-licence.conf and nserverdaemon.conf are both missing from
		// the templates; one of them is enough.
		printDebug("createSpecialCustomWrapper: ENTER");

		String installDir = this.numInstallDirs.get(productProp);
		File serverDir = new File(installDir, "server");
		File sourceDir = new File(serverDir, "templates");
		File targetDir = new File(serverDir, realmName
				+ File.separator + "bin");

		File customWrapperFile = new File(targetDir, "nserverdaemon"
				+ (isAnyWindows ? ".exe" : ""));
		File customWrapperLicenseFile = new File(sourceDir,
				"nserverdaemon-licence.conf");
		File customWrapperConfFile = new File(sourceDir, "nserverdaemon.conf");
		if (!(customWrapperLicenseFile.exists())
				&& !(customWrapperConfFile.exists())) {
			printDebug("createSpecialCustomWrapper: EXIT");
			throw new ToolException(
					"Wrapper configuration and license files are missing for nserverdaemon");
		}

		// On Windows the wrapper executable runs with --customize to write nserverdaemon.exe,
		// using the instance's bin/nserver.ico and its bin/nserverdaemon.conf. A non-zero exit
		// code logs both output streams and throws.
		if (isAnyWindows) {
			File wrapperExecutable = tanukiWrapper
					.getWrapperExecutable(productProp);
			if ((wrapperExecutable == null) || (!(wrapperExecutable.exists()))) {
				printDebug("createSpecialCustomWrapper: EXIT");
				throw new ToolException(
						"Wrapper executable is not found."
								+ (wrapperExecutable != null ? " WrapperFile: "
										+ wrapperExecutable.getAbsolutePath()
										: ""));
			}

			List<String> command = new ArrayList<String>();
			command.add(wrapperExecutable.getAbsolutePath());
			command.add("--customize");
			command.add("--target");
			command.add(customWrapperFile.getAbsolutePath());
			command.add("--silent");
			command.add("--icon");
			command.add(new File(targetDir, "nserver.ico").getAbsolutePath());
			command.add("--manufacturer");
			command.add("Software AG");
			command.add("--conf");
			command.add(installDir + File.separator + "server" + File.separator
					+ realmName + File.separator + "bin" + File.separator
					+ "nserverdaemon.conf");

			IProcessHandler processHandler = this.tools.getProcessHandler();
			try {
				ProcessStatus status = processHandler.execute(command, null,
						targetDir);
				if (status.getExitCode() != 0) {
					printDebug("Output stream: " + status.getOutputStreamMsg());
					printDebug("\nError stream: "
							+ status.getErrorStreamMsg());

					printDebug("createSpecialCustomWrapper: EXIT");
					throw new ToolException(
							"Could not create Tanuki Wrapper executable.");
				} else {
					printInfo("Custom Tanuki Wrapper executable created.");
				}
			} catch (IOException e) {
				printDebug("createSpecialCustomWrapper: EXIT");
				throw new ToolException(
						"Issue during execution of command.\nReason:", e);
			}

		} else {
			// find the wrapper version
			String wrapperversion = this.tanukiWrapper.getWrapperVersion(productProp);
			// Elsewhere the template script wrapperdefault-<version> is copied to
			// bin/nserverdaemon, with the version supplied by the wrapper tools for this product.
			File sourceWrapper = new File(sourceDir, "wrapperdefault-" + wrapperversion);
			printDebug("Source wrapper: " + sourceWrapper.getAbsolutePath());

			try {
				this.tools.copy(sourceWrapper, customWrapperFile);
			} catch (IOException e) {
				printDebug("createSpecialCustomWrapper: EXIT");
				throw new ToolException(e,
						"Could not create custom Tanuki Wrapper script.");
			}
		}
		printDebug("createSpecialCustomWrapper: EXIT");
	}
	
   
    public File copyFile(File srcDir , File destDir , String fileName) throws ToolException{
		// Copies srcDir/fileName to destDir/fileName, replacing any existing file, and returns the
		// destination. The destination folder must already exist, or the copy fails with
		// ToolException.
		File srcFile = null;
		File destFile = null;
		try {
			srcFile =	new File(srcDir, fileName);
			destFile = new File(destDir , fileName);
			Files.copy(srcFile.toPath(),
					destFile.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			printInfo(srcFile + "Copied to " + destDir);
			return destFile;
		} catch (IOException e) {
			throw new ToolException(
					"Could not copy " + srcFile +" to " + destDir, e);
		}
    }

	protected void createCustomWrapper(String productProp, String instanceName)
			throws ToolException {
		// Windows only. Builds one passthrough launcher, customWrapper.exe, in the instance folder
		// next to the template folder, stamped with the template's icon.ico. copyCustomWrapper
		// then copies it once per launcher name. A missing wrapper executable only registers an
		// error, which shows up later when copyCustomWrapper cannot find the exe.
		printDebug("createCustomWrapper: ENTER");

		File wrapperExecutable = tanukiWrapper
				.getWrapperExecutable(productProp);
		printInfo("Wrapper executable file: " + wrapperExecutable);
		String installDir = this.numInstallDirs.get(productProp);
		printInfo("Install Dir: " + installDir);
		File customWrapperFile = null;
		File templateDir = null;

		if ("NUMRealmServer".equals(productProp)) {
			printInfo("Custom wrapper call for RS");
			templateDir = new File(installDir, "server"
					+ File.separator + "templates");
		} else if ("NUMTemplateApplications".equals(productProp)) {
			printInfo("Custom wrapper call for TA");
			templateDir = new File(installDir, "java" + File.separator
					+ "templates");
		} else if ("NUMEnterpriseManager".equals(productProp)) {
			printInfo("Custom wrapper call for EM");
			templateDir = new File(installDir, "java" + File.separator
					+ "EMtemplates");
		}
		printInfo("Template dir: " + templateDir.getPath());
		
		// The instance folder is a sibling of the template folder: java/templates gives
		// java/<name> and server/templates gives server/<name>. copyTemplateFiles has already
		// created it.
		File executeDir = new File(templateDir.getParent(), instanceName);
		
		if (executeDir != null) {
			customWrapperFile = new File(executeDir, "customWrapper.exe");
		}
		printInfo("Execute dir: " + executeDir.getPath());
		printInfo("Custom wrapper file: " + customWrapperFile.getPath());
		
		// The icon is copied into the instance folder first because the wrapper tool is given its
		// path. In the finally block the copy is only queued for deletion at JVM exit, so it
		// outlives the tool run.
		File iconFile = copyFile(templateDir, executeDir, "icon.ico");
		printInfo("Icon file: " + iconFile.getPath());
		
		
		if ((wrapperExecutable != null) && (wrapperExecutable.exists())) {
			List<String> command = new ArrayList<String>();
			command.add(wrapperExecutable.getAbsolutePath());
			command.add("--customize");
			command.add("--target");
			command.add(customWrapperFile.getAbsolutePath());
			command.add("--silent");		
			command.add("--passthrough");					
			command.add("--icon");
			command.add(iconFile.getAbsolutePath());
			command.add("--manufacturer");
			command.add("Software AG");
			StringBuilder sb = new StringBuilder();
			for(Iterator<String> iter = command.iterator();iter.hasNext();) {
				sb.append(iter.next());
			}

			printInfo("Process command: " + sb.toString());
			
			IProcessHandler processHandler = this.tools.getProcessHandler();
			
			try {
				ProcessStatus status = processHandler.execute(command, null,
						executeDir);
				if (status.getExitCode() != 0) {
					printDebug("Output stream: " + status.getOutputStreamMsg());
					printDebug("\nError stream: "
							+ status.getErrorStreamMsg());

					throw new ToolException(
							"Could not create Tanuki Wrapper executable.");
				} else {
					printInfo("Custom Tanuki Wrapper executable created.");
				}
			} catch (IOException e) {
				throw new ToolException("Issue during execution of command.\nReason:", e);
			} finally {

				if (iconFile.exists()){
					printDebug("Deleting icon file " + iconFile.getAbsolutePath());
					iconFile.deleteOnExit();					
				}

			}
		} else {
			registerError(productProp,	
				    "Wrapper executable is not found."
					+ (wrapperExecutable != null ? " WrapperFile: "
							+ wrapperExecutable.getAbsolutePath() : ""));
		}

		printDebug("createCustomWrapper: EXIT");
	}

	protected void copyCustomWrapper(String productProp, String realmName)
			throws ToolException {
		// Copies one source launcher to bin/<name> for every *-licence.conf or *-license.conf in
		// the component's template folder. On Windows the source is the customWrapper.exe built
		// for this instance; elsewhere it is the shared script
		// templates/wrapperpassthrough-<version>. A blank realm name throws, while a missing
		// source or a failed copy only registers an error, so creation continues.
		printDebug("copyCustomWrapper: ENTER");
		printInfo("For instance: " + realmName);
		if (realmName.trim().isEmpty()) {
			printDebug("copyCustomWrapper: EXIT");
			throw new ToolException(
					"Realm name value is missing. Could not copy custom wrappers.");
		}

		String installDir = this.numInstallDirs.get(productProp);
		File sourceDir = null;
		File destDir = null;
		File customWrapperFile = null;
		String wrapperVersion = tanukiWrapper.getWrapperVersion(productProp);
		final String customWrapperFileName = isAnyWindows ? "customWrapper.exe"
				: "wrapperpassthrough-" + wrapperVersion;
		printDebug("Source wrapper: " + customWrapperFileName);

		if ("NUMRealmServer".equals(productProp)) {

			File serverDir = new File(installDir, "server");
			sourceDir = new File(serverDir, "templates");
			destDir = new File(serverDir, realmName + File.separator
					+ "bin");
		} else {
			File javaDir = new File(installDir, "java");
			if ("NUMTemplateApplications".equals(productProp)) {
				sourceDir = new File(javaDir, "templates");
			} else if ("NUMEnterpriseManager".equals(productProp)) {
				sourceDir = new File(javaDir, "EMtemplates");
			}
			destDir = new File(javaDir, realmName + File.separator + "bin");

		}

		if (sourceDir != null) {
			if (isAnyWindows) {
				customWrapperFile = new File(sourceDir.getParent(), realmName
						+ File.separator + customWrapperFileName);
			} else {
				customWrapperFile = new File(sourceDir, customWrapperFileName);
			}
		}

		if ((customWrapperFile != null) && (customWrapperFile.exists())) {

			List<File> targetFileNames = getCustomWrappers(sourceDir, destDir);
			printDebug("Found of custom Tanuki Wrapper executables to create: "
					+ targetFileNames.size());
			for (File targetFile : targetFileNames) {
				try {
					this.tools.copy(customWrapperFile, targetFile);
				} catch (IOException e) {
					registerError(productProp,
							"Could not create custom wrapper file: "
									+ targetFile.getAbsolutePath());
				}
			}
		} else {
			registerError(
					productProp,
					"Custom wrapper is missing."
							+ (customWrapperFile != null ? " CustomWrapper: "
									+ customWrapperFile.getAbsolutePath() : ""));
		}

		printDebug("copyCustomWrapper: EXIT");
	}

	protected void deleteCustomWrapper(String productProp, String instanceName)
			throws ToolException {
		// Removes the intermediate customWrapper.exe from the instance folder once
		// copyCustomWrapper has made the real launchers. A file that cannot be deleted is queued
		// for deletion at JVM exit.
		printDebug("deleteCustomWrapper: ENTER");

		String installDir = this.numInstallDirs.get(productProp);

		File sourceDir = null;
		File customWrapperFile = null;
		if ("NUMRealmServer".equals(productProp)) {
			sourceDir = new File(installDir, "server" + File.separator
					+ "templates");
		} else if ("NUMTemplateApplications".equals(productProp)) {

			sourceDir = new File(installDir, "java" + File.separator
					+ "templates");
		} else if ("NUMEnterpriseManager".equals(productProp)) {

			sourceDir = new File(installDir, "java" + File.separator
					+ "EMtemplates");
		}

		if (sourceDir != null) {
			customWrapperFile = new File(sourceDir.getParent(), instanceName
					+ File.separator + "customWrapper.exe");

			if (customWrapperFile.exists()) {

				if (!customWrapperFile.delete()) {
					customWrapperFile.deleteOnExit();
				}
			}
		}

		printDebug("deleteCustomWrapper: EXIT");
	}

	protected void deleteInstance(String productProp, String realmname)
			throws ToolException {
		// Deletes by name rather than by folder: for every template entry the tools collect, the
		// file with the same bare name directly in <instance>/bin is removed. Then the custom
		// launchers, licence.xml and instance.conf go, cleanEmptyDirs is called on the instance
		// folder, and the instance is unregistered. This method deletes no other files itself.
		printDebug("deleteTemplateFiles: ENTER");

		String installDir = this.numInstallDirs.get(productProp);
		File sourceDir = null;
		List<IFileToCopy> filesForDelete = null;
		File realmDir = null;

		if ("NUMRealmServer".equals(productProp)) {
			File serverDir = new File(installDir, "server");
			sourceDir = new File(serverDir, "templates");
			realmDir = new File(serverDir, realmname + File.separator + "bin");
			// Find files to be deleted
			filesForDelete = this.tools.collectFilesForDelete(sourceDir, null);
		} else {
			File javaDir = new File(installDir, "java");
			realmDir = new File(javaDir, realmname + File.separator + "bin");

			if ("NUMTemplateApplications".equals(productProp)) {
				sourceDir = new File(javaDir, "templates");
			} else if ("NUMEnterpriseManager".equals(productProp)) {
				sourceDir = new File(javaDir, "EMtemplates");
			}

			// Find files to be deleted
			filesForDelete = this.tools.collectFilesForDelete(sourceDir, null);
		}

		if (filesForDelete != null) {
			for (IFileToCopy fileForDelete : filesForDelete) {

				File sourceFile = fileForDelete.getSourceFile();
				// Only the bare file name is used, so a template file inside a subfolder is
				// matched to a file directly in bin.
				File destFile = new File(realmDir, sourceFile.getName());
				if (destFile.exists()) {
					printDebug("Try to delete " + destFile.getAbsolutePath());
					if (!destFile.delete()) {
						printWarning("Could not delete file. Set for delete on exit.");
						destFile.deleteOnExit();
					}
				}
			}
		}

		// Detect and delete custom wrappers
		deleteCustomWrappers(productProp, realmDir.getParentFile());

		File parentFile = realmDir.getParentFile();
		File licenseFile = new File(parentFile, "licence.xml");
		if (licenseFile.exists()) {
			printDebug("Try to delete " + licenseFile.getAbsolutePath());
			if (!licenseFile.delete()) {
				printWarning("Could not delete file. Set for delete on exit.");
				licenseFile.deleteOnExit();
			}
		}
		File instanceFile = new File(parentFile, "instance.conf");
		if (instanceFile.exists()) {
			printDebug("Try to delete " + instanceFile.getAbsolutePath());
			if (!instanceFile.delete()) {
				printWarning("Could not delete file. Set for delete on exit.");
				instanceFile.deleteOnExit();
			}
		}
		this.tools.cleanEmptyDirs(parentFile);

		try {
			// An unregister failure is printed but not thrown, so the delete is still reported as
			// done.
			osgiUtils.unRegisterInstance(productProp, realmname);
		} catch (ToolException e) {
			printError("\n\nCould not unregister an " + productProp
					+ " instance called " + realmname + ".\n" + "Reason: "
					+ e.getMessage());
		}

		printDebug("deleteTemplateFiles: EXIT");
	}

	protected void copyLicenseFile(String productProp, String realmName,
			String licenseFilePath) throws ToolException {
		// Copies a user licence to <RS dir>/server/<realm>/licence.xml. A null or empty path
		// returns at once and leaves the template licence to copyTemplateFiles. Files.isSameFile
		// avoids copying a file onto itself, for example when the user passes the instance's own
		// licence.xml. I/O failures become ToolException.
		printDebug("copyLicenseFile: ENTER");
		if ((licenseFilePath == null) || (licenseFilePath.isEmpty())) {
			return;
		}
		File sourceFile = new File(licenseFilePath);
		Path sourcePath = sourceFile.toPath();
		String installDir = this.numInstallDirs.get(productProp);
		if (installDir == null) {
			printError("installDir is null for productProp: " + productProp);
			throw new ToolException("Could not copy license file from "
					+ licenseFilePath + ".");
		}
		File serverDir = new File(installDir, "server");
		File destFile = new File(serverDir, realmName + File.separator
				+ "licence.xml");
		Path destPath = destFile.toPath();

		try {
			// do not copy the file onto itself
			if (destFile.exists() && Files.isSameFile(sourcePath, destPath)) {
				printInfo("Skip copying license file from "
						+ sourceFile.getAbsolutePath() + " - the file is already placed in the expected licence location.");
			} else {
				this.tools.copy(sourceFile, destFile);
			}
		} catch (IOException | IllegalArgumentException e) {
			printError("Could not copy license file "
					+ sourceFile.getAbsolutePath() + "\n" + "Reason: "
					+ e.getMessage());
			DebugLog.printStackTrace(12, e);
			
			throw new ToolException("Could not copy license file from "
					+ licenseFilePath + ".", e);
		}

		printDebug("copyLicenseFile: EXIT");
	}

	protected void copyTemplateFiles(String productProp, String realmname)
			throws ToolException {
		// Copies the component's template folder into <instance>/bin, with special handling for
		// licence files and default wrapper scripts. Every file is attempted and failures are
		// collected, then one ToolException is thrown if any copy failed.
		printDebug("copyTemplateFiles: ENTER");
		File sourceDir = null;
		File destDir = null;

		String installDir = this.numInstallDirs.get(productProp);
		printDebug("installDir: " + installDir);
		String realmName = realmname;

		if ((realmName == null) || (realmName.trim().isEmpty())) {
			printDebug("copyTemplateFiles: EXIT");
			throw new ToolException(
					"Realm name value is missing. Could not copy the templates.");
		}

		if ("NUMRealmServer".equals(productProp)) {
			File serverDir = new File(installDir, "server");
			sourceDir = new File(serverDir, "templates");
			destDir = new File(serverDir, realmName + File.separator + "bin");
		} else {
			File javaDir = new File(installDir, "java");
			if ("NUMTemplateApplications".equals(productProp)) {
				sourceDir = new File(javaDir, "templates");
			} else if ("NUMEnterpriseManager".equals(productProp)) {
				sourceDir = new File(javaDir, "EMtemplates");
			}
			destDir = new File(javaDir, realmName + File.separator + "bin");

		}

		boolean hasError = false;

		// collectFilesForCopy pairs each template source with its destination under destDir.
		// Entries can be redirected or marked skipped before doCopy runs.
		List<IFileToCopy> filesForCopy = this.tools.collectFilesForCopy(
				sourceDir, destDir, (List) null, null);

		boolean hasNewLicense = false;
		// modify destination files for licence.xml, licence.xml.new and
		// skip other licence.* (e.g. licence.txt)
		for (IFileToCopy fileToCopy : filesForCopy) {
			File sourceFile = fileToCopy.getSourceFile();
			String sourceFileName = sourceFile.getName();

			// Licences go to the instance folder, one level above bin, under the name licence.xml.
			File licenceTargetFile = new File(destDir.getParentFile(),
					"licence.xml");
			if (sourceFile.isFile()) {
				// The template licence.xml is copied only if no user licence is in place and no
				// licence.xml.new came earlier in the list. licence.xml.new is always redirected
				// there and sets hasNewLicense, which affects only the entries after it.
				if ("licence.xml".equals(sourceFile.getName())) {
					// if already processed do not copy this file
					if (hasNewLicense || licenceTargetFile.exists()) {
						fileToCopy.setSkipCoping(true);
					} else {
						fileToCopy.renameDestFile(licenceTargetFile);
					}
				} else if ("licence.xml.new".equals(sourceFile.getName())) {
					fileToCopy.renameDestFile(licenceTargetFile);
					hasNewLicense = true;
				} else if (sourceFileName.startsWith("licence.xml")
						|| sourceFileName.startsWith("wrapperdefault")) {
					// other licence.xml* files and default wrappers are not copied
					fileToCopy.setSkipCoping(true);
				}
			}
			// Other licence.xml* variants and wrapperdefault* scripts are marked skipped, but
			// doCopy is still called for them. createSpecialCustomWrapper copies the wrapper
			// script where the realm server needs it.
			try {
				fileToCopy.doCopy(true);
			} catch (IOException e) {
				printDebug("Can write: " + sourceFile.canWrite());
				printDebug("Can read: " + sourceFile.canRead());
				printError("Could not copy file "
						+ sourceFile.getAbsolutePath() + "\n" + "Reason: "
						+ e.getMessage());
				DebugLog.printStackTrace(12, e);

				hasError = true;
			}
		}

		// Any single copy failure fails the whole step, after all the other files have been
		// attempted.
		if (hasError) {
			throw new ToolException("Could not copy all files from templates.");
		}

		printDebug("copyTemplateFiles: EXIT");
	}

	protected void initSubstituter(String productProp, String realmName,
			String port, String adapter) throws ToolException {
		// Overload for EM and TA, which have no data folder. REALM_DATADIR is only set in the
		// realm server branch.
		initSubstituter(productProp, realmName, port, adapter, null);
	}

	protected void initSubstituter(String productProp, String realmName,
			String port, String adapter, String dataDir) throws ToolException {
		// Loads the shared substituter with $NAME$ variables for one component. JAVA_EXEC,
		// WRAPPER_LIB and WRAPPER_EXEC are paths relative to <install>/server/<realm>/bin for
		// every component, while WRAPPER_BIN is absolute. The realm server branch adds realm, port
		// and data-folder values, and the large client block is written only while
		// isSubstituterEmpty is true.
		printDebug("initSubstituter: ENTER");

		String installDir = this.numInstallDirs.get(productProp);
		String serverPath = installDir + File.separator + "server";
		String javaPath = installDir + File.separator + "java";

		ISAGEnvironmentManager envManager = installerAccess
				.getSAGEnvironmentManager();
		ISAGEnvironment environment = envManager.getEnvironment(installerAccess
				.getInstallDir());
		// The installation ID feeds INSTALLATION_NUMBER and INSTALLATION_NUMBER_IF_MULTIPLE below.
		int installationIndex = environment.getID();
		String installNumber = String.valueOf(installationIndex);
		String serverRealmPath = serverPath + File.separator + realmName;
		String serverRealmBinPath = serverRealmPath + File.separator + "bin";
		String clientRealmPath = javaPath + File.separator + realmName;

		Path realmServerBinPath = Paths.get(serverRealmBinPath);
		// With install folder /u/UM, realm r1 and java at /u/jvm/bin/java, the path relative to
		// /u/UM/server/r1/bin is ../../../../jvm/bin/java. When javaExecute is null, JAVA_EXEC is
		// set to null.
		Path javaExeRelativePath = (javaExecute != null) ? realmServerBinPath
				.relativize(Paths.get(javaExecute)) : null;

		if (this.substituter == null) {
			this.substituter = InstallerToolsFactory
					.getVarsSubstitute(installerAccess);
			// Placeholders in the template files take the form $NAME$.
			this.substituter.setMarkers("$", "$");
		}

		this.substituter.setVar("USER_INSTALL_DIR", installDir);

		this.substituter.setVar("INSTANECONF_DIR", javaPath);
		this.substituter.setVar("JAVA_EXEC", (javaExeRelativePath != null)
				? javaExeRelativePath.toString() : null);

		// JAVA_HOME is two levels above the java launcher, so /u/jvm/bin/java gives /u/jvm. It is
		// set only when the launcher and both parent folders exist; otherwise any earlier value
		// stays.
		if (javaExecute != null) {
			File javaExecuteFile = new File(javaExecute);
			if (javaExecuteFile.exists()) {
				File parentFile = javaExecuteFile.getParentFile();
				if (parentFile.exists()) {
					parentFile = parentFile.getParentFile();
					if (parentFile.exists()) {
						this.substituter.setVar("JAVA_HOME",
								parentFile.getAbsolutePath());
					}
				}
			}
		}

	
		File wrapperExecutable = tanukiWrapper
				.getWrapperExecutable(productProp);

		printDebug("productProp: " + productProp + " wrapperExecutable: "
				+ wrapperExecutable.getAbsolutePath());

		File wrapperLib = tanukiWrapper.getWrapperLib(productProp);
		// The wrapper library and executable are resolved for this productProp; WRAPPER_BIN is the
		// folder that holds the executable.
		File wrapperBin = wrapperExecutable.getParentFile();

		Path wrapperLibPath = Paths.get(wrapperLib.getAbsolutePath());
		Path tanukiLibRelativePath = realmServerBinPath.relativize(wrapperLibPath);
		Path wrapperExePath = Paths.get(wrapperExecutable.getAbsolutePath());
		Path tanukiExeRelativePath = realmServerBinPath.relativize(wrapperExePath);
		
		
		this.substituter.setVar("WRAPPER_LIB",tanukiLibRelativePath.toString());
		this.substituter.setVar("WRAPPER_BIN",wrapperBin.getAbsolutePath());
		this.substituter.setVar("WRAPPER_EXEC", tanukiExeRelativePath.toString());

		String clientRName = null;

		if ("NUMRealmServer".equals(productProp)) {
			this.substituter.setVar("REALM_NAME", realmName);
			this.substituter.setVar("NSP_PORT", port);
			this.substituter.setVar("NSP_ADAPTER", adapter);

			String protocol = "nhp://" + adapter + ":" + port;
			if ("0.0.0.0".equals(adapter) || "127.0.0.1".equals(adapter)) {
				adapter = "localhost";
			}

			clientRName = "nsp://" + adapter + ":" + port;

			this.substituter.setVar("PROTOCOL_0", protocol);

			// REALM_SERVERDIR and the USER_MAGIC_FOLDER values point at the instance folder, its
			// bin and plugins folders, and the resolved data folder.
			this.substituter.setVar("REALM_SERVERDIR", serverRealmPath);
			this.substituter.setVar("REALM_DATADIR", dataDir);

			this.substituter.setVar("USER_MAGIC_FOLDER_3", dataDir);
			this.substituter.setVar("USER_MAGIC_FOLDER_2", serverRealmPath
					+ File.separator + "bin");
			this.substituter.setVar("USER_MAGIC_FOLDER_10", serverRealmPath
					+ File.separator + "plugins");
			this.substituter.setVar("USER_MAGIC_FOLDER_11", serverRealmPath);
			// HEAP_DUMP_DIR comes from INUMInstanceManagerDefaults. HEAP_DUMP_MGR selects the
			// batch helper on Windows and the shell helper elsewhere.
			this.substituter.setVar("HEAP_DUMP_DIR", DEFAULT_HEAP_DUMP_DIR);
			this.substituter.setVar("HEAP_DUMP_MGR", isAnyWindows ? "heapdumpmgr.bat" : "./heapdumpmgr.sh");
		} else if ("NUMEnterpriseManager".equals(productProp)
				|| "NUMTemplateApplications".equals(productProp)) {

			// EM and TA only need the client URL, built with the same localhost swap. Any other
			// productProp leaves clientRName null.
			if ("0.0.0.0".equals(adapter) || "127.0.0.1".equals(adapter)) {
				adapter = "localhost";
			}
			clientRName = "nsp://" + adapter + ":" + port;
		}

		if (this.isSubstituterEmpty) {
			// Everything in this block depends on the current component's realm name, client URL
			// and paths. That is why callers force the flag to true before each component; it is
			// cleared at the end of the block.
			this.substituter.setVar("CLIENT_RNAME", clientRName);
			this.substituter.setVar("CLIENT_CONFIG", realmName);
			this.substituter.setVar("CLIENT_MINMEM", "32M");
			this.substituter.setVar("CLIENT_MAXMEM", "128M");
			this.substituter.setVar("CLIENT_LOGLEVEL", "4");

			this.substituter.setVar("JSSE_LOGICAL_CONFIG_NAME", "");
			this.substituter.setVar("JSSE_CONFIGURATION_TYPE", "client");
			// The keystore and truststore paths all point into the server realm's bin folder, even
			// for EM and TA, and their passwords are fixed values.
			this.substituter.setVar("KEYSTORE", serverRealmBinPath
					+ File.separator + "server.jks");
			this.substituter.setVar("KEYSTORE_PASSWORD",
					"nirvana");
			this.substituter.setVar(
					"TRUSTSTORE",
					serverRealmBinPath + File.separator + "nirvanacacerts.jks");
			this.substituter.setVar(
					"TRUSTSTORE_PASSWORD", "nirvana");
			this.substituter.setVar("CKEYSTORE",
					serverRealmBinPath + File.separator 
					+ "client.jks");
			this.substituter.setVar("CKEYSTORE_PASSWORD",
					"nirvana");
			this.substituter.setVar("DEFAULT_KEYSTORE", serverRealmBinPath
					+ File.separator + "server.jks");
			this.substituter.setVar("DEFAULT_KEYSTORE_PASSWORD",
					"nirvana");
			this.substituter.setVar(
					"DEFAULT_TRUSTSTORE",
					serverRealmBinPath + File.separator + "nirvanacacerts.jks");
			this.substituter.setVar(
					"DEFAULT_TRUSTSTORE_PASSWORD", "nirvana");
			this.substituter.setVar("DEFAULT_CKEYSTORE",
					serverRealmBinPath + File.separator 
					+ "client.jks");
			this.substituter.setVar("DEFAULT_CKEYSTORE_PASSWORD",
					"nirvana");
			this.substituter.setVar("CLIENT_JNDI_PROVIDER",
					"com.pcbsys.nirvana.nSpace.NirvanaContextFactory");
			// The JNDI provider URL reuses the client URL built above, and the JNDI path points at
			// the client realm's jms folder.
			this.substituter.setVar("CLIENT_JNDI_PROVIDER_URL", clientRName);
			this.substituter.setVar(
					"CLIENT_JNDI_PROVIDER_PATH", clientRealmPath + File.separator + "jms");
			this.substituter.setVar("CLIENT_JNDI_PRINCIPAL", "");
			this.substituter.setVar("CLIENT_JNDI_PASSWORD", "");
			this.substituter.setVar("DEFAULT_CLIENT_JNDI_PROVIDER",
					"com.pcbsys.nirvana.nSpace.NirvanaContextFactory");
			this.substituter.setVar("DEFAULT_CLIENT_JNDI_PROVIDER_URL",
					clientRName);
			this.substituter.setVar("DEFAULT_CLIENT_JNDI_PROVIDER_PATH",
					clientRealmPath + File.separator + "jms");
			this.substituter.setVar(
					"DEFAULT_CLIENT_JNDI_PRINCIPAL", "");
			this.substituter.setVar(
					"DEFAULT_CLIENT_JNDI_PASSWORD", "");

			this.substituter.setVar("CLIENT_TOPICCONNECTIONFACTORY",
					"TopicConnectionFactory");
			this.substituter.setVar(
					"CLIENT_QUEUECONNECTIONFACTORY", "QueueConnectionFactory");
			this.substituter.setVar("CLIENT_TOPIC", "testtopic");
			this.substituter.setVar("CLIENT_QUEUE", "testqueue");

			this.substituter.setVar(
					"DEFAULT_CLIENT_TOPICCONNECTIONFACTORY",
					"TopicConnectionFactory");
			this.substituter.setVar(
					"DEFAULT_CLIENT_QUEUECONNECTIONFACTORY",
					"QueueConnectionFactory");
			this.substituter.setVar("DEFAULT_CLIENT_TOPIC", "testtopic");
			this.substituter.setVar("DEFAULT_CLIENT_QUEUE", "testqueue");

			// These folders are all under <install>/java, except USER_MAGIC_FOLDER_21, which is
			// <install>/extras.
			this.substituter.setVar("USER_MAGIC_FOLDER_4", javaPath + File.separator + "templates");
			this.substituter.setVar("USER_MAGIC_FOLDER_20", javaPath);
			this.substituter.setVar("USER_MAGIC_FOLDER_21", installDir + File.separator + "extras");
			this.substituter.setVar("USER_MAGIC_FOLDER_5", clientRealmPath + File.separator + "bin");
			this.substituter.setVar("USER_MAGIC_FOLDER_7", clientRealmPath + File.separator + "jms");
			this.substituter.setVar("Nirvana_Version", "10.7");
			this.substituter.setVar("REALM_CASESENSITIVE", "true");
			this.substituter.setVar("REALM_LOGLEVEL", "4");
			this.substituter.setVar("REALM_LOGSIZE", "100000000");
			this.substituter.setVar("REALM_MINMEM", "1024M");
			this.substituter.setVar("REALM_MAXMEM", "1024M");
			this.substituter.setVar("SAGLIC_JAR", "../../../../common/lib/saglic.jar");
			this.substituter.setVar("INSTALLATION_NUMBER", installNumber);
			this.substituter.setVar("UM_INSTALL_DIR", installDir);
			// ID 1 gives an empty string and ID 2 gives '(2)', so only installations after the
			// first get a suffix.
			this.substituter
					.setVar(
							"INSTALLATION_NUMBER_IF_MULTIPLE",
							(installationIndex > 1) ? "("
									+ installNumber + ")" : "");
			this.substituter.setVar(
					"CAKEYSTORE",
					serverRealmBinPath + File.separator + "nirvanacacerts.jks");
			this.substituter.setVar(
					"CAKEYSTORE_PASSWORD", "nirvana");

			// set installer jar file paths
			File installJarsDir = installerAccess
					.getStandardLocation("jarsDir");
			// The installer jar paths are built from the installer's jarsDir. On non-Windows
			// systems the canonical path resolves links, falling back to the absolute path if that
			// fails.
			String installJarsPath = installJarsDir.getAbsolutePath();
			// use the canonical path on non-Windows systems
			if (!isAnyWindows) {
				try {
					installJarsPath = installJarsDir.getCanonicalPath();
				} catch (IOException e) {
					printWarning("Could not get canonical path. Using absolute path.");
					// do not throw an exception just use the absolute path
				}
			}

			this.substituter.setVar(
					"INSTALLER_UTILS_JAR_PATH",
					installJarsPath + File.separator
							+ "InstallerUtils-ALL-Any.jar");
			this.substituter.setVar(
					"DISTMAN_JAR_PATH",
					installJarsPath + File.separator
							+ "DistMan.jar");
			this.substituter.setVar("CUSTOM_INSTALL_JAR_PATH",
					installJarsPath + File.separator
							+ "CustomInstall-ALL-Any.jar");

			this.substituter.setVar(
					"CUSTOM_INSTALL_W32_JAR_PATH", installJarsPath + File.separator
							+ "CustomInstall-W32-Any.jar");
			this.substituter.setVar(
					"CUSTOM_INSTALL_W64_JAR_PATH", installJarsPath + File.separator
							+ "CustomInstall-W64-Any.jar");
			this.substituter.setVar(
					"INSTALL_TOOLS_API_JAR_PATH", installJarsPath + File.separator
							+ "wMInstToolsAPI-ALL-Any.jar");
			this.substituter.setVar(
					"INSTALL_TOOLS_JAR_PATH", installJarsPath + File.separator
							+ "wMInstTools-ALL-Any.jar");
			this.substituter.setVar(
					"OSGI_PROFILES_API_JAR_PATH", installJarsPath + File.separator
							+ "OSGiProfilesAPI-ALL-Any.jar");
			this.substituter.setVar(
					"OSGI_PROFILES_JAR_PATH", installJarsPath + File.separator
							+ "OSGiProfiles-ALL-Any.jar");
			this.substituter.setVar(
					"NUM_INSTALL_MSG_JAR_PATH", installJarsPath + File.separator
							+ "NUMInstallMessages-ALL-Any.jar");

			// The OS X launcher values are filled only on macOS; everywhere else those
			// placeholders become empty strings.
			if (DistManUtils.isMacOSX()) {
				this.substituter.setVar("NENTERPRISEMGR_OSX_SPECIFIC", NENTERPRISEMGR_OSX_SPECIFIC_VAL);
				this.substituter.setVar("NENTERPRISEVIEW_OSX_SPECIFIC", NENTERPRISEVIEW_OSX_SPECIFIC_VAL);
			} else {
				this.substituter.setVar("NENTERPRISEMGR_OSX_SPECIFIC", "");
				this.substituter.setVar("NENTERPRISEVIEW_OSX_SPECIFIC", "");
			}
			//Set some variables with default values
			this.substituter.setVar("GLASSFISH_JMS_JAR", "gf.javax.jms.jar");
			this.substituter.setVar("GLASSFISH_JTA_JAR", "gf.javax.transaction.jar");
			
			this.isSubstituterEmpty = false;
		}
	}

	protected void createStartMenu(String productProp, String realmname)
			throws ToolException {
		// Does nothing unless running on Windows with admin rights. The root folder comes from the
		// startMenuFolder installer property and is created before the component's folders and
		// shortcuts.
		if (isAnyWindows && hasAdminRights()) {
			String rootFolderPath = myDefaultInstanceProps
					.getProperty("startMenuFolder");
			printDebug("startMenuFolder: " + rootFolderPath);

			createStartMenuFolder(rootFolderPath);

			String installDir = this.numInstallDirs.get(productProp);
			String realmName = realmname;

			if ("NUMRealmServer".equals(productProp)) {
				createRSStartMenu(installDir, rootFolderPath, realmName);
			} else if ("NUMClient".equals(productProp)) {
				createCLStartMenu(installDir, rootFolderPath);
			} else if ("NUMTemplateApplications".equals(productProp)) {
				createTAStartMenu(installDir, rootFolderPath, realmName);
			} else if ("NUMEnterpriseManager".equals(productProp)) {
				createEMStartMenu(installDir, rootFolderPath, realmName);
			}
		}
	}

	protected void deleteUnixLinks(String productProp, String realmName)
			throws ToolException {
		// Non-Windows only. Removes the instance's links under <component dir>/links, then removes
		// the links folder too if it is now empty.
		if (!isAnyWindows) {
			String installDir = this.numInstallDirs.get(productProp);
			File linksDir = new File(installDir, "links");

			if ("NUMRealmServer".equals(productProp)) {
				deleteRSLinks(linksDir, realmName);
			} else if ("NUMTemplateApplications".equals(productProp)) {
				deleteTALinks(linksDir, realmName);
			} else if ("NUMEnterpriseManager".equals(productProp)) {
				deleteEMLinks(linksDir, realmName);
			}
			
			deleteFolder(linksDir);
		}
	}

	protected void deleteStartMenu(String productProp, String realmname)
			throws ToolException {
		// Windows with admin rights only. Once the component's entries are gone, the root
		// start-menu folder is also passed to deleteStartMenuFolder.
		if (isAnyWindows && hasAdminRights()) {
			String rootFolderPath = myDefaultInstanceProps
					.getProperty("startMenuFolder");
			printDebug("delete StartMenu rootFolderPath: " + rootFolderPath);

			if ("NUMRealmServer".equals(productProp)) {
				deleteRSStartMenu(rootFolderPath, realmname);
			} else if ("NUMClient".equals(productProp)) {
				deleteCLStartMenu(rootFolderPath, realmname);
			} else if ("NUMTemplateApplications".equals(productProp)) {
				deleteTAStartMenu(rootFolderPath, realmname);
			} else if ("NUMEnterpriseManager".equals(productProp)) {
				deleteEMStartMenu(rootFolderPath, realmname);
			}

			printDebug("startMenuFolder: " + rootFolderPath);
			deleteStartMenuFolder(rootFolderPath);
		}
	}

	/**
	 * This method creates start menu for TA components.
	 * 
	 * @param installDir
	 *            - installation directory
	 * @param rootFolderPath
	 *            - root folder of start menu
	 * @param realmName
	 *            - instance name
	 */
	private void createTAStartMenu(String installDir, String rootFolderPath,
			String realmName) {
		// Creates Tools > clients folder > <realm> with one prompt shortcut to bin/env.bat. Folder
		// and shortcut names come from the message bundle; the clients folder and the shortcut
		// label take a version string argument.
		File javaDir = new File(installDir, "java");
		File destDir = new File(javaDir, realmName + File.separator + "bin");

		/* create tools folder */
		String toolsFolderPath = rootFolderPath + File.separator
				+ msg("NUM.StartMenu.Tools.folder");
		createStartMenuFolder(toolsFolderPath);
		/* create NirvanaClients folder */
		String umClientsFolderPath = toolsFolderPath + File.separator
				+ msg("NUM.StartMenu.NirvanaClients.folder", "10.7");
		createStartMenuFolder(umClientsFolderPath);

		/* create realm folder */
		String realmFolderPath = umClientsFolderPath + File.separator
				+ realmName;
		createStartMenuFolder(realmFolderPath);

		String workDirPath = destDir.getAbsolutePath();
		String shortcutExecPath = new File(destDir, "env.bat")
				.getAbsolutePath();
		String iconPath = new File(destDir, "env.ico").getAbsolutePath();

		createStartMenuShortcut(realmFolderPath,
				msg("NUM.StartMenu.JavaPrompt.shortcut", realmName, "10.7"),
				shortcutExecPath, null, iconPath, workDirPath);
	}

	/**
	 * This method deletes start menu for TA components.
	 * 
	 * @param rootFolderPath
	 *            - root folder of start menu
	 * @param realmName
	 *            - instance name
	 */
	private void deleteTAStartMenu(String rootFolderPath, String realmName) {
		// Finds the realm folder by listing the clients folder and matching ignoring case, then
		// removes the prompt shortcut and that folder and asks to delete the clients and Tools
		// folders. If the listing fails, it is printed and only the parent folders are attempted.
		String toolsFolderPath = rootFolderPath + File.separator
				+ msg("NUM.StartMenu.Tools.folder");
		String umClientsFolderPath = toolsFolderPath + File.separator
				+ msg("NUM.StartMenu.NirvanaClients.folder", "10.7");

		String[] folders = null;
		try {
			folders = this.startMenuHelper.listFolders(23,
					umClientsFolderPath);
		} catch (StartMenuHelperException e) {
			printError("Could not get list of folders for "
					+ umClientsFolderPath + "\nReason: " + e.getMessage());
		}

		String javaShortcutName = msg("NUM.StartMenu.JavaPrompt.shortcut", realmName,
				"10.7");
		if (folders != null) {
			for (String realmFolder : folders) {
				if (realmFolder.equalsIgnoreCase(realmName)) {

					String realmFolderPath = umClientsFolderPath
							+ File.separator + realmFolder;
					deleteStartMenuShortcut(realmFolderPath, javaShortcutName);
					deleteStartMenuFolder(realmFolderPath);
				}
			}
		}

		deleteStartMenuFolder(umClientsFolderPath);
		deleteStartMenuFolder(toolsFolderPath);
	}

	private void createCLStartMenu(String installDir, String rootFolderPath) {
		// Adds a documentation shortcut to doc/index.html in the clients folder.
		File docDir = new File(installDir, "doc");

		/* create tools folder */
		String toolsFolderPath = rootFolderPath + File.separator
				+ msg("NUM.StartMenu.Tools.folder");
		createStartMenuFolder(toolsFolderPath);

		/* create NirvanaClients folder */
		String umClientsFolderPath = toolsFolderPath + File.separator
				+ msg("NUM.StartMenu.NirvanaClients.folder", "10.7");
		createStartMenuFolder(umClientsFolderPath);

		/* create doc shortcut */
		String shortcutExecPath = new File(docDir, "index.html")
				.getAbsolutePath();
		createStartMenuShortcut(umClientsFolderPath,
				msg("NUM.StartMenu.Doc.shortcut", "10.7"),
				shortcutExecPath, null, null, docDir.getAbsolutePath());
	}

	private void deleteCLStartMenu(String rootFolderPath, String realmname) {
	}

	/**
	 * This method creates start menu for EM components.
	 * 
	 * @param installDir
	 *            - installation directory
	 * @param rootFolderPath
	 *            - root folder of start menu
	 * @param realmName
	 *            - instance name
	 */
	private void createEMStartMenu(String installDir, String rootFolderPath,
			String realmName) {
		// Creates Admin > admin folder > <realm> with shortcuts to bin/nenterprisemgr.exe and
		// bin/nenterpriseview.exe. Both use bin/icon.ico and bin as their working folder.
		File javaDir = new File(installDir, "java");
		File destDir = new File(javaDir, realmName + File.separator + "bin");

		// create Admin folder
		String adminFolderPath = rootFolderPath + File.separator
				+ msg("NUM.StartMenu.Admin.folder");
		createStartMenuFolder(adminFolderPath);

		/* create NirvanaAdmin folder */
		String nAdminFolderPath = adminFolderPath + File.separator
				+ msg("NUM.StartMenu.NirvanaAdmin.folder", "10.7");
		createStartMenuFolder(nAdminFolderPath);

		/* create realm folder */
		String realmFolderPath = nAdminFolderPath + File.separator + realmName;
		createStartMenuFolder(realmFolderPath);

		// create enterprise manager shortcut
		String workDirPath = destDir.getAbsolutePath();
		String shortcutExecPath = new File(destDir, "nenterprisemgr.exe")
				.getAbsolutePath();
		String iconPath = new File(destDir, "icon.ico").getAbsolutePath();

		createStartMenuShortcut(realmFolderPath,
				msg("NUM.StartMenu.EnterpriseManager.shortcut", realmName, "10.7"),
				shortcutExecPath, null, iconPath, workDirPath);

		// create enterprise viewer shortcut
		workDirPath = destDir.getAbsolutePath();
		shortcutExecPath = new File(destDir, "nenterpriseview.exe")
				.getAbsolutePath();
		iconPath = new File(destDir, "icon.ico").getAbsolutePath();

		createStartMenuShortcut(realmFolderPath,
				msg("NUM.StartMenu.EnterpriseViewer.shortcut", realmName, "10.7"),
				shortcutExecPath, null, iconPath, workDirPath);
	}

	/**
	 * This method deletes start menu for EM components.
	 * 
	 * @param rootFolderPath
	 *            - root folder of start menu
	 * @param realmName
	 *            - instance name
	 */
	private void deleteEMStartMenu(String rootFolderPath, String realmName) {
		// Mirrors createEMStartMenu: matches the realm folder ignoring case, removes both
		// shortcuts and the folder, then the two parent folders.
		String adminFolderPath = rootFolderPath + File.separator
				+ msg("NUM.StartMenu.Admin.folder");
		String nAdminFolderPath = adminFolderPath + File.separator
				+ msg("NUM.StartMenu.NirvanaAdmin.folder", "10.7");

		String[] realmFolders = null;
		try {
			realmFolders = this.startMenuHelper.listFolders(23,
					nAdminFolderPath);
		} catch (StartMenuHelperException e) {
			printError("Could not get list of realm folders.\nReason: "
					+ e.getMessage());
		}

		if (realmFolders != null) {

			for (String realmFolder : realmFolders) {
				if (realmFolder.equalsIgnoreCase(realmName)) {

					String realmFolderPath = nAdminFolderPath + File.separator
							+ realmFolder;
					deleteStartMenuShortcut(
							realmFolderPath,
							msg("NUM.StartMenu.EnterpriseManager.shortcut", realmName, "10.7"));
					deleteStartMenuShortcut(realmFolderPath,
							msg("NUM.StartMenu.EnterpriseViewer.shortcut", realmName, "10.7"));
					deleteStartMenuFolder(realmFolderPath);
				}
			}
		}

		deleteStartMenuFolder(nAdminFolderPath);
		deleteStartMenuFolder(adminFolderPath);
	}

	/**
	 * This method deletes links for EM components.
	 * 
	 * @param rootFolder
	 *            - root folder of start menu
	 * @param realmName
	 *            - instance name
	 * @throws ToolException
	 */
	private void deleteEMLinks(File rootFolder, String realmName)
			throws ToolException {
		// Unix counterpart of deleteEMStartMenu. Here the realm folder name must match exactly,
		// and the parent folders are removed only if deleteFolder finds them empty.
		File adminFolder = new File(rootFolder, msg("NUM.StartMenu.Admin.folder"));
		File nAdminFolderPath = new File(adminFolder, msg(
				"NUM.StartMenu.NirvanaAdmin.folder", "10.7"));

		File[] realmDirs = nAdminFolderPath.listFiles();
		if (realmDirs != null) {
			for (File realmFolder : realmDirs) {
				if (realmFolder.getName().equals(realmName)) {

					deleteLink(new File(realmFolder,
							msg("NUM.StartMenu.EnterpriseManager.shortcut")));
					deleteLink(new File(realmFolder,
							msg("NUM.StartMenu.EnterpriseViewer.shortcut")));

					deleteFolder(realmFolder);
				}
			}
		}

		deleteFolder(nAdminFolderPath);
		deleteFolder(adminFolder);
	}

	/**
	 * This method creates TA links.
	 * 
	 * @param installDir
	 *            - installation directory
	 * @param rootFolder
	 *            - root folder of start menu
	 * @param realmName
	 *            - instance name
	 * @throws ToolException
	 */
	private void createTALinks(String installDir, File rootFolder,
			String realmName) throws ToolException {
		// Creates the Tools, clients and <realm> folders under the links root where missing, plus
		// a symbolic link to bin/env.sh. A failed link makes the method throw after the attempt.
		boolean hasError = false;
		File javaDir = new File(installDir, "java");
		File destDir = new File(javaDir, realmName + File.separator + "bin");

		/* create tools folder */
		File toolsFolder = new File(rootFolder, msg("NUM.StartMenu.Tools.folder"));
		if (!toolsFolder.exists()) {
			toolsFolder.mkdirs();
		}

		/* create NirvanaClients folder */
		File umClientsFolder = new File(toolsFolder, msg("NUM.StartMenu.NirvanaClients.folder",
				"10.7"));
		if (!umClientsFolder.exists()) {
			umClientsFolder.mkdirs();
		}

		/* create realm folder */
		File realmFolder = new File(umClientsFolder, realmName);
		if (!realmFolder.exists()) {
			realmFolder.mkdirs();
		}

		// create java prompt shortcut

		File linkTarget = new File(destDir, "env.sh");
		File linkFile = new File(realmFolder, msg("NUM.StartMenu.JavaPrompt.shortcut",
				realmName, "10.7"));

		IFileHelper fileHelper = installerAccess.createFileHelper(linkTarget);

		if (!fileHelper.symLink(linkFile)) {
			hasError = true;
		}

		if (hasError) {
			throw new ToolException(
					"Could not create some of symbolic links for start up.");
		}
	}

	/**
	 * This method deletes TA links.
	 * 
	 * @param rootFolder
	 *            - root folder of start menu
	 * @param realmName
	 *            - instance name
	 * @throws ToolException
	 */
	private void deleteTALinks(File rootFolder, String realmName)
			throws ToolException {
		/* tools folder */
		File toolsFolder = new File(rootFolder, msg("NUM.StartMenu.Tools.folder"));

		/* NirvanaClients folder */
		File umClientsFolder = new File(toolsFolder, msg("NUM.StartMenu.NirvanaClients.folder",
				"10.7"));

		// Realm folders are matched by exact name. The link is deleted, then each folder is
		// removed only if empty, innermost first.
		File[] realmDirs = umClientsFolder.listFiles();
		if (realmDirs != null) {
			for (File realmFolder : realmDirs) {
				if (realmFolder.getName().equals(realmName)) {

					// delete java prompt link
					deleteLink(new File(realmFolder, msg(
							"NUM.StartMenu.JavaPrompt.shortcut", realmName,
							"10.7")));
					deleteFolder(realmFolder);
				}
			}
		}

		deleteFolder(umClientsFolder);
		deleteFolder(toolsFolder);
	}

	/**
	 * This method creates CL links.
	 * 
	 * @param installDir
	 *            - installation directory
	 * @param rootFolder
	 *            - root folder of start menu
	 * @throws ToolException
	 */
	private void createCLLinks(String installDir, File rootFolder)
			throws ToolException {
		// Links the documentation index.html into the clients folder, creating the folders where
		// missing.
		boolean hasError = false;
		File docDir = new File(installDir, "doc");

		/* create tools folder */
		File toolsFolder = new File(rootFolder, msg("NUM.StartMenu.Tools.folder"));
		if (!toolsFolder.exists()) {
			toolsFolder.mkdirs();
		}

		/* create NirvanaClients folder */
		File umClientsFolder = new File(toolsFolder, msg("NUM.StartMenu.NirvanaClients.folder",
				"10.7"));
		if (!umClientsFolder.exists()) {
			umClientsFolder.mkdirs();
		}

		// create doc shortcut
		File linkTarget = new File(docDir, "index.html");
		File linkFile = new File(umClientsFolder,
				msg("NUM.StartMenu.Doc.shortcut", "10.7"));

		IFileHelper fileHelper = installerAccess.createFileHelper(linkTarget);

		if (!fileHelper.symLink(linkFile)) {
			hasError = true;
		}

		if (hasError) {
			throw new ToolException(
					"Could not create some of symbolic links for start up.");
		}
	}

	/**
	 * This method creates RS links.
	 * 
	 * @param installDir
	 *            - installation directory
	 * @param rootFolder
	 *            - root folder of start menu
	 * @param realmName
	 *            - instance name
	 * @throws ToolException
	 */
	private void createRSLinks(String installDir, File rootFolder,
			String realmName) throws ToolException {
		// Builds three links for a realm: start (bin/nserver), stop (bin/nstopserver) and a prompt
		// (bin/env.sh) under Tools/clients/<realm>. All three are attempted, and hasError makes
		// the method throw once at the end if any link failed.
		boolean hasError = false;
		File serverDir = new File(installDir, "server");
		File destDir = new File(serverDir, realmName + File.separator + "bin");

		/* create StartServers folder */
		File startServersFolder = new File(rootFolder,
				msg("NUM.StartMenu.StartServers.folder"));
		if (!startServersFolder.exists()) {
			startServersFolder.mkdirs();
		}

		/* create StartNirvanaRS folder */
		File startNirvanaRS = new File(startServersFolder,
				msg("NUM.StartMenu.StartNirvanaRS.folder", "10.7"));
		if (!startNirvanaRS.exists()) {
			startNirvanaRS.mkdirs();
		}

		// create start shortcut
		File linkTarget = new File(destDir, "nserver");
		File linkFile = new File(startNirvanaRS,
				msg("NUM.StartMenu.StartNirvanaRS.shortcut", realmName, "10.7"));

		IFileHelper fileHelper = installerAccess.createFileHelper(linkTarget);

		if (!fileHelper.symLink(linkFile)) {
			hasError = true;
		}

		/* create StopServers folder */
		File stopServersFolder = new File(rootFolder,
				msg("NUM.StartMenu.StopServers.folder"));
		if (!stopServersFolder.exists()) {
			stopServersFolder.mkdirs();
		}

		/* create StopNirvanaRS folder */
		File stopNirvanaRS = new File(stopServersFolder,
				msg("NUM.StartMenu.StopNirvanaRS.folder", "10.7"));
		if (!stopNirvanaRS.exists()) {
			stopNirvanaRS.mkdirs();
		}

		// create stop shortcut
		linkTarget = new File(destDir, "nstopserver");
		linkFile = new File(
				stopNirvanaRS,
				msg("NUM.StartMenu.StopNirvanaRS.shortcut", realmName, "10.7"));

		fileHelper = installerAccess.createFileHelper(linkTarget);

		if (!fileHelper.symLink(linkFile)) {
			hasError = true;
		}

		/* create tools folder */
		File toolsFolder = new File(rootFolder, msg("NUM.StartMenu.Tools.folder"));
		if (!toolsFolder.exists()) {
			toolsFolder.mkdirs();
		}

		/* create NirvanaClients folder */
		File umClientsFolder = new File(toolsFolder, msg("NUM.StartMenu.NirvanaClients.folder",
				"10.7"));
		if (!umClientsFolder.exists()) {
			umClientsFolder.mkdirs();
		}

		/* create realm folder */
		File realmFolder = new File(umClientsFolder, realmName);
		if (!realmFolder.exists()) {
			realmFolder.mkdirs();
		}

		// create RS prompt shortcut
		linkTarget = new File(destDir, "env.sh");
		linkFile = new File(realmFolder, msg("NUM.StartMenu.RSPrompt.shortcut", realmName,
				"10.7"));

		fileHelper = installerAccess.createFileHelper(linkTarget);

		if (!fileHelper.symLink(linkFile)) {
			hasError = true;
		}

		if (hasError) {
			throw new ToolException(
					"Could not create some of symbolic links for start up.");
		}
	}

	/**
	 * This method deletes RS links.
	 * 
	 * @param rootFolder
	 *            - root folder of start menu
	 * @param realmName
	 *            - instance name
	 * @throws ToolException
	 */
	private void deleteRSLinks(File rootFolder, String realmName)
			throws ToolException {
		/* StartServers folder */
		File startServersFolder = new File(rootFolder,
				msg("NUM.StartMenu.StartServers.folder"));

		/* StartNirvanaRS folder */
		File startNirvanaRS = new File(startServersFolder, msg(
				"NUM.StartMenu.StartNirvanaRS.folder", "10.7"));
		File linkFile = new File(
				startNirvanaRS,
				msg("NUM.StartMenu.StartNirvanaRS.shortcut", realmName, "10.7"));

		// Start and stop links are found by their expected names and deleted. Each pair of folders
		// is then removed only if empty, so folders still holding other realms' links stay.
		File[] realmFiles = startNirvanaRS.listFiles();
		if (realmFiles != null) {
			for (File realmFile : realmFiles) {

				if (realmFile.getName().equals(linkFile.getName())) {
					deleteLink(realmFile);
					break;
				}
			}
		}

		deleteFolder(startNirvanaRS);
		deleteFolder(startServersFolder);

		/* StopServers folder */
		File stopServersFolder = new File(rootFolder,
				msg("NUM.StartMenu.StopServers.folder"));
		File stopNirvanaRS = new File(stopServersFolder, msg(
				"NUM.StartMenu.StopNirvanaRS.folder", "10.7"));
		linkFile = new File(
				stopNirvanaRS,
				msg("NUM.StartMenu.StopNirvanaRS.shortcut", realmName, "10.7"));

		realmFiles = stopNirvanaRS.listFiles();
		if (realmFiles != null) {
			for (File realmFile : realmFiles) {
				if (realmFile.getName().equals(linkFile.getName())) {
					deleteLink(realmFile);
					break;
				}
			}
		}

		deleteFolder(stopNirvanaRS);
		deleteFolder(stopServersFolder);

		/* tools Folder */
		File toolsFolder = new File(rootFolder, msg("NUM.StartMenu.Tools.folder"));

		/* NirvanaClients folder */
		File umClientsFolder = new File(toolsFolder, msg("NUM.StartMenu.NirvanaClients.folder",
				"10.7"));

		File[] realmDirs = umClientsFolder.listFiles();
		if (realmDirs != null) {
			for (File realmDir : realmDirs) {
				if (realmDir.getName().equals(realmName)) {

					// delete RS prompt link
					deleteLink(new File(realmDir, msg("NUM.StartMenu.RSPrompt.shortcut",
							realmName, "10.7")));
					deleteFolder(realmDir);
				}
			}
		}

		deleteFolder(umClientsFolder);
		deleteFolder(toolsFolder);
	}

	/**
	 * This method creates Unix links.
	 * 
	 * @param productProp
	 *            - canonical product name
	 * @param realmName
	 *            - instance name
	 * @throws ToolException
	 */
	protected void createUnixLinks(String productProp, String realmName)
			throws ToolException {
		// Creates <component dir>/links where missing, then the product's link tree. An unknown
		// productProp creates only the links folder.
		String installDir = this.numInstallDirs.get(productProp);
		File linksDir = new File(installDir, "links");

		if (!linksDir.exists()) {
			linksDir.mkdirs();
		}

		if ("NUMRealmServer".equals(productProp)) {
			createRSLinks(installDir, linksDir, realmName);
		} else if ("NUMClient".equals(productProp)) {
			createCLLinks(installDir, linksDir);
		} else if ("NUMTemplateApplications".equals(productProp)) {
			createTALinks(installDir, linksDir, realmName);
		} else if ("NUMEnterpriseManager".equals(productProp)) {
			createEMLinks(installDir, linksDir, realmName);
		}
	}

	private void deleteLink(File linkFile) {
		// On failure, the link is queued for deletion at JVM exit instead.
		printDebug("Try to delete link: " + linkFile.getAbsolutePath());
		if (!linkFile.delete()) {
			printDebug("Could not delete. Set to delete on exit.");
			linkFile.deleteOnExit();
		}
	}

	private void deleteFolder(File folder) {
		// Removes a folder only when it lists no entries. A null listing, from a missing path or a
		// plain file, also reaches delete, so a plain file at that path is deleted; a failed
		// delete is queued for JVM exit.
		String[] filesList = folder.list();
		if ((filesList == null) || ((filesList != null) && (filesList.length == 0))) {
			printDebug("Try to delete folder: " + folder.getAbsolutePath());
			if (!folder.delete()) {
				printDebug("Could not delete. Set to delete on exit.");
				folder.deleteOnExit();
			}
		}
	}

	/**
	 * This method creates EM links.
	 * 
	 * @param installDir
	 *            - installation directory
	 * @param rootFolder
	 *            - root folder of start menu
	 * @param realmName
	 *            - instance name
	 * @throws ToolException
	 */
	private void createEMLinks(String installDir, File rootFolder,
			String realmName) throws ToolException {
		// Unix counterpart of createEMStartMenu: Admin/admin folder/<realm> with links to
		// bin/nenterprisemgr and bin/nenterpriseview. Both links are attempted before any failure
		// throws.
		boolean hasError = false;
		File javaDir = new File(installDir, "java");
		File destDir = new File(javaDir, realmName + File.separator + "bin");

		// create Admin folder
		File adminFolder = new File(rootFolder, msg("NUM.StartMenu.Admin.folder"));
		if (!adminFolder.exists()) {
			adminFolder.mkdirs();
		}

		/* create NirvanaAdmin folder */
		File nAdminFolderPath = new File(adminFolder, msg(
				"NUM.StartMenu.NirvanaAdmin.folder", "10.7"));
		if (!nAdminFolderPath.exists()) {
			nAdminFolderPath.mkdirs();
		}

		/* create realm folder */
		File realmFolder = new File(nAdminFolderPath, realmName);
		if (!realmFolder.exists()) {
			realmFolder.mkdirs();
		}

		// create enterprise manager shortcut
		File linkTarget = new File(destDir, "nenterprisemgr");
		File linkFile = new File(realmFolder,
				msg("NUM.StartMenu.EnterpriseManager.shortcut"));

		IFileHelper fileHelper = installerAccess.createFileHelper(linkTarget);

		if (!fileHelper.symLink(linkFile)) {
			hasError = true;
		}

		// create enterprise viewer shortcut
		linkTarget = new File(destDir, "nenterpriseview");
		linkFile = new File(realmFolder, msg("NUM.StartMenu.EnterpriseViewer.shortcut"));

		fileHelper = installerAccess.createFileHelper(linkTarget);

		if (!fileHelper.symLink(linkFile)) {
			hasError = true;
		}

		if (hasError) {
			throw new ToolException(
					"Could not create some of symbolic links for start up.");
		}
	}

	/**
	 * This method creates RS start menu.
	 * 
	 * @param installDir
	 *            - installation directory
	 * @param rootFolderPath
	 *            - root folder of start menu
	 * @param realmName
	 *            - instance name
	 */
	private void createRSStartMenu(String installDir, String rootFolderPath,
			String realmName) {
		// Creates start and stop shortcuts in their own folders, plus a prompt shortcut under
		// Tools/clients/<realm>, all with bin as the working folder. The start shortcut runs
		// nserver.bat with the argument console, and the stop shortcut runs nstopserver.bat with
		// the argument stop.
		File serverDir = new File(installDir, "server");
		File destDir = new File(serverDir, realmName + File.separator + "bin");
		String workDirPath = destDir.getAbsolutePath();

		// create start servers folder
		String startServersFolderPath = rootFolderPath + File.separator
				+ msg("NUM.StartMenu.StartServers.folder");
		createStartMenuFolder(startServersFolderPath);

		// create start nirvana RS folder
		String startNirvanaRS = startServersFolderPath + File.separator
				+ msg("NUM.StartMenu.StartNirvanaRS.folder", "10.7");
		createStartMenuFolder(startNirvanaRS);

		// create start shortcut
		String shortcutExecPath = new File(destDir, "nserver.bat")
				.getAbsolutePath();
		String iconPath = new File(destDir, "nserver.ico")
				.getAbsolutePath();

		createStartMenuShortcut(startNirvanaRS,
				msg("NUM.StartMenu.StartNirvanaRS.shortcut", realmName, "10.7"),
				shortcutExecPath, "console", iconPath,
				workDirPath);

		// create stop servers folder
		String stopServersFolderPath = rootFolderPath + File.separator
				+ msg("NUM.StartMenu.StopServers.folder");
		createStartMenuFolder(stopServersFolderPath);

		// create stop nirvana RS folder
		String stopNirvanaRS = stopServersFolderPath + File.separator
				+ msg("NUM.StartMenu.StopNirvanaRS.folder", "10.7");
		createStartMenuFolder(stopNirvanaRS);

		// create stop shortcut
		shortcutExecPath = new File(destDir, "nstopserver.bat")
				.getAbsolutePath();
		iconPath = new File(destDir, "nstopserver.ico")
				.getAbsolutePath();

		createStartMenuShortcut(stopNirvanaRS,
				msg("NUM.StartMenu.StopNirvanaRS.shortcut", realmName, "10.7"),
				shortcutExecPath, "stop", iconPath,
				workDirPath);

		// create tools folder
		String toolsFolderPath = rootFolderPath + File.separator
				+ msg("NUM.StartMenu.Tools.folder");
		createStartMenuFolder(toolsFolderPath);

		// create NirvanaClients folder
		String umClientsFolderPath = toolsFolderPath + File.separator
				+ msg("NUM.StartMenu.NirvanaClients.folder", "10.7");
		createStartMenuFolder(umClientsFolderPath);

		// create realm folder
		String realmFolderPath = umClientsFolderPath + File.separator
				+ realmName;
		createStartMenuFolder(realmFolderPath);

		// create RS prompt shortcut
		shortcutExecPath = new File(destDir, "env.bat")
				.getAbsolutePath();
		iconPath = new File(destDir, "env.ico").getAbsolutePath();

		createStartMenuShortcut(realmFolderPath,
				msg("NUM.StartMenu.RSPrompt.shortcut", realmName, "10.7"),
				shortcutExecPath, null, iconPath, workDirPath);
	}

	/**
	 * This method deletes RS start menu.
	 * 
	 * @param rootFolderPath
	 *            - root folder of start menu
	 * @param realmName
	 *            - instance name
	 */
	private void deleteRSStartMenu(String rootFolderPath, String realmName) {
		// delete start shortcut
		String startServersFolderPath = rootFolderPath + File.separator
				+ msg("NUM.StartMenu.StartServers.folder");
		// Removes the start and stop shortcuts by their expected names, then their folders, then
		// the prompt shortcut in the realm folder found ignoring case, and finally the clients and
		// Tools folders.
		String startNirvanaRS = startServersFolderPath + File.separator
				+ msg("NUM.StartMenu.StartNirvanaRS.folder", "10.7");
		deleteStartMenuShortcut(startNirvanaRS,
				msg("NUM.StartMenu.StartNirvanaRS.shortcut", realmName, "10.7"));

		// delete stop shortcut
		String stopServersFolderPath = rootFolderPath + File.separator
				+ msg("NUM.StartMenu.StopServers.folder");
		String stopNirvanaRS = stopServersFolderPath + File.separator
				+ msg("NUM.StartMenu.StopNirvanaRS.folder", "10.7");
		deleteStartMenuShortcut(stopNirvanaRS,
				msg("NUM.StartMenu.StopNirvanaRS.shortcut", realmName, "10.7"));

		// delete folders
		deleteStartMenuFolder(startNirvanaRS);
		deleteStartMenuFolder(startServersFolderPath);

		deleteStartMenuFolder(stopNirvanaRS);
		deleteStartMenuFolder(stopServersFolderPath);

		// delete RS prompt shortcut
		String toolsFolderPath = rootFolderPath + File.separator
				+ msg("NUM.StartMenu.Tools.folder");
		String umClientsFolderPath = toolsFolderPath + File.separator
				+ msg("NUM.StartMenu.NirvanaClients.folder", "10.7");

		String[] folders = null;
		try {
			folders = this.startMenuHelper.listFolders(23,
					umClientsFolderPath);
		} catch (StartMenuHelperException e) {
			printError("Could not get list of folders for "
					+ umClientsFolderPath + "\nReason: " + e.getMessage());
		}

		String shortcutName = msg("NUM.StartMenu.RSPrompt.shortcut", realmName,
				"10.7");
		if (folders != null) {

			for (String realmFolder : folders) {
				if (realmFolder.equalsIgnoreCase(realmName)) {

					String realmFolderPath = umClientsFolderPath
							+ File.separator + realmFolder;
					deleteStartMenuShortcut(realmFolderPath, shortcutName);
					deleteStartMenuFolder(realmFolderPath);
				}
			}
		}

		deleteStartMenuFolder(umClientsFolderPath);
		deleteStartMenuFolder(toolsFolderPath);
	}

	/**
	 * This method creates start menu folder.
	 * 
	 * @param umFolderPath
	 *            - path to folder for create
	 */
	private void createStartMenuFolder(String umFolderPath) {
		// A null or blank path, for example when the startMenuFolder property is missing, ends the
		// process with exit code 1. Existing folders are left alone, and helper errors are only
		// logged as warnings.
		if ((umFolderPath != null) && !(umFolderPath.trim().isEmpty())) {
			try {
				if (!this.startMenuHelper.folderExists(
						23, umFolderPath)) {
					printInfo("Create folder: " + umFolderPath);
					this.startMenuHelper.createFolder(
							23, umFolderPath);
				}
			} catch (StartMenuHelperException e) {
				printWarning("createFolder> " + umFolderPath + " : "
						+ e.getMessage());
			}
		} else {
			printError("Problem with detecting start menu folders");
			System.exit(1);
		}
	}

	/**
	 * This method deletes start menu folder.
	 * 
	 * @param umFolderPath
	 *            - path to folder for delete
	 */
	private void deleteStartMenuFolder(String umFolderPath) {
		// Deletes a folder only when the helper reports that it exists. Helper errors are logged
		// as warnings and never stop the caller.
		try {
			if (this.startMenuHelper.folderExists(23,
					umFolderPath)) {
				printInfo("Delete folder: " + umFolderPath);

				this.startMenuHelper.deleteFolder(
						23, umFolderPath);
			}
		} catch (StartMenuHelperException e) {
			printWarning("deleteFolder> " + umFolderPath + " : "
					+ e.getMessage());
		}
	}

	/**
	 * This method creates start menu shortcut.
	 * 
	 * @param folderPath
	 *            - folder path where shortcut must be created
	 * @param shortcutName
	 *            - shortcut name
	 * @param shortcutExecPath
	 *            - path to link target
	 * @param args
	 *            - parameters
	 * @param iconPath
	 *            - path to icon file
	 * @param workDirPath
	 *            - working directory
	 */
	private void createStartMenuShortcut(String folderPath,
			String shortcutName, String shortcutExecPath, String args,
			String iconPath, String workDirPath) {
		printDebug("createStartMenuShortcut: ENTER");

		printDebug("folderPath: " + folderPath);
		printDebug("shortcutName: " + shortcutName);
		printDebug("shortcutExecPath: " + shortcutExecPath);
		printDebug("args: " + args);
		printDebug("iconPath: " + iconPath);
		printDebug("workDirPath: " + workDirPath);

		// Skips shortcuts that already exist, so running create again neither duplicates nor
		// replaces them. Helper errors are only warnings.
		try {
			if (!this.startMenuHelper.shortcutExists(
					23, folderPath, shortcutName)) {
				this.startMenuHelper.createShortcut(
						23, folderPath, shortcutName,
						shortcutExecPath, args, iconPath,
						0,
						workDirPath, null);
			}
		} catch (StartMenuHelperException e) {
			printWarning("createShortcut> " + e.getMessage());
		}

		printDebug("createStartMenuShortcut: EXIT");
	}

	/**
	 * This method deletes start menu shortcut.
	 * 
	 * @param folderPath
	 *            - folder path where shortcut must be deleted
	 * @param shortcutName
	 *            - shortcut name
	 */
	private void deleteStartMenuShortcut(String folderPath, String shortcutName) {
		printDebug("deleteStartMenuShortcut: ENTER");
		printDebug("folderPath: " + folderPath);
		printDebug("shortcutName: " + shortcutName);

		// Deletes the shortcut only when present; helper errors become warnings.
		try {
			if (this.startMenuHelper.shortcutExists(
					23, folderPath, shortcutName)) {
				this.startMenuHelper.deleteShortcut(
						23, folderPath, shortcutName);
			}
		} catch (StartMenuHelperException e) {
			printWarning("deleteShortcut> " + e.getMessage());
		}

		printDebug("deleteStartMenuShortcut: EXIT");
	}

	/**
	 * This method finds list of custom wrapper configurations.
	 * 
	 * @param sourceDir
	 *            - source directory
	 * @param targetDir
	 *            - target directory
	 * @return target wrapper files, one per wrapper licence configuration
	 */
	private List<File> getCustomWrappers(File sourceDir, File targetDir) {
		// Maps each *-licence.conf or *-license.conf in sourceDir, except nserverdaemon*, to a
		// launcher named by its prefix: 'nenterprisemgr-licence.conf' gives nenterprisemgr, plus
		// .exe on Windows. Both suffixes are 13 characters long, so one substring length serves
		// both spellings. Targets go into targetDir, or into sourceDir when targetDir is null; a
		// missing folder gives an empty list.
		FilenameFilter wrapperConfFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if ((name.endsWith("-licence.conf") || name
						.endsWith("-license.conf"))
						&& !name.startsWith("nserverdaemon")) {
					return true;
				}
				return false;
			}
		};

		File[] listFiles = sourceDir.listFiles(wrapperConfFilter);
		List<File> targetFileNames = new ArrayList<File>();
		if (listFiles != null) {
			printDebug("Found Tanuki Wrapper configuration files: " + listFiles.length);
			for (File sourceFile : listFiles) {
				String sourceFileName = sourceFile.getName();
				String targetName = sourceFileName.substring(0,
						sourceFileName.length()
								- "-licence.conf".length());

				File targetFile = new File((targetDir != null) ? targetDir
						: sourceDir, targetName
						+ (isAnyWindows ? ".exe" : ""));
				printDebug("Adding target: " + targetFile.getAbsolutePath());
				targetFileNames.add(targetFile);
			}
		}
		return targetFileNames;
	}

	protected void substituteWrapperFiles(String productProp, String realmname)
			throws ToolException {
		// Non-Windows only. Fills placeholders in each wrapper script in bin, found from the
		// *-licence.conf files there, plus nserverdaemon for the realm server. A separate
		// substituter is used so APP_NAME can differ per file, and failures are collected and
		// thrown once at the end.
		printDebug("substituteWrapperFiles: ENTER");

		if (isAnyWindows) {
			printDebug("substituteWrapperFiles: EXIT");
			return;
		}

		File destDir = null;

		String installDir = this.numInstallDirs.get(productProp);
		String realmName = realmname;

		if ("NUMRealmServer".equals(productProp)) {
			destDir = new File(installDir, "server" + File.separator + realmName + File.separator + "bin");
		} else {
			destDir = new File(installDir, "java" + File.separator + realmName + File.separator + "bin");
		}

		List<File> customWrappers = getCustomWrappers(destDir, null);

		if ("NUMRealmServer".equals(productProp)) {
			customWrappers.add(new File(destDir, "nserverdaemon"));
		}

		IVarsSubstitute wrapperSubst = InstallerToolsFactory
				.getVarsSubstitute(installerAccess);
		wrapperSubst.setMarkers("$", "$");

		File wrapperExecutable = tanukiWrapper
				.getWrapperExecutable(productProp);
		
		Path wrapperExePath = Paths.get(wrapperExecutable.getAbsolutePath());
		Path serverBinPath = Paths.get(destDir.getAbsolutePath());
		// WRAPPER_EXEC is relative to this component's own bin folder, such as java/<name>/bin for
		// EM, whereas initSubstituter always uses the server realm's bin folder.
		Path tanukiExeRelativePath = serverBinPath.relativize(wrapperExePath);

		
		wrapperSubst.setVar("WRAPPER_EXEC", tanukiExeRelativePath.toString());
		//Set some variables with default values
		wrapperSubst.setVar("GLASSFISH_JMS_JAR", "gf.javax.jms.jar");
		wrapperSubst.setVar("GLASSFISH_JTA_JAR", "gf.javax.transaction.jar");
		
		boolean hasError = false;
		
		for (File customWrapper : customWrappers) {
			// The file set is cleared and APP_NAME set to the script's own name before each run,
			// so every script is substituted once with its own name.
			wrapperSubst.removeFiles();
			wrapperSubst.setVar("APP_NAME", customWrapper.getName());
			wrapperSubst.addFile(customWrapper, "UTF-8");
			try {
				wrapperSubst.substitute();
			} catch (ToolException e) {
				printError("Could not substitute file "
						+ customWrapper.getAbsolutePath() + "\nReason: "
						+ e.getMessage());
				hasError = true;
			}
		}
		
		if (hasError) {
			throw new ToolException(
					"Some custom wrapper script hsa not been substituted.");
		}

		printDebug("substituteWrapperFiles: EXIT");
	}

	protected void executeServerConfiguration(String productProp,
			String realmName, String serverDataDirPath, String configXMLPath,
			boolean doBackup) throws ToolException {
		// With doBackup, the current configuration is exported first. If the backup folder cannot
		// be created, the export is skipped without a message.
		if (doBackup) {
			File backupFile = generateBackupXMLFile(serverDataDirPath);
			if (backupFile != null) {
				executeServerConfigurationExport(productProp, backupFile,
						serverDataDirPath);
			}
		}

		String serverRealmPath = numInstallDirs.get(productProp) + File.separator
				+ "server" + File.separator + realmName;
		String bootstrapXMLPath = serverRealmPath + File.separator + "bin"
				+ File.separator + "bootstrap.xml";
		// The instance's bin/bootstrap.xml and the chosen configuration are merged into
		// <instance>/tmpConfig.xml. The configuration tool reads that file by its URI, and it is
		// deleted after a successful run.
		String mergedConfigXML = serverRealmPath + File.separator
				+ "tmpConfig.xml";
		File mergedConfigFile = new File(mergedConfigXML);
		try {
			XMLConfigMerger.mergeAndSave(new File(mergedConfigXML), new File(
					bootstrapXMLPath), new File(configXMLPath));
		} catch (Exception e) {
			throw new ToolException("Issue during merging bootstrap and config files.\nReason: " + e, e);
		}

		// execute command
		List<String> command = createBaseServerJavaCmd(productProp);
		// After the base command come the merged file's URI, the data folder and the fixed values
		// all and true. A non-zero exit code logs both output streams and throws.
		command.add(mergedConfigFile.toURI().toString());
		command.add(serverDataDirPath);
		command.add("all");
		command.add("true");

		IProcessHandler processHandler = tools.getProcessHandler();
		try {
			ProcessStatus status = processHandler.execute(command, null);
			if (status.getExitCode() != 0) {
				printError("Output stream: " + status.getOutputStreamMsg());
				printError("\nError stream: " + status.getErrorStreamMsg());
				throw new ToolException(
						"Could not execute server configuration.");
			} else {
				printInfo("Server configuration finished successfully.");
			}
		} catch (IOException e) {
			throw new ToolException("Issue during execution of command.\nReason:"+ e, e);
		}

		// A missing temporary file is ignored; any other delete failure only logs a warning.
		try {
			Files.delete(mergedConfigFile.toPath());
		} catch (NoSuchFileException e) {
			// Temp file wasn't created. Nothing to do.
		} catch (IOException e) {
			printWarning("Merged configuration file " + mergedConfigFile
					+ " unable to delete it." + e.getMessage());
		}
	}

	private void executeServerConfigurationExport(String productProp,
			File outputConfigFile, String dataDir) throws ToolException {
		// execute command
		List<String> command = createBaseServerJavaCmd(productProp);

		String outputConfigFileName = outputConfigFile.toURI().toString();
		command.add("--export=" + outputConfigFileName);
		printInfo("Export old configuration to: " + outputConfigFileName);
		command.add(dataDir);

		IProcessHandler processHandler = tools.getProcessHandler();
		try {
			ProcessStatus status = processHandler.execute(command, null);
			if (status.getExitCode() != 0) {
				printError("Output stream: " + status.getOutputStreamMsg());
				printError("\nError stream: " + status.getErrorStreamMsg());
				throw new ToolException(
						"Could not execute server export configuration.");
			} else {
				printInfo("Server export configuration finished successfully.");
			}
		} catch (IOException e) {
			throw new ToolException(
					"Issue during execution of export command.\nReason:" + e, e);
		}
	}

	/**
	 * Creates and returns as a command to execute: the java command line for
	 * server core configuration.
	 * 
	 * @param productProp
	 *            - product canonical name
	 * @return the command line as a list of arguments
	 */
	private List<String> createBaseServerJavaCmd(String productProp) {
		// Builds 'java -cp <classpath> <main class>' for the realm server configuration tool;
		// callers append their own arguments. The classpath joins classes, lib/nServer.jar,
		// lib/xml-apis.jar, lib/xerces.jar and two log4j jars from ../common/lib/ext/log4j,
		// separated by the platform path separator.
		String installDir = numInstallDirs.get(productProp);
		String log4jdir = installDir + File.separator + ".." + File.separator
				+ "common" + File.separator + "lib" + File.separator + "ext"
				+ File.separator + "log4j";

		StringBuilder classpath = new StringBuilder(installDir).append(File.separator)
				.append("classes").append(File.pathSeparator)
				.append(installDir).append(File.separator).append("lib")
				.append(File.separator).append("nServer.jar")
				.append(File.pathSeparator).append(installDir)
				.append(File.separator).append("lib")
				.append(File.separator).append("xml-apis.jar")
				.append(File.pathSeparator).append(installDir)
				.append(File.separator).append("lib")
				.append(File.separator).append("xerces.jar")
				.append(File.pathSeparator).append(log4jdir)
				.append(File.separator).append("log4j-api.jar")
				.append(File.pathSeparator).append(log4jdir)
				.append(File.separator).append("log4j-core.jar");

		List<String> command = new ArrayList<String>();
		command.add(javaExecute);
		command.add("-cp");
		command.add(classpath.toString());
		command.add("com.pcbsys.nirvana.server.apps.nServerConfiguration");
		return command;
	}

	private File generateBackupXMLFile(String dataDir) {
		// Returns <dataDir>/configBackup/confBackup_<yyyy-MM-dd_HH-mm-ss-SSS>.xml without creating
		// the file. mkdir creates only the last folder, so if the data folder itself is missing
		// the result is null and no backup is made.
		String backupXMLPath = dataDir + "/configBackup";
		File backupFolder = new File(backupXMLPath);
		if (!backupFolder.exists()) {
			if (!backupFolder.mkdir()) {
				return null;
			}
		}

		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd_HH-mm-ss-SSS", Locale.UK);
		String uniqueFName = backupXMLPath + "/confBackup_"+dateFormat.format(date) + ".xml";

		return new File(uniqueFName);
	}

	protected void substituteTemplateFiles(String productProp, String realmname)
			throws ToolException {
		// Collects every substitutable file under <instance>/bin, searching subfolders, makes them
		// the shared substituter's file set and runs it with the variables from initSubstituter,
		// which must have been called first.
		printDebug("substituteTemplateFiles: ENTER");

		File destDir = null;

		String installDir = this.numInstallDirs.get(productProp);
		String realmName = realmname;

		if ("NUMRealmServer".equals(productProp)) {
			destDir = new File(installDir, "server" + File.separator + realmName + File.separator + "bin");
		} else {
			destDir = new File(installDir, "java" + File.separator + realmName + File.separator + "bin");
		}
		ArrayList<File> listFiles = new ArrayList<File>();
		listFilesToSubstitute(destDir, listFiles);
		this.substituter.removeFiles();
		this.substituter.addFiles(listFiles.toArray(new File[listFiles
				.size()]));
		this.substituter.substitute();
		printDebug("substituteTemplateFiles: EXIT");
	}

	private boolean canSubstitute(File file) {
		// Accepts .bat, .sh and .xml files, .conf files other than *-license.conf, the nserver and
		// nstopserver scripts, and any file whose parent path contains 'docker'. So
		// nserver-licence.conf is substituted while x-license.conf is not. The docker test looks
		// at the whole absolute path, including folders above the instance.
		String name = file.getAbsolutePath();
		boolean bRes = false;
		if (name.endsWith(".bat") || name.endsWith(".sh")
				|| name.endsWith(".xml")
				|| (name.endsWith(".conf") && !(name.endsWith("-license.conf")))) {
			bRes = true;
		} else if ("nstopserver".equals(file.getName())
				|| "nserver".equals(file.getName())) {
			bRes = true;
		} else if (file.getParentFile().getAbsolutePath().contains("docker")) {
			bRes = true;
		}

		return bRes;
	}

	private void listFilesToSubstitute(File dir, ArrayList<File> files) {
		// Depth-first walk that appends matching files. A missing or unreadable folder returns
		// without adding anything.
		File[] fList = dir.listFiles();
		if (fList == null) {
			return;
		}
		for (File file : fList) {
			if (file.isFile()) {
				if (canSubstitute(file)) {
					files.add(file);
				}

			} else if (file.isDirectory()) {
				listFilesToSubstitute(file, files);
			}
		}
	}

	/**
	 * Get server data directory. If <code>dataDir</code> string is empty then
	 * default data directory is returned
	 * UniversalMessaging/server/<code>instanceName</code>/data
	 * 
	 * @param dataDir
	 *            - data directory provided by user
	 * @param instanceName
	 *            - server instance name
	 * @return the server data directory path
	 */
	private String findServerDataDir(String dataDir, String instanceName) {
		// A user path gets a data subfolder appended, so '/opt/um' becomes '/opt/um/data'. On
		// Windows the path must start with a drive letter, colon and separator and avoid the
		// characters :*?"<>|; elsewhere it may contain no NUL, backslash or space, so '/opt/um
		// data' is rejected. Blank input falls back to <RS dir>/server/<instance>/data.
		if ((dataDir != null) && !"".equals(dataDir.trim())) {
			Pattern pattern = Pattern
					.compile(isAnyWindows ? "^^([a-zA-Z]:[\\\\|/])([^:*?\"<>|]*+){2,}$"
							: "[^\0\\\\ ]+");
			Matcher matcher = pattern.matcher(dataDir);
			if (!matcher.matches()) {
				String msg = "Supplied Realm Server data directory path '"
						+ dataDir
						+ "' is invalid. Please specify a valid data absolute path.";
				printError(msg);
				throw new IllegalArgumentException(msg);
			}
			printInfo("Using realm server data directory: " + dataDir);
			return dataDir + File.separator + "data";
		}

		printInfo("Using default realm server data directory.");

		String installDir = this.numInstallDirs.get("NUMRealmServer");
		String serverPath = installDir + File.separator + "server";
		String serverRealmPath = serverPath + File.separator + instanceName;

		return serverRealmPath + File.separator + "data";
	}

	/**
	 * Prints an error message to System.out and to the debug log with a
	 * prefix (nInstanceManager).
	 * 
	 * @param message
	 *            error message
	 */
	public final void printError(String message) {
		// The error overloads print to standard output after two blank lines and log at level 12.
		// The forms that take a Throwable also log its stack trace.
		System.out.println("\n\n" + message);
		DebugLog.debug(12, "nInstanceManager> "
				+ message);
	}

	public final void printError(Throwable t) {
		System.out.println("\n\n" + t.getMessage());
		DebugLog.debug(12, "nInstanceManager> "
				+ t.getMessage());
		DebugLog.printStackTrace(12, t);
	}

	public final void printError(String message, Throwable t) {
		System.out.println("\n\n" + message);
		DebugLog.debug(12, "nInstanceManager> "
				+ message);
		DebugLog.printStackTrace(12, t);
	}

	/**
	 * Prints debug warning to a debug log with a prefix (nInstanceManager).
	 * 
	 * @param message
	 *            warning message to be saved to the debug log
	 */
	public final void printWarning(String message) {
		// Warnings, info and debug messages go only to the debug log, never to the console.
		DebugLog.debug(13, "nInstanceManager> "
				+ message);
	}

	/**
	 * Prints debug info to a debug log with a prefix (nInstanceManager).
	 * 
	 * @param message
	 *            info message to be saved to the debug log
	 */
	public final void printInfo(String message) {
		DebugLog.debug(15, "nInstanceManager> "
				+ message);
	}

	/**
	 * Prints debug message to a debug log with a prefix (nInstanceManager).
	 * 
	 * @param message
	 *            debug message to be saved to the debug log
	 */
	public final void printDebug(String message) {
		DebugLog.debug(16, "nInstanceManager> "
				+ message);
	}

	/**
	 * Registers error. This is used instead of java exceptions.
	 * 
	 * @param productProp
	 *            - product canonical name
	 * @param message
	 *            - exception message
	 */
	public final void registerError(String productProp, String message) {
		// Errors are recorded with the installer framework instead of being thrown.
		// registerWarning differs only in the second constructor argument.
		this.installerAccess.registerError(new InstallerError(productProp,
				0, message));
	}

	/**
	 * Registers warning. This is used instead of java exceptions.
	 * 
	 * @param productProp
	 *            - product canonical name
	 * @param message
	 *            - warning message
	 */
	public final void registerWarning(String productProp, String message) {
		this.installerAccess.registerError(new InstallerError(productProp,
				1, message));
	}

	/**
	 * Reads heap dumps directory from Tanuki configuration.
	 * @param serverRealmBinDir The realm server 'bin' directory.
	 * @return Absolute or relative (to the 'bin' directory) directory path.
	 */
	private static String readHeapDumpDir(File serverRealmBinDir) {
		// Returns the value of the first line that starts with set.HEAP_DUMP_DIR= and has
		// something after the '=', so 'set.HEAP_DUMP_DIR=dumps' gives 'dumps'. A bare
		// 'set.HEAP_DUMP_DIR=' line is passed over and the scan goes on. A missing file, or a read
		// error before a match, gives null and no folder is created.
		File serverRealmCommonTanukiConf = new File(serverRealmBinDir, "Server_Common.conf");
		if (!serverRealmCommonTanukiConf.exists()) {
			System.out.println("Failed to read heap dump directory, Tanuki configuration file not found: " + serverRealmCommonTanukiConf);
			DebugLog.debug(13, "nInstanceManager> Failed to read heap dump directory, Tanuki configuration file not found: " + serverRealmCommonTanukiConf);
			return null;
		}
		
		String heapDumpDir = null;
		String HEAP_DUMP_DIR_SETTER = "set.HEAP_DUMP_DIR=";
		try (InputStream in = Files.newInputStream(serverRealmCommonTanukiConf.toPath());
			 BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(HEAP_DUMP_DIR_SETTER) && line.length() > HEAP_DUMP_DIR_SETTER.length()) {
					heapDumpDir = line.substring(HEAP_DUMP_DIR_SETTER.length());
					break;
				}
			}
		} catch (IOException e) {
			System.out.println("Failed to read heap dump directory from Tanuku configuration file: " + serverRealmCommonTanukiConf);
			DebugLog.debug(13, "nInstanceManager> Failed to read heap dump directory from Tanuku configuration file: " + serverRealmCommonTanukiConf);
		}
		
		return heapDumpDir;
	}

}
