/*
 * Builds and runs an installer wizard panel that collects settings either for a new Realm Server
 * instance or, when only Enterprise Manager or Template Applications are being installed, for the
 * server instance those tools should connect to. beginPanel runs first. It decides which of the
 * two layouts to show, builds the components and fills defaults. It also sets the shared fields
 * (productID, numInstallDir, the selection flags, profilesConf, clientBindings) that every later
 * call reads. actionPerformed enables and disables fields as the user changes choices. endPanel
 * validates the input, reports errors, publishes global variables and persists per-product
 * configuration. On non-Windows systems it also registers or removes sudo daemon scripts.
 */
package com.zallador.num.install;

import com.zallador.distman.utils.InstallerUtils;
import com.zallador.distman.utils.SimplifiedActionListener;
import com.zallador.distman.utils.SimplifiedInstallerWizardPanel;
import com.zallador.install.tools.ITools;
import com.zallador.install.tools.InstallerToolsFactory;
import com.zallador.install.tools.ToolException;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.ISAGEnvironment;
import com.wm.distman.install.ISAGEnvironmentManager;
import com.wm.distman.install.ISudoActionsManager;
import com.wm.distman.install.InstallerPersistException;
import com.wm.distman.install.InstallerProductProps;
import com.wm.distman.install.props.CustomPanel;
import com.wm.distman.install.props.PanelTypes;
import com.wm.distman.install.props.Stages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

/**
 * Registers the class as a wizard panel for the stage after product selection, placed before the
 * ready panel, with messages resolved from the named default bundle.
 */
@CustomPanel(
	name = "NUMConfigPanel", 
	type = PanelTypes.WIZARD_PANEL, 
	stage = Stages.POSTPRODSELECT_STAGE, 
	rankBias = "82", 
	resourceBundle = "com.zallador.num.install.NUMInstallMessages", 		// default resource bundle
	before = "com.wm.distman.custominstall.ReadyWizardPanel"
)
public class NUMConfigPanel 
	extends SimplifiedInstallerWizardPanel
	implements INUMDefaults, SimplifiedActionListener
{
	/**
	 * Product properties helper, assigned in beginPanel; every version and install-dir lookup
	 * depends on it, so it must not be used before beginPanel runs.
	 */
	private InstallerProductProps ipp = null;
	/**
	 * Installer tools instance handed to the license validator; it stays null if the factory
	 * throws in beginPanel.
	 */
	private ITools tools = null;
	/**
	 * Maps each existing server instance directory name to a connection URL built from that
	 * instance's environment file; rebuilt by getRealmInstances and read when the client profile
	 * selection changes.
	 */
	private HashMap<String, String> clientBindings = null;
	/**
	 * Base directory for server instances and client profiles, computed in beginPanel from
	 * productID plus an optional relative sub-path.
	 */
	private String numInstallDir = null;
	/**
	 * Canonical id of the selected product; overwritten by each successful isSelectedForInstall
	 * call and then by the Realm Server lookup in beginPanel, so the last match wins.
	 */
	private String productID = null;
	private boolean isRealmServerSelected = false;
	private boolean isEMSelected = false;
	private boolean isTASelected = false;
	/**
	 * Mirrors the create-instance checkbox; starts true and is updated only when that checkbox
	 * fires, and it gates which fields the purpose choice may enable.
	 */
	private boolean hasInstance = true;
	/**
	 * Set from the register-as-service checkbox in endPanel; it is written into the stored
	 * configuration and decides whether sudo actions are registered.
	 */
	boolean installAsService = false; 
	/**
	 * Profile keys in the order their combo items were added; the custom-profile item sits right
	 * after them, so its index equals this list's size.
	 */
	private List<String> profilesConf;
	
	/**
	 * Only a package prefix until beginPanel appends the Realm Server name and the messages
	 * suffix; display-name lookups made through msgFrom use the completed value.
	 */
	private String resourceBundle = "com.zallador.num.install.";

	
	/**
	 * Handler that verifies if provided product 
	 * before installation was installed or not
	 *  
	 * @param productProp
	 * @return
	 */
	private boolean hasInstalled(String productProp) {
		// Both branches differ only in the two flags passed to findLocalProducts; any non-empty
		// result counts as installed, while null or empty counts as not installed.
		String[] products = null;
		
		if(installerAccess.isInstaller()) {
			products = InstallerUtils.findLocalProducts(installerAccess, productProp, false, true);
			
			if(products != null && products.length > 0) {
				return true;
			}
		} else {
			products = InstallerUtils.findLocalProducts(installerAccess, productProp, true, false);
			
			if(products != null && products.length > 0) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Handler that verifies if provided product 
	 * was selected for install or not
	 *  
	 * @param productProp
	 * @return
	 */
	private boolean isSelectedForInstall(String productProp) {
		// Only the installer mode looks at remote products; in any other mode this returns false
		// without touching productID.
		if(installerAccess.isInstaller()) {
			String[] products = InstallerUtils.findRemoteProducts(installerAccess, productProp, true, false);
			
			if(products != null && products.length > 0) {
				// Side effect: the first matching product becomes productID, which later drives
				// version and install-directory lookups.
				productID = products[0];
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * IP address validation method 
	 * @param ipaddress
	 * @return
	 */
	private boolean checkIPAddressField(String ipaddress) {
		// Null or blank input is rejected before the regex is built.
		if(ipaddress == null || ipaddress.trim().length() == 0)
			return false;
		
		// One octet: 250–255, 200–249, or an optional leading 0/1 followed by one or two digits,
		// so any value 0–255 with up to three digits.
		String ip_pattern = "(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";
		Pattern p = Pattern.compile("^(?:" + ip_pattern +  "\\.){3}" + ip_pattern + "$");
		
		return p.matcher(ipaddress).matches();
	}
	
	/**
	 * Method to add IPs on machine
	 * into UM Realm Server combo box
	 * 
	 * @return
	 */
	private List<String> getIPAddressesListOnHostStr() {
	    List<String> ipList = new ArrayList<String>();
	    // Index 0 is always the localized "all interfaces" entry; initDefaults selects it and
	    // endPanel maps it to ALL_IP.
	    ipList.add(msg(INTERFACE_BINDING_ITEM_ALL));
	    
	    try {
	        for (Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces(); nets.hasMoreElements();) {
	            NetworkInterface netint = nets.nextElement();
	            
	            for (Enumeration<InetAddress> inetAddresses = netint.getInetAddresses(); inetAddresses.hasMoreElements();) {
	                InetAddress inetAddress = inetAddresses.nextElement();
	                
	                // Only dotted IPv4 host addresses pass the check, so IPv6 addresses found on
	                // an interface are silently left out.
	                if(checkIPAddressField(inetAddress.getHostAddress()))
	                	ipList.add(inetAddress.getHostAddress());
	            }
	        }
	    }
	    catch (SocketException e) {
	    	// On failure the list keeps whatever was gathered so far, at minimum the "all" entry,
	    	// so the combo is never empty.
	    	DebugLog.debug(12, "Could not get IPs.\nReason: " + e.getMessage());
	    }
	    
	    return ipList;
	}
	
	/**
	 * Validation method
	 * Can do validation under condition:
	 * Not Dry Run and Interactive install 
	 * 
	 * @return
	 */
	private boolean canValidate() {
		// Checks run only for interactive installs that are not edit-script installs; otherwise
		// endPanel accepts the fields as entered.
		return !installerAccess.isEditScriptInstall() && installerAccess.isInteractiveInstall();
	}

	/**
	 * Method the set default properties
	 * First for Installation
	 * Second for EM and TA
	 * 
	 */
	private void initDefaults() {
		if(isRealmServerSelected) {
			// For example numInstallDir/SERVER_DIR/<default realm name>; actionPerformed later
			// rebuilds the same shape from whatever name the user types.
			String defaultDirectory = numInstallDir + File.separator + SERVER_DIR + File.separator + REALM_SERVER_NAME_DEAFULT;

			setText("NUMRealmServer.LicenseFile.text", null, null);
			// Selects the "all interfaces" entry added first by getIPAddressesListOnHostStr.
			setIndex(INTERFACE_BINDING_ID, 0);
			setText(INTERFACE_PORT_ID, null, new String[] {INTERFACE_PORT_DEFAULT});
			setText(REALM_SERVER_NAME_ID, null, new String[] {REALM_SERVER_NAME_DEAFULT});
			setText(DATA_DIRECTORY_ID, null, new String[] {defaultDirectory});
		} else {
			// Client layout: the combo lists existing server instances, with the default profile
			// first when present, and index 0 is then selected.
			List<String> instancesList = getRealmInstances();
			
			for(String instanceName : instancesList) {
				addIndex(CLIENT_PROFILE_ID, null, new String[] { instanceName });
			}
			
			setIndex(CLIENT_PROFILE_ID, 0);
			setText(CLIENT_RNAME_ID, null, new String[] { CLIENT_RNAME_DEFAULT });
		}

		// The third argument sets the create-instance checkbox state from hasInstance, which is
		// true on the first pass.
		setIndex(INSTANCE_CREATE_ID, 0, hasInstance);
	}
	
	/**
	 * Getter to retrieve all instances
	 * from server directory
	 * 
	 * @return
	 */
	private List<String> getRealmInstances() {
		// The map is cleared on every call so bindings from instance directories that no longer
		// exist do not linger.
		if(clientBindings == null) {
			clientBindings = new HashMap<String, String>();
		} else {
			clientBindings.clear();
		}
		
		List<String> instancesList = new ArrayList<String>();
		// The platform decides both which environment file is read under each instance's bin
		// directory and which key prefixes are searched in it.
		boolean isWindows = DistManUtils.isAnyWindows();
		
		if(numInstallDir != null) {
			File serverDir = new File(numInstallDir, SERVER_DIR);
			
			if(serverDir.exists()) {
				File[] files = serverDir.listFiles();			

				for(File file : files) {
					String directoryName = file.getName();
					
					// Every subdirectory except the templates directory counts as an instance,
					// whether or not its environment file exists.
					if(file.isDirectory() && !TEMPLATES_DIR.equals(directoryName)) {
						String binding = null;
						String port = null;
						File instanceConfFile = new File(file, BIN_DIR + File.separator + (isWindows ? ENV_WIN_FILE : ENV_UNX_FILE));
						
						if(instanceConfFile.exists()) {
							BufferedReader br = null;
							String line = null;
							int index;
							
							try {
								br = new BufferedReader(new FileReader(instanceConfFile));
							    
							    while((line = br.readLine()) != null) {
							    	if(line.trim().startsWith(isWindows ? ENV_WIN_ADAPTER : ENV_UNX_ADAPTER)) {
							    		index = line.indexOf('=');
							    		
								        if(index > 0) {
								        	binding = line.substring(index + 1).trim();
								        	
								        	if(binding != null && !binding.isEmpty()) {
									        	index = binding.indexOf(';');
									        	
									        	if(index > 0)
									        		binding = binding.substring(0, index).trim();
								        	}
								        }
							        } else if(line.trim().startsWith(isWindows ? ENV_WIN_PORT : ENV_UNX_PORT)) {
							        	// Same parsing as the adapter line; if several lines
							        	// match, the last one read wins.
							        	index = line.indexOf('=');
							        	
							        	if(index > 0) {
							        		port = line.substring(index + 1).trim();
								        	
							        		if(port != null && !port.isEmpty()) {
							        			index = port.indexOf(';');
								        	
							        			if(index > 0)
							        				port = port.substring(0, index).trim();
							        		}
							        	}
							        }
							    }
							} catch(IOException e) {
								// A read failure is only logged; whatever binding and port were
								// parsed before the failure are still used below.
								DebugLog.debug(12, "Could not load configuration properties " + instanceConfFile.getAbsolutePath() + ".\nReason: " + e.getMessage());
							} finally {
								if(br != null) {
									try {
										br.close();
									} catch(IOException e) {
										// nothing to do if closing fails
									}
								}
							}
						}
						
						// A URL is stored only when both values were found; otherwise the instance
						// is still listed but has no entry, and actionPerformed falls back to
						// CLIENT_RNAME_DEFAULT for it.
						if(binding != null && port != null) {
							// A loopback or all-addresses binding is replaced by the local host
							// name, so the stored URL names a concrete host.
							if(LOCALHOST_IP_STR.equals(binding) || LOCALHOST_ALL_STR.equals(binding))
								binding = LOCALHOST_STR;
							
							// Example: directory "x", binding "h", port "9000" gives NSP_PROTOCOL
							// followed by "h:9000".
							clientBindings.put(directoryName, NSP_PROTOCOL + binding + ':' + port);
						}
						
						// Putting the default profile at index 0 lets initDefaults select it with
						// setIndex(…, 0).
						if(CLIENT_PROFILE_NAME_DEFAULT.equals(directoryName)) {
							instancesList.add(0, directoryName); 
						} else {
							instancesList.add(directoryName);
						}
					}
				}
			}
		}
		
		// With no instances found, or no server directory at all, the default profile is offered
		// with the default connection string so the combo still has one item.
		if(instancesList.isEmpty()) {
			clientBindings.put(CLIENT_PROFILE_NAME_DEFAULT, CLIENT_RNAME_DEFAULT);
			instancesList.add(CLIENT_PROFILE_NAME_DEFAULT);
		}
		
		return instancesList;
	}

	/**
	 * Method that gets product version
	 * 	
	 * @return
	 */
	private String getProductVersion() {
		// Relies on productID and ipp having been set by beginPanel; the result is shown in the
		// wrong-version message and passed to license validation.
		return ipp.productVersionString(productID, installerAccess.getEncryptionLevel());
	}
	
	/**
	 * Method to get license errors
	 * Method accepts error type and license file on lic file disk
	 * Returns error message for error type and displays license file path
	 * If no errors returns null
	 * 
	 * @param iValidateLicenseReturnCode
	 * @param strLicenseFile
	 * @return
	 */
	private String getLicenseErrorMsg(int iValidateLicenseReturnCode, String strLicenseFile) {
		// Turns the validator's return code into a message with the license path filled in. 0
		// means no error and gives null. Codes 2, 3 and 10080021 share the invalid-license
		// message. Any unlisted code gets the generic message naming the product.
		switch (iValidateLicenseReturnCode) {
			case 0:
				return null;
			
			case 1:
				return msg("NUM.LicenseFile.Missing.error", new String[] { strLicenseFile });
			
			case 2:
			case 3:
			case 10080021:
				return msg("NUM.LicenseFile.Invalid.error", new String[] { strLicenseFile });
	
			case 8:
				return msg("NUM.LicenseFile.Expired.error", new String[] { strLicenseFile });
	
			case 9:
				// The second argument describes the current platform, so the message can show
				// which system the license did not match.
				return msg("NUM.LicenseFile.WrongOS.error",  new String[] { strLicenseFile, DistManUtils.getPlatformDescription(DistManUtils.pkgString()) });
			
			case 10080012:
				return msg("NUM.LicenseFile.WrongVersion.error",  new String[] { strLicenseFile, getProductVersion() });
	
			default:
				// Uses the resourceBundle field, which only holds a complete bundle name after
				// beginPanel has appended to it.
				return msg("NUM.LicenseFile.Wrong.error", new String[] { strLicenseFile, msgFrom(resourceBundle, "NUMRealmServer.displayName") });
		}
	}
	
	/**
	 * Displays error message
	 * 
	 * @param errMsg
	 */
	private void addErrorMessage(String errMsg) {
		// Every validation error in this panel goes through here as a non-warning message with no
		// extra key.
		simAddMessage(false, false, null, new String[] { errMsg });
	}
	
	/**
	 * Method to verify if directory can write in
	 * Recursively creating temporary file
	 * to verify if 
	 * - user has rights to create file
	 * - if directory exists
	 * 
	 * @param testDir
	 * @return
	 */
	private boolean canWriteInDir(File testDir) {
		// Reached when the walk up passes the filesystem root, or when null is passed in; nothing
		// writable was found.
		if(testDir == null)
			return false;
		
		if(testDir.exists()) {
			try {
				// Actually creating a file proves write permission, which a flag check might not
				// reflect; the file is removed right away.
				File testTempFile = File.createTempFile("test", null, testDir);
				
				if(testTempFile.exists()) {
					if(!testTempFile.delete()) {
						// If immediate deletion fails, removal is deferred to JVM exit; the
						// directory still counts as writable.
						testTempFile.deleteOnExit();
					}
					
					return true;
				}
			} catch (IOException e) {
				// A creation failure in an existing directory ends the search as not writable;
				// ancestors are not tried.
				return false;
			}
		}
		
		// A directory that does not exist yet is judged by its nearest existing ancestor. For
		// example, with only /a present, /a/b/c is decided by a test file in /a.
		return canWriteInDir(testDir.getParentFile());
	}
	
	/**
	 * Method to create global product configuration 
	 * holding the license file path
	 * 
	 * @param licensePath
	 */
	private Properties storeNUMConfiguration(String licensePath) {
		// Holds only license.file. endPanel passes this same object as conf to the eight-argument
		// overload, so instance keys end up alongside the license in one Properties.
		Properties configuration = new Properties();
		configuration.setProperty("license.file", licensePath);
		
		return configuration;
	}
	
	/**
	 * Method to save product configuration 
	 * Create properties object, if it is null
	 * And stores configuration into installerAccess
	 * 
	 * @param propName
	 * @param instanceName
	 * @param ip
	 * @param port
	 */
	private boolean storeNUMConfiguration(String propName, 
		String instanceName, 
		String ip, 
		String port
	) {
		// Used for Template Applications and Enterprise Manager. Null conf and null server-only
		// arguments mean only the instance.* keys are written.
		return storeNUMConfiguration(null, propName, instanceName, ip, port, null, null, null);
	}
	
	/**
	 * Method to save product configuration 
	 * Create properties object, if it is null
	 * And stores configuration into installerAccess
	 * 
	 * @param conf
	 * @param propName
	 * @param instanceName
	 * @param ip
	 * @param port
	 * @param dataDirPath
	 * @param profileConf
	 * @param proFileFilePath
	 */
	private boolean storeNUMConfiguration(Properties conf,
		String propName, 
		String instanceName, 
		String ip, 
		String port, 
		String dataDirPath, 
		String profileConf, 
		String proFileFilePath
	) {
		// A supplied conf is changed in place rather than copied.
		Properties configuration = (conf != null) ? conf : new Properties();
		
		configuration.setProperty("instance.name", instanceName);
		configuration.setProperty("instance.port", port);
		configuration.setProperty("instance.ip", ip);
		
		// Data directory, service flag and profile choice are written only for the Realm Server
		// entry.
		if(NUM_RS.equals(propName)) {
			configuration.setProperty("data.dir", dataDirPath);
			configuration.setProperty("install.service", Boolean.toString(installAsService));
			
			// A named profile takes precedence; the custom file path is stored only when no
			// profile id is given, and neither key is written when both are blank.
			if(profileConf != null && !profileConf.trim().isEmpty()) {
				configuration.setProperty("instance.config.profile", profileConf);
			} else if(proFileFilePath != null && !proFileFilePath.trim().isEmpty()) {
				configuration.setProperty("instance.config.file", proFileFilePath);
			}
		}
		
		// The boolean result reports only whether persisting succeeded.
		return saveNUMConfiguration(propName, configuration);
	}
	
	/**
	 * Method to set persistent product configuration 
	 * 
	 * @param propName
	 * @param configuration
	 */
	private boolean saveNUMConfiguration(String propName, Properties configuration) {
		// Null becomes an empty Properties, so saving with no license still overwrites the
		// product's entry with an empty configuration.
		if(configuration == null)
			configuration = new Properties();
		
		try {
			// Writes to the installer persistence store under the product name; a persistence
			// failure is logged and reported as false.
			installerAccess.getInstallerPersist().setProductConfiguration(propName, configuration);
			
			return true;
		} catch (InstallerPersistException e) {
			DebugLog.debug(12, "Could not store product configuration.\nReason: " + e.getMessage());
		}
		
		return false;
	}
	
	
// ============================ Overrides =======================================
	/**
	 * Method where all panels were stored and initial localization
	 * used to decide which panel should be displayed
	 * 
	 */	
	@Override
	public boolean beginPanel(boolean install) {
		// Returning false tells the wizard not to show this panel; the same happens further down
		// when neither layout applies.
		if(!install)
			return false;			// no need to configure product if 'uninstall' is about to be executed
		
		boolean hasToShowPanel1 = false;
		boolean hasToShowPanel2 = false;
		boolean hasToShowPanel3 = false;
		// These checks find products already installed locally; an existing local product
		// suppresses its part of the panel.
		boolean hasLocalRS = hasInstalled(NUM_RS);
		boolean hasLocalEM = hasInstalled(NUM_EM);
		boolean hasLocalTA = hasInstalled(NUM_TA);
		
		// ================= Installation properties init and set right resource bundle =================
		isEMSelected = isSelectedForInstall(NUM_EM);
		isTASelected = isSelectedForInstall(NUM_TA);
		// Completes the bundle name from the prefix held in the field.
		resourceBundle += NUM_RS + "InstallMessages";
		ipp = installerAccess.getInstallerProductProps();
		String productsRS[] = InstallerUtils.findRemoteProducts(installerAccess, NUM_RS, true, false);
		
		if(productsRS != null && productsRS.length > 0) {
			isRealmServerSelected = true;
			productID = productsRS[0];
		}
		
		// product install dir
		numInstallDir = ipp.productInstallDir(productID, false, true);
		String numPath = ipp.getProp(productID, INSTALL_DIR);
		
		if(numPath != null && !numPath.trim().isEmpty())
			numInstallDir = numInstallDir + File.separator + numPath;		
		
		// If a Realm Server is already installed locally, the server layout is never built; when
		// Enterprise Manager or Template Applications are selected, the client layout is used
		// against the existing instances instead.
		if(hasLocalRS)
			isRealmServerSelected = false;
		
		if(isRealmServerSelected && !hasLocalRS)
			hasToShowPanel1 = true;
		
		if(isEMSelected && !hasLocalEM)
			hasToShowPanel2 = true;
		
		if(isTASelected && !hasLocalTA)
			hasToShowPanel3 = true;
		
		// =================================================================================================
	
		try {
			// A ToolException is only logged; tools stays null and is still passed to the license
			// validator later.
			tools = InstallerToolsFactory.getTools(installerAccess);
		} catch(ToolException e) {
			DebugLog.debug(12, "Could not get instance of ITools interface.\nReason: " + e.getMessage());
		}
		
		// Server layout. Its component ids differ from the client layout's, and the
		// isRealmServerSelected branches elsewhere choose which set to read.
		if(isRealmServerSelected && hasToShowPanel1) {
			// Label with bold font
			addTextBlock(PRODUCT_LABEL_ID, PRODUCT_LABEL, null);
			setDisplayProp(PRODUCT_LABEL_ID, BOLD, TRUE);
			
			/*=========== Purpose components and properties ==========*/
			addCheckBox(PURPOSE_ID, true, false, PURPOSE, null);
			addIndex(PURPOSE_ID, FRESH_INSTALL_LABEL, null);
			addIndex(PURPOSE_ID, UPGRADE_LABEL, null);
			setIndex(PURPOSE_ID, 0);
			setDisplayProp(PURPOSE_ID, LEFT_I, "12");
			addSimplifiedActionListener(PURPOSE_ID, this);
					
			/*======== Prompt for path to License File ==========*/
			addFileChooser("NUMRealmServer.LicenseFile.text", true, false, "NUM.LicenseFile", null, null, null);
			setDisplayProp("NUMRealmServer.LicenseFile.text", "insetLeft", "15");
			
			/*======= Licence file path label ========*/
			addTextBlock("NUM.License.file.text.ID", "NUM.LicenseFile.text", null);
			setDisplayProp("NUM.License.file.text.ID", "insetLeft", "85");
			setDisplayProp("NUM.License.file.text.ID", "insetTop", "1");
			
			addPanel();
			
			/*==== Components for create new instance item ================*/
			addCheckBox(INSTANCE_CREATE_ID);
			addIndex(INSTANCE_CREATE_ID, INSTANCE_CREATE_LABEL, null);
			setDisplayProp(INSTANCE_CREATE_ID, LEFT_I, "13");
			setDisplayProp(INSTANCE_CREATE_ID, NOT_LAST, TRUE);
			addSimplifiedActionListener(INSTANCE_CREATE_ID, this);
			
			/*========= Simple separator string =====================================*/
			addSeparator();

			/*========= Added a panel for creation a new instance ===================*/
			addPanel();

			/*==== Prompt for Bindings to interface ================*/
			addComboBox(INTERFACE_BINDING_ID, true, INTERFACE_BINDING_LABEL, null, INTERFACE_BINDING_LABEL, null);
			
			// The combo items come from the host's interfaces at the moment the panel is built,
			// with the "all" entry first.
			List<String> ipAddressListField = getIPAddressesListOnHostStr();
			String ipAddressList[] = ipAddressListField.toArray(new String[ipAddressListField.size()]);

			for (int i = 0; i < ipAddressListField.size(); i++) {
				addIndex(INTERFACE_BINDING_ID, null, 
					new String[] { ipAddressList[i] }, null, null
				);
			}
			setDisplayProp(INTERFACE_BINDING_ID, LEFT_I, "37");
			
			/*========= Port Binding ===================*/
			addTextField(INTERFACE_PORT_ID, 11, INTERFACE_PORT_LABEL, null, null, null);
			setDisplayProp(INTERFACE_PORT_ID,NUMBER_TYPE, PORT);
			setDisplayProp(INTERFACE_PORT_ID, LEFT_I, "40");
			setDisplayProp(INTERFACE_PORT_ID, PORT_IN_USE_PRODUCT, "NUMRealmServer.displayName");
			setDisplayProp(INTERFACE_PORT_ID, PORT_RANGE_CHECK, TRUE);
			setDisplayProp(INTERFACE_PORT_ID, PORT_IN_USE_CHECK, YES_NO_Q);
			setDisplayProp(INTERFACE_PORT_ID, PORT_SHARED_CHECK, TRUE);
			
			/*========= Instance name field ===================*/
			addTextField(REALM_SERVER_NAME_ID, 16, REALM_SERVER_NAME, null, null, null);
			setDisplayProp(REALM_SERVER_NAME_ID, LEFT_I, "40");
			// Listening with textFieldUpdates on lets actionPerformed rebuild the data directory
			// as the name is typed.
			addSimplifiedActionListener(REALM_SERVER_NAME_ID, this);
			setDisplayProp(REALM_SERVER_NAME_ID, "textFieldUpdates", TRUE);

			/*====== UM Realm Server Data Directory ===========*/
			addFileChooser(DATA_DIRECTORY_ID, false, true, DATA_DIRECTORY_LABEL, null, null, null);
			setDisplayProp(DATA_DIRECTORY_ID, LEFT_I, "40");
			
			/*======= Profile Configuriton ===========*/
			addComboBox(PROFILE_ID, PROFILE_LABEL, null);
			// Each profile key becomes a combo item labeled by the message PROFILE_TXT_ITEM + key;
			// the custom item is appended last.
			profilesConf = getUMProfiles();
			
			for(String profileConf : profilesConf) {
				String profileItem = msg(PROFILE_TXT_ITEM + profileConf);
				addIndex(PROFILE_ID, null, new String[] { profileItem  });
			}
			
			addIndex(PROFILE_ID, CUSTOM_PROFILE_ITEM, null);
			setIndex(PROFILE_ID, 0);
			addSimplifiedActionListener(PROFILE_ID, this);
			
			/*====== Choose custom profile ===========*/
			addFileChooser(PROFILE_CUSTOM_ID, true, false, CUSTOM_PROFILE_LABEL, null, null, null);
			// The custom-profile chooser stays disabled until the last (custom) combo item is
			// picked.
			setEnabled(PROFILE_CUSTOM_ID, false);
			
			setIndex(INSTANCE_CREATE_ID, 0, hasInstance);
			
			/*======= Checkbox for UMRS a service after install ===========*/
			addCheckBox(REGISTER_CHECKBOX_ID, false, null, null);
			addIndex(REGISTER_CHECKBOX_ID, REGISTER_CHECKBOX_LABEL, new String[] { msgFrom(resourceBundle, "NUMRealmServer.displayName") });
			// The service checkbox starts in the state given by REGISTER_CHECKBOX_CHECKED;
			// endPanel reads any index other than -1 as checked.
			setIndex(REGISTER_CHECKBOX_ID, REGISTER_CHECKBOX_CHECKED);
			setDisplayProp(REGISTER_CHECKBOX_ID, LEFT_I, "40");
			
		} else if(hasToShowPanel2 || hasToShowPanel3) {
			// Label with bold font
			addTextBlock(ENT_MANAGER_TEMPLATES_ID, ENT_MANAGER_TEMPLATES_LABEL, null);
			setDisplayProp(ENT_MANAGER_TEMPLATES_ID, BOLD, TRUE);
			
			/*=========== Purpose components and properties ==========*/
			addCheckBox(PURPOSE_ID, true, false, PURPOSE, null);
			addIndex(PURPOSE_ID, FRESH_INSTALL_LABEL, null);
			addIndex(PURPOSE_ID, UPGRADE_LABEL, null);
			setIndex(PURPOSE_ID, 0);
			setDisplayProp(PURPOSE_ID, LEFT_I, "12");
			setDisplayProp(PURPOSE_ID, TOP_I, "5");
			addSimplifiedActionListener(PURPOSE_ID, this);
			
			/*========= Connection String =======*/
			addTextBlock(INSTANCE_CONNECTION_ID, true, INSTANCE_CONNECTION_LABEL, null);
			setDisplayProp(INSTANCE_CONNECTION_ID, LEFT_I, "4");
			setDisplayProp(INSTANCE_CONNECTION_ID, TOP_I, "5");
			
			/*========= UMRS instance to connect to =======*/
			addComboBox(CLIENT_PROFILE_ID, true, CLIENT_PROFILE_NAME, null, CLIENT_PROFILE_NAME, null);
			setDisplayProp(CLIENT_PROFILE_ID, LEFT_I, "40");
			addSimplifiedActionListener(CLIENT_PROFILE_ID, this);
			
			/*========= RNAME Connect =======*/
			addTextField(CLIENT_RNAME_ID, 20, CLIENT_RNAME_LABEL, null, null, null);
			setDisplayProp(CLIENT_RNAME_ID, LEFT_I, "40");
		} else {
			return false;
		}
		
		// Defaults are filled after the components exist, because initDefaults addresses them by
		// id.
		initDefaults();
		
		return true;
	}
	
	/**
	 * Method to retrieve profiles names
	 * 
	 * @return
	 */
	private List<String> getUMProfiles() {
		List<String> result = new ArrayList<String>();
		// Profiles come from a classpath resource holding key=value lines.
		InputStream fileStream = this.getClass().getClassLoader().getResourceAsStream(PROFILES_FILE);
		List<String> profiles = null;
		
		try(BufferedReader buffer = new BufferedReader(new InputStreamReader(fileStream))) {
			// Keeps lines that contain '=' and do not start with '#'; blank lines and comments are
			// dropped.
			profiles = buffer.lines()
					.filter(s -> s.contains("=") && !s.startsWith("#"))
					.collect(Collectors.toList());
		} catch (IOException e) {
			DebugLog.debug(12, "Could not get profile configurations.\nReason: " + e.getMessage());
		}
		
		if(profiles != null) {
			int index;
			
			for(String profileData : profiles) {
				index = profileData.indexOf('=');
				
				// The key is the text before the first '=', for example "small=Small profile"
				// gives "small". The filter above already guarantees the '=' is there.
				if(index >= 0) 
					result.add(profileData.substring(0, index));
			}
		}
	    
		return result;
	}
	
	
	/**
	 * Nothing runs here; all configuration work happens in endPanel.
	 */
	@Override
	public void executePanel(boolean install) {
		
	}
	
	/**
	 * Method, where user decide if he wants to proceed the wizard
	 * user get error messages if no correct field input
	 * 
	 */
	@Override
	public boolean endPanel(boolean install, boolean nextPressed) {
		// if click previous should go to the previous panel
		boolean hasErrors = false;	
		
		// Going back undoes any sudo daemon registration made by an earlier Next, on non-Windows
		// systems only, and accepts without validating.
		if(!nextPressed) {
			if(!DistManUtils.isAnyWindows())
				unregisterRSSudoActions();
			
			return true; 
		}
		
		// Stored configurations from a previous pass through this panel are wiped before anything
		// is rewritten, so choices that were undone do not survive.
		clearUMConfigurations();
		// Fresh install is purpose index 0; for the server layout the create-instance checkbox
		// must also be at index 0.
		boolean isCreateInstance = getIndex(PURPOSE_ID) == 0;
		
		if(isRealmServerSelected) {
			isCreateInstance &= getIndex(INSTANCE_CREATE_ID) == 0;
			int interfaceBindID = getIndex(INTERFACE_BINDING_ID);
			// A negative combo index (no selection) falls back to the text of entry 0.
			String interfaceBindIP = getIndexText(INTERFACE_BINDING_ID, (interfaceBindID < 0) ? 0 : interfaceBindID);
			String port = getText(INTERFACE_PORT_ID);
			String realmName = getText(REALM_SERVER_NAME_ID);
			String dataDir = getText(DATA_DIRECTORY_ID);
			String profileConfFile = getText(PROFILE_CUSTOM_ID);
			// Any index other than -1 means the single checkbox item is checked.
			installAsService = getIndex(REGISTER_CHECKBOX_ID) != -1;
			
			/*======== License file validation ==========*/
			String licenseText = getText("NUMRealmServer.LicenseFile.text");
			
			// License checks run only when validation applies and a path was entered; a blank
			// license is accepted.
			if(canValidate() && licenseText != null && !licenseText.trim().isEmpty()) {
				licenseText = licenseText.trim();
				
				// A missing file gets the message without its path argument, unlike the validator
				// errors below.
				if(!new File(licenseText).exists()) {
	                addErrorMessage(msg("NUM.LicenseFile.Missing.error"));
					hasErrors = true;
				} else {
					// license.file property validation				
					NUMLicenseValidator licenseValidator = new NUMLicenseValidator(licenseText, tools);
					// The validator result is checked against this product's version and turned
					// into a message, null when valid.
					int validateLicenseReturnCode = licenseValidator.validateLicense(getProductVersion());
					String licenseErrMsg = getLicenseErrorMsg(validateLicenseReturnCode, licenseText);
					
					if(licenseErrMsg != null) {
						addErrorMessage(licenseErrMsg);
						hasErrors = true;
					}
				}
			}

			/*========== Instance name validation==========*/
			if(isCreateInstance) {
				if(realmName != null && !realmName.trim().isEmpty()) {
					realmName = realmName.trim();
					
					try {
						if(DistManUtils.isAnyWindows()) {
							// Windows only: the start-menu shortcut path built from the folder,
							// group, realm name and formatted shortcut name must stay under
							// WIN_MAX_DIR_SIZE characters.
							StringBuilder numShortcut = new StringBuilder(WIN_INIT_MENU);
							numShortcut.append(installerAccess.getStartMenuFolder()).append(WIN_UM_ADMIN_GROUP);
							numShortcut.append(realmName).append(String.format(WIN_UM_EM_SHR, realmName));
							
							if(numShortcut.length() >= WIN_MAX_DIR_SIZE) {
								addErrorMessage(msg(INVALID_REALM_NAME_SIZE_ERROR_MESSAGE));
								hasErrors = true;
							}
						}
						
						// The realm name must fully match REALM_NAME_REGULAR_EXPRESSION, on every
						// platform.
						Pattern pattern = Pattern.compile(REALM_NAME_REGULAR_EXPRESSION);
						Matcher matcher = pattern.matcher(realmName);
						
						if(!matcher.matches()) {
							addErrorMessage(msg(INVALID_REALM_NAME_ERROR_MESSAGE));
							hasErrors = true;
						}
					} catch(PatternSyntaxException e) {
						// fake catch
					}
					
					// An instance already exists under that name when its server start script is
					// present; this is checked only if nothing failed so far.
					if(!hasErrors && canValidate()) {
						File realmNameDir = new File(numInstallDir, SERVER_DIR + File.separator + realmName);
						File checkRSFile = new File(realmNameDir, BIN_DIR + File.separator + (DistManUtils.isAnyWindows() ? NSERVER_WIN_FILE : NSERVER_UNX_FILE)); 
						
						if(checkRSFile.exists()) {
							addErrorMessage(msg(INVALID_REALM_NAME_ERROR_MESSAGE));
							hasErrors = true;
						}
					}
				} else {
					addErrorMessage(msg(MISSING_REALM_NAME_ERROR_MESSAGE));
					hasErrors = true;
				}
				
				/*========== Bindings validation ==========*/
				if(interfaceBindID == 0 && getIndexText(INTERFACE_BINDING_ID, 0).equals(interfaceBindIP)) {
					interfaceBindIP = ALL_IP;
				} else if(canValidate() && !checkIPAddressField(interfaceBindIP)) {
					addErrorMessage(msg(VALIDATE_INTERFACE_ERROR_ID));
					hasErrors = true;
				}
				
				if(dataDir != null && !dataDir.trim().isEmpty()) {
					/*========= Folder name validation ==========*/
					if(canValidate()) {
						dataDir = dataDir.trim();
						boolean isAnyWindows = DistManUtils.isAnyWindows();
						
						try {
							// The data directory must match the platform's path pattern; the same
							// pattern is reused below for the custom profile path.
							Pattern pattern = Pattern.compile((isAnyWindows) ? 
								DATA_DIR_REG_EXPR_WNT : 
								DATA_DIR_REG_EXPR_UNX
							);
							Matcher matcher = pattern.matcher(dataDir);
							if(!matcher.matches()) {
								addErrorMessage(msg(INSTALL_DATADIR_VALIDATE_ERROR_ID));
								hasErrors = true;
							} else {
								if(isAnyWindows) 
									dataDir = new File(dataDir).getAbsolutePath();
								
								String installDir = installerAccess.getInstallDir();
								
								// On other systems a directory outside the install tree must be
								// writable, judged by canWriteInDir on its nearest existing
								// ancestor.
								if(!isAnyWindows && !dataDir.startsWith(installDir) && !canWriteInDir(new File(dataDir))) {
									addErrorMessage(msg(INSTALL_DATADIR_VALIDATE_ERROR_ID));
									hasErrors = true;
								}
							}
						} catch(PatternSyntaxException e) {
							// fake catch
						}
					}
				} else {
					addErrorMessage(msg(INSTALL_DATADIR_VALIDATE_ERROR_ID));
					hasErrors = true;
				}
			}
			
			// The custom item follows the profile items, so its index equals profilesConf.size().
			// This check runs even when no instance is being created.
			int profileConfIndex = getIndex(PROFILE_ID);
			boolean isCustomProfile = (profileConfIndex == profilesConf.size());
			String profileID = null;
			
			if(isCustomProfile) {
				if(profileConfFile != null && !profileConfFile.trim().isEmpty()) {
					if(canValidate()) {
						profileConfFile = profileConfFile.trim();
						boolean isAnyWindows = DistManUtils.isAnyWindows();
						
						try {
							Pattern pattern = Pattern.compile((isAnyWindows) ? 
								DATA_DIR_REG_EXPR_WNT : 
								DATA_DIR_REG_EXPR_UNX
							);
							Matcher matcher = pattern.matcher(profileConfFile);
							
							if(!matcher.matches()) {
								addErrorMessage(msg(INSTALL_PROFILE_VALIDATE_ERROR_ID));
								hasErrors = true;
							}
						} catch(PatternSyntaxException e) {
							// fake catch
						}
					}
				} else {
					addErrorMessage(msg(INSTALL_PROFILE_VALIDATE_ERROR_ID));
					hasErrors = true;
				}
			} else {
				// A built-in profile maps back to its key in profilesConf by the same index.
				profileID = profilesConf.get(profileConfIndex);
			}
			
			// Nothing is stored or published while any error was reported; the method still
			// returns true.
			if(!hasErrors) {
				Properties config = null;
				
				// The license is published and seeds the Realm Server configuration only when
				// entered.
				if(licenseText != null && !licenseText.trim().isEmpty()) {
					setGlobalVar("NUM.License.file.Var", licenseText);
					config = storeNUMConfiguration(licenseText);
				}
				
				if(isCreateInstance) {
					setGlobalVar(INTERFACE_BINDING_IP_VAR, interfaceBindIP);
					setGlobalVar(INTERFACE_PORT_VAR, port);
					setGlobalVar(REALM_SERVER_NAME_VAR, realmName);
					setGlobalVar(DATA_DIRECTORY_VAR, dataDir);
					setGlobalVar(SERVICE_CREATE_VAR, String.valueOf(installAsService));
					
					if(isCustomProfile) {
						setGlobalVar(CUSTOM_PROFILE_VAR, profileConfFile);
					} else {
						setGlobalVar(PROFILE_CONF_VAR, profileID);
					}
					
					// config already holds license.file when a license was given, so the stored
					// Realm Server entry combines both.
					if(!storeNUMConfiguration(config, NUM_RS, realmName, interfaceBindIP, port, dataDir, profileID, profileConfFile)) {
						addErrorMessage("Could not store Realm Server configuraion.");
					}
					
					// Service registration through sudo applies only on non-Windows systems with
					// the service box checked, and happens after REALM_SERVER_NAME_VAR is set,
					// which registerRSSudoActions reads.
					if(!DistManUtils.isAnyWindows() && installAsService)
						registerRSSudoActions();
					
					// The client tools are pointed at the new instance's name, binding and port.
					if(isTASelected && !storeNUMConfiguration(NUM_TA, realmName, interfaceBindIP, port)) {
						addErrorMessage("Could not store Template Applications configuraion.");
					}
					
					if(isEMSelected && !storeNUMConfiguration(NUM_EM, realmName, interfaceBindIP, port)) {
						addErrorMessage("Could not store Enterprise Manager configuraion.");
					}
				} else {
					// Without a new instance, only the license (or an empty configuration) is
					// saved for the Realm Server.
					saveNUMConfiguration(NUM_RS, config);
				}
			}
		} else if(isCreateInstance) {
			// Client layout on a fresh install; with the upgrade purpose this branch is skipped
			// entirely.
			String clientProfile = getText(CLIENT_PROFILE_ID);

			/*========= CLient Profile name validation ==========*/
			if(clientProfile != null && !clientProfile.trim().isEmpty()) {
				if(canValidate()) {
					// A profile name is taken when the selected tool's start script already exists
					// under JAVA_DIR/<profile>/bin.
					File newClientProfileDir = new File(numInstallDir, JAVA_DIR + File.separator + clientProfile);
					File checkEMFile = new File(newClientProfileDir, BIN_DIR + File.separator + (DistManUtils.isAnyWindows() ? EM_WIN_FILE : EM_UNX_FILE)); 
					File checkTAFile = new File(newClientProfileDir, BIN_DIR + File.separator + (DistManUtils.isAnyWindows() ? TA_WIN_FILE : TA_UNX_FILE)); 
					
					if((isEMSelected && checkEMFile.exists()) || (isTASelected && checkTAFile.exists())) {
						addErrorMessage(msg(INVALID_CLIENT_PROFILE_VALIDATE_MESSAGE));
						hasErrors = true;
					}
				}
			} else {
				addErrorMessage(msg(INVALID_CLIENT_PROFILE_ERROR_MESSAGE));
				hasErrors = true;
			}
			
			/*======= RName validation ==========*/
			String clientRName = getText(CLIENT_RNAME_ID);
			// The connection string must fully match RNAME_REGULAR_EXPRESSION; group 2 is used as
			// the adapter host and group 3 as the port.
			Pattern pattern = Pattern.compile(RNAME_REGULAR_EXPRESSION);
			Matcher matcher = pattern.matcher(clientRName);
			
			if(!matcher.matches()) {
				addErrorMessage(msg(INVALID_RNAME_ERROR_MESSAGE));
				hasErrors = true;
			}
			
			if(!hasErrors) {
				String adapter = matcher.group(2);
				
				// The local host name is turned back into the loopback IP, reversing the rewrite
				// made in getRealmInstances.
				if(LOCALHOST_STR.equals(adapter)) {
					adapter = LOCALHOST_IP_STR;
				}
				
				String port = matcher.group(3);
				
				// Global Vars
				setGlobalVar(CLIENT_PROFILE_NAME_VAR, clientProfile);
				setGlobalVar(CLIENT_RNAME_VAR, clientRName);
				setGlobalVar(INTERFACE_BINDING_IP_VAR, adapter);
				setGlobalVar(INTERFACE_PORT_VAR, port);
				
				// Custom Properties
				if(isTASelected && !storeNUMConfiguration(NUM_TA, clientProfile, adapter, port)) {
					addErrorMessage("Could not store Template Applications configuraion.");
				}
				
				if(isEMSelected && !storeNUMConfiguration(NUM_EM, clientProfile, adapter, port)) {
					addErrorMessage("Could not store Enterprise Manager configuraion.");
				}
			}
		}
		
		// Published on every Next, whichever layout was shown and whether or not errors were
		// reported.
		setGlobalVar(INSTANCE_CREATE_VAR, String.valueOf(isCreateInstance));
		
		// Always true; validation failures are only reported through addErrorMessage.
		return true;
	}
	
	/**
	 * For the Realm Server, Template Applications and Enterprise Manager in turn, any non-empty
	 * stored configuration is cleared and saved back empty; the first persistence failure stops
	 * the rest and is logged.
	 */
	private void clearUMConfigurations() {
		try {
			Properties props = installerAccess.getInstallerPersist().getProductConfiguration(NUM_RS);
			
			if(props.size() > 0) {
				props.clear();
				installerAccess.getInstallerPersist().setProductConfiguration(NUM_RS, props);
			}
			
			props = installerAccess.getInstallerPersist().getProductConfiguration(NUM_TA);
			
			if(props.size() > 0) {
				props.clear();
				installerAccess.getInstallerPersist().setProductConfiguration(NUM_TA, props);
			}
			
			props = installerAccess.getInstallerPersist().getProductConfiguration(NUM_EM);
			
			if(props.size() > 0) {
				props.clear();
				installerAccess.getInstallerPersist().setProductConfiguration(NUM_EM, props);
			}
		} catch (InstallerPersistException e) {
			DebugLog.debug(12, "Could not store product configuration.\nReason: " + e.getMessage());
		}
	}
	
	/**
	 * Method that decides whether user can change property or not
	 * Based on first approach and install mode
	 * 
	 * @param done
	 * @return
	 */
	private boolean canChange(boolean done) {
		// Changes that overwrite user input are allowed for interactive installs, either before
		// the user has finished with the panel or always in console mode.
		return (!done || installerAccess.isConsoleInstall()) && installerAccess.isInteractiveInstall();
	}
	
	
	/*============ Simplified interface for handling actions from wizard components =============*/
	@Override
	public boolean actionPerformed(String id, Object event, boolean install, boolean done) {
		if(install) {
			boolean isCustomProfile = false;
			
			// The custom profile is the last combo item, which matches profilesConf.size() from
			// beginPanel.
			if(isRealmServerSelected)
				isCustomProfile = getIndex(PROFILE_ID) == (getSize(PROFILE_ID) - 1);
			
			if(PURPOSE_ID.equals(id)) {
				// Fresh install enables the instance fields only while hasInstance is true;
				// upgrade disables them all.
				boolean purpose = getIndex(PURPOSE_ID) == 0;
				
				if(isRealmServerSelected) {
					setEnabled(INSTANCE_CREATE_ID, purpose);
					setEnabled(INTERFACE_BINDING_ID, purpose && hasInstance);
					setEnabled(INTERFACE_PORT_ID, purpose && hasInstance);
					setEnabled(REALM_SERVER_NAME_ID, purpose && hasInstance);
					setEnabled(DATA_DIRECTORY_ID, purpose && hasInstance);
					setEnabled(PROFILE_ID, purpose && hasInstance);
					setEnabled(PROFILE_CUSTOM_ID, purpose && isCustomProfile && hasInstance);
					setEnabled(REGISTER_CHECKBOX_ID, purpose && hasInstance);
					
					// The create-instance checkbox is reset to follow the purpose only while
					// canChange allows overwriting.
					if(canChange(done))
						setIndex(INSTANCE_CREATE_ID, 0, purpose && hasInstance);
				} else {
					setEnabled(CLIENT_PROFILE_ID, purpose);
					setEnabled(CLIENT_RNAME_ID, purpose);
				}
			} else if(REALM_SERVER_NAME_ID.equals(id) && canChange(done)) {
				// Keeps the data directory in step with the realm name, for example
				// numInstallDir/SERVER_DIR/<typed name>.
				String dir = numInstallDir + File.separator + SERVER_DIR + File.separator + getText(REALM_SERVER_NAME_ID);
				
				setText(DATA_DIRECTORY_ID, null, new String[] { dir });
			} else if(CLIENT_PROFILE_ID.equals(id) && canChange(done)) {
				String selectedClientProfile = getText(CLIENT_PROFILE_ID);
				// Instances without a parsed binding, and names not in the map, fall back to
				// CLIENT_RNAME_DEFAULT.
				String binding = clientBindings.get(selectedClientProfile);
				
				if(binding == null)
					binding = CLIENT_RNAME_DEFAULT;
				
				setText(CLIENT_RNAME_ID, null, new String[] { binding });
			} else if(INSTANCE_CREATE_ID.equals(id)) {
				// Updates the shared flag that the purpose handler also reads, so both handlers
				// agree on which fields may be enabled.
				hasInstance = getIndex(INSTANCE_CREATE_ID) == 0;
				
				if(isRealmServerSelected) {
					setEnabled(INTERFACE_BINDING_ID, hasInstance);
					setEnabled(INTERFACE_PORT_ID, hasInstance);
					setEnabled(REALM_SERVER_NAME_ID, hasInstance);
					setEnabled(DATA_DIRECTORY_ID, hasInstance);
					setEnabled(PROFILE_ID, hasInstance);
					setEnabled(PROFILE_CUSTOM_ID, hasInstance && isCustomProfile);
					setEnabled(REGISTER_CHECKBOX_ID, hasInstance);
				} else {
					setEnabled(CLIENT_PROFILE_ID, hasInstance);
					setEnabled(CLIENT_RNAME_ID, hasInstance);
				}
			} else if(PROFILE_ID.equals(id)) {
				// Only the custom (last) profile item enables the file chooser.
				setEnabled(PROFILE_CUSTOM_ID, isCustomProfile);
			}
		}
		
		// Every event is accepted; uninstall events are ignored.
		return true;
	}


	/**
	 * Method to register daemon sudo actions
	 */
	private void registerRSSudoActions() {
		// Register Sudo Actions
		DebugLog.debug("registerSudoActions: ENTER");
		// The service base name below is NUM_SERVICE_NAME_START followed by the major and minor
		// parts of the selected server's version; for "9.9.0.0.0.0" it appends "99".
		setBusyCursor(true);
		
		// Get the product canonical name to use for sudo actions methods
		String baseName = NUM_SERVICE_NAME_START +
			getProdVersionMajor(getRemoteProductFullVersion(NUM_RS)) +
			getProdVersionMinor(getRemoteProductFullVersion(NUM_RS));
		
		// Uses the realm name that endPanel published just before calling this method to locate
		// the instance's bin directory and its daemon script.
		String binPath = numInstallDir + File.separator + SERVER_DIR + File.separator + 
			(String) getGlobalVar(REALM_SERVER_NAME_VAR) + File.separator + BIN_DIR;
		
		// The registration script lives in the installation's common bin directory.
		File commonBinDir = new File(installerAccess.getInstallDir(), "common" + File.separator + BIN_DIR);
		String regDaemonScript = new File(commonBinDir, REGISTER_DAEMONS_SCRIPT).getAbsolutePath();
		String daemonFile = binPath + File.separator + LNX_SERVER_DAEMON_SCRIPT;
		
		ISAGEnvironmentManager sagEnvManager = installerAccess.getSAGEnvironmentManager();
		ISAGEnvironment sagEnv = sagEnvManager.getEnvironment(installerAccess.getInstallDir());
		// The installer environment id is passed to the script with -i.
		int installerID = sagEnv.getID();
		
		String userName = System.getProperty("user.name");
		String[] products = InstallerUtils.findRemoteProducts(installerAccess, NUM_RS, true, false);
		if (products != null && products.length > 0) {
			String productId = products[0];
			DebugLog.debug("Installing NUMRealmServer with canonical name " + productId);
			
			// Register UNIX daemon
			ISudoActionsManager sudoManager = installerAccess.getSudoActionsManager();
			
			try {
				// Flag true: the register script gets the daemon file, the current user name, the
				// service base name and the environment id, run through /bin/sh.
				sudoManager.addScript(productId, true, new String[] { "/bin/sh", regDaemonScript + " -f " + daemonFile + " -u " + userName + " -n " + baseName + " -i " + installerID });
				// Flag false: the same script with -r and the daemon file.
				sudoManager.addScript(productId, false, new String[] { "/bin/sh", regDaemonScript + " -r  -f " + daemonFile });
			} catch (IllegalArgumentException iae) {
				// An IllegalArgumentException from either call is logged with its stack trace; the
				// cursor is cleared and the method then exits normally.
				setBusyCursor(false);
				
				DebugLog.debug(12, "Could not register UNIX daemon: registerSudoActions: " + iae.getMessage());
				DebugLog.printStackTrace(iae);
			}
		}
		
		setBusyCursor(false);
		DebugLog.debug("registerSudoActions: EXIT");
	}

	/**
	 * Method to unregister daemon sudo actions
	 */
	private void unregisterRSSudoActions() {
		// Without a sudo manager nothing can be undone; this is logged and the method returns.
		ISudoActionsManager sudoManager = installerAccess.getSudoActionsManager();
		
		if(sudoManager == null) {
			DebugLog.debug(12, "Could not unregister sudo actions.");
			
			return;
		}
		
		// Every recorded action for the first selected Realm Server product is removed, whatever
		// registered it.
		String[] products = InstallerUtils.findRemoteProducts(installerAccess, NUM_RS, true, false);
		
		if (products != null && products.length > 0) {
			String productId = products[0];
			DebugLog.debug("Installing NUMRealmServer with canonical name " + productId);
			
			// remove previous actions
			sudoManager.removeProductActions(productId);
		}
	}

	/*================================= Helper methods to operate with product names and versions ============================================*/
	/**
	 * Returns the major version of the remote product.
	 * 
	 * @param pFullVer Full version string (e.g. <code>9.9.0.0.0.0</code>).
	 * @return String representing major version.
	 */
	protected String getProdVersionMajor(String pFullVer) {
		// Text before the first dot, for example "10" from "10.5.0".
		return pFullVer.split("\\.")[0];
	}

	/**
	 * Returns the minor version of the remote product.
	 * 
	 * @param pFullVer Full version string (e.g. <code>9.9.0.0.0.0</code>).
	 * @return String representing minor version.
	 */
	protected String getProdVersionMinor(String pFullVer) {
		// Text after the first dot up to the second; the version needs at least two dot-separated
		// parts.
		return pFullVer.split("\\.")[1];
	}
	
	/**
	 * Returns the full version of the enabled remote product
	 * with the given node name
	 * 
	 */
	protected String getRemoteProductFullVersion(String productProp) {
		// Scans every enabled remote product; when several share the node name, the last one wins,
		// and with no match null is passed to productVersionString.
		String[] remoteEnabledProducts = ipp.getEnabledRemoteProducts();
		String product = null;
		
		for(int i = 0; i < remoteEnabledProducts.length; i++) {
			if(productProp.equals(ipp.getNodeName(remoteEnabledProducts[i]))) 
				product = remoteEnabledProducts[i];
		}
		
		return ipp.productVersionString(product, installerAccess.getEncryptionLevel());
	}
	
	/**
	 * Returns the full version of the enabled local product
	 * with the given node name
	 * 
	 */
	protected String getLocalProductFullVersion(String productProp) {
		// Same scan as the remote version lookup, over locally installed enabled products.
		String[] localEnabledProducts = ipp.getEnabledLocalProducts();
		String product = null;
		
		for(int i = 0; i < localEnabledProducts.length; i++) {
			if(productProp.equals(ipp.getNodeName(localEnabledProducts[i]))) 
				product = localEnabledProducts[i];
		}
		
		return ipp.productVersionString(product, installerAccess.getEncryptionLevel());
	}
}
