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
	private InstallerProductProps ipp = null;
	private ITools tools = null;
	private HashMap<String, String> clientBindings = null;
	private String numInstallDir = null;
	private String productID = null;
	private boolean isRealmServerSelected = false;
	private boolean isEMSelected = false;
	private boolean isTASelected = false;
	private boolean hasInstance = true;
	boolean installAsService = false; 
	private List<String> profilesConf;
	
	private String resourceBundle = "com.zallador.num.install.";

	
	/**
	 * Handler that verifies if provided product 
	 * before installation was installed or not
	 *  
	 * @param productProp
	 * @return
	 */
	private boolean hasInstalled(String productProp) {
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
		if(installerAccess.isInstaller()) {
			String[] products = InstallerUtils.findRemoteProducts(installerAccess, productProp, true, false);
			
			if(products != null && products.length > 0) {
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
		if(ipaddress == null || ipaddress.trim().length() == 0)
			return false;
		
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
	    ipList.add(msg("NUM.Interface.Binding.item.ALL"));
	    
	    try {
	        for (Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces(); nets.hasMoreElements();) {
	            NetworkInterface netint = nets.nextElement();
	            
	            for (Enumeration<InetAddress> inetAddresses = netint.getInetAddresses(); inetAddresses.hasMoreElements();) {
	                InetAddress inetAddress = inetAddresses.nextElement();
	                
	                if(checkIPAddressField(inetAddress.getHostAddress()))
	                	ipList.add(inetAddress.getHostAddress());
	            }
	        }
	    }
	    catch (SocketException e) {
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
			String defaultDirectory = numInstallDir + File.separator + "server" + File.separator + "umserver";

			setText("NUMRealmServer.LicenseFile.text", null, null);
			setIndex("NUM.Interface.Binding.ID", 0);
			setText("NUM.Interface.Port.ID", null, new String[] {"9000"});
			setText("NUM.Realm.Server.Name.ID", null, new String[] {"umserver"});
			setText("NUM.Data.Dir.ID", null, new String[] {defaultDirectory});
		} else {
			List<String> instancesList = getRealmInstances();
			
			for(String instanceName : instancesList) {
				addIndex("NUM.Client.Profile.ID", null, new String[] { instanceName });
			}
			
			setIndex("NUM.Client.Profile.ID", 0);
			setText("NUM.Client.RNAME.ID", null, new String[] { "nsp://localhost:9000" });
		}

		setIndex("NUM.Instance.Create.ID", 0, hasInstance);
	}
	
	/**
	 * Getter to retrieve all instances
	 * from server directory
	 * 
	 * @return
	 */
	private List<String> getRealmInstances() {
		if(clientBindings == null) {
			clientBindings = new HashMap<String, String>();
		} else {
			clientBindings.clear();
		}
		
		List<String> instancesList = new ArrayList<String>();
		boolean isWindows = DistManUtils.isAnyWindows();
		
		if(numInstallDir != null) {
			File serverDir = new File(numInstallDir, "server");
			
			if(serverDir.exists()) {
				File[] files = serverDir.listFiles();			

				for(File file : files) {
					String directoryName = file.getName();
					
					if(file.isDirectory() && !"templates".equals(directoryName)) {
						String binding = null;
						String port = null;
						File instanceConfFile = new File(file, "bin" + File.separator + (isWindows ? "env.bat" : "env.sh"));
						
						if(instanceConfFile.exists()) {
							BufferedReader br = null;
							String line = null;
							int index;
							
							try {
								br = new BufferedReader(new FileReader(instanceConfFile));
							    
							    while((line = br.readLine()) != null) {
							    	if(line.trim().startsWith(isWindows ? "SET NSP_ADAPTER" : "NSP_ADAPTER")) {
							    		index = line.indexOf('=');
							    		
								        if(index > 0) {
								        	binding = line.substring(index + 1).trim();
								        	
								        	if(binding != null && !binding.isEmpty()) {
									        	index = binding.indexOf(';');
									        	
									        	if(index > 0)
									        		binding = binding.substring(0, index).trim();
								        	}
								        }
							        } else if(line.trim().startsWith(isWindows ? "SET NSP_PORT" : "NSP_PORT")) {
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
						
						if(binding != null && port != null) {
							if("127.0.0.1".equals(binding) || "0.0.0.0".equals(binding))
								binding = "localhost";
							
							clientBindings.put(directoryName, "nsp://" + binding + ':' + port);
						}
						
						if("umserver".equals(directoryName)) {
							instancesList.add(0, directoryName); 
						} else {
							instancesList.add(directoryName);
						}
					}
				}
			}
		}
		
		if(instancesList.isEmpty()) {
			clientBindings.put("umserver", "nsp://localhost:9000");
			instancesList.add("umserver");
		}
		
		return instancesList;
	}

	/**
	 * Method that gets product version
	 * 	
	 * @return
	 */
	private String getProductVersion() {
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
				return msg("NUM.LicenseFile.WrongOS.error",  new String[] { strLicenseFile, DistManUtils.getPlatformDescription(DistManUtils.pkgString()) });
			
			case 10080012:
				return msg("NUM.LicenseFile.WrongVersion.error",  new String[] { strLicenseFile, getProductVersion() });
	
			default:
				return msg("NUM.LicenseFile.Wrong.error", new String[] { strLicenseFile, msgFrom(resourceBundle, "NUMRealmServer.displayName") });
		}
	}
	
	/**
	 * Displays error message
	 * 
	 * @param errMsg
	 */
	private void addErrorMessage(String errMsg) {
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
		if(testDir == null)
			return false;
		
		if(testDir.exists()) {
			try {
				File testTempFile = File.createTempFile("test", null, testDir);
				
				if(testTempFile.exists()) {
					if(!testTempFile.delete()) {
						testTempFile.deleteOnExit();
					}
					
					return true;
				}
			} catch (IOException e) {
				return false;
			}
		}
		
		return canWriteInDir(testDir.getParentFile());
	}
	
	/**
	 * Method to create global product configuration 
	 * holding the license file path
	 * 
	 * @param licensePath
	 */
	private Properties storeNUMConfiguration(String licensePath) {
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
	 * @param port
	 * @param ip
	 */
	private boolean storeNUMConfiguration(String propName, 
		String instanceName, 
		String port, 
		String ip
	) {
		return storeNUMConfiguration(null, propName, instanceName, port, ip, null, null, null);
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
		Properties configuration = (conf != null) ? conf : new Properties();
		
		configuration.setProperty("instance.name", instanceName);
		configuration.setProperty("instance.port", port);
		configuration.setProperty("instance.ip", ip);
		
		if("NUMRealmServer".equals(propName)) {
			configuration.setProperty("data.dir", dataDirPath);
			configuration.setProperty("install.service", Boolean.toString(installAsService));
			
			if(profileConf != null && !profileConf.trim().isEmpty()) {
				configuration.setProperty("instance.config.profile", profileConf);
			} else if(proFileFilePath != null && !proFileFilePath.trim().isEmpty()) {
				configuration.setProperty("instance.config.file", proFileFilePath);
			}
		}
		
		return saveNUMConfiguration(propName, configuration);
	}
	
	/**
	 * Method to set persistent product configuration 
	 * 
	 * @param propName
	 * @param configuration
	 */
	private boolean saveNUMConfiguration(String propName, Properties configuration) {
		if(configuration == null)
			configuration = new Properties();
		
		try {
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
		if(!install)
			return false;			// no need to configure product if 'uninstall' is about to be executed
		
		boolean hasToShowPanel1 = false;
		boolean hasToShowPanel2 = false;
		boolean hasToShowPanel3 = false;
		boolean hasLocalRS = hasInstalled("NUMRealmServer");
		boolean hasLocalEM = hasInstalled("NUMEnterpriseManager");
		boolean hasLocalTA = hasInstalled("NUMTemplateApplications");
		
		// ================= Installation properties init and set right resource bundle =================
		isEMSelected = isSelectedForInstall("NUMEnterpriseManager");
		isTASelected = isSelectedForInstall("NUMTemplateApplications");
		resourceBundle += "NUMRealmServer" + "InstallMessages";
		ipp = installerAccess.getInstallerProductProps();
		String productsRS[] = InstallerUtils.findRemoteProducts(installerAccess, "NUMRealmServer", true, false);
		
		if(productsRS != null && productsRS.length > 0) {
			isRealmServerSelected = true;
			productID = productsRS[0];
		}
		
		// product install dir
		numInstallDir = ipp.productInstallDir(productID, false, true);
		String numPath = ipp.getProp(productID, "installDirNUM");
		
		if(numPath != null && !numPath.trim().isEmpty())
			numInstallDir = numInstallDir + File.separator + numPath;		
		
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
			tools = InstallerToolsFactory.getTools(installerAccess);
		} catch(ToolException e) {
			DebugLog.debug(12, "Could not get instance of ITools interface.\nReason: " + e.getMessage());
		}
		
		if(isRealmServerSelected && hasToShowPanel1) {
			// Label with bold font
			addTextBlock("NUM.Product.Name.ID", "NUM.Product.Name", null);
			setDisplayProp("NUM.Product.Name.ID", "bold", "true");
			
			/*=========== Purpose components and properties ==========*/
			addCheckBox("NUM.Purpose.ID", true, false, "NUM.Purpose.text", null);
			addIndex("NUM.Purpose.ID", "NUM.FreshInstall.text", null);
			addIndex("NUM.Purpose.ID", "NUM.Upgrade.text", null);
			setIndex("NUM.Purpose.ID", 0);
			setDisplayProp("NUM.Purpose.ID", "insetLeft", "12");
			addSimplifiedActionListener("NUM.Purpose.ID", this);
					
			/*======== Prompt for path to License File ==========*/
			addFileChooser("NUMRealmServer.LicenseFile.text", true, false, "NUM.LicenseFile", null, null, null);
			setDisplayProp("NUMRealmServer.LicenseFile.text", "insetLeft", "15");
			
			/*======= Licence file path label ========*/
			addTextBlock("NUM.License.file.text.ID", "NUM.LicenseFile.text", null);
			setDisplayProp("NUM.License.file.text.ID", "insetLeft", "85");
			setDisplayProp("NUM.License.file.text.ID", "insetTop", "1");
			
			addPanel();
			
			/*==== Components for create new instance item ================*/
			addCheckBox("NUM.Instance.Create.ID");
			addIndex("NUM.Instance.Create.ID", "NUM.Instance.Create.label", null);
			setDisplayProp("NUM.Instance.Create.ID", "insetLeft", "13");
			setDisplayProp("NUM.Instance.Create.ID", "notLast", "true");
			addSimplifiedActionListener("NUM.Instance.Create.ID", this);
			
			/*========= Simple separator string =====================================*/
			addSeparator();

			/*========= Added a panel for creation a new instance ===================*/
			addPanel();

			/*==== Prompt for Bindings to interface ================*/
			addComboBox("NUM.Interface.Binding.ID", true, "NUM.Interface.Binding", null, "NUM.Interface.Binding", null);
			
			List<String> ipAddressListField = getIPAddressesListOnHostStr();
			String ipAddressList[] = ipAddressListField.toArray(new String[ipAddressListField.size()]);

			for (int i = 0; i < ipAddressListField.size(); i++) {
				addIndex("NUM.Interface.Binding.ID", null, 
					new String[] { ipAddressList[i] }, null, null
				);
			}
			setDisplayProp("NUM.Interface.Binding.ID", "insetLeft", "37");
			
			/*========= Port Binding ===================*/
			addTextField("NUM.Interface.Port.ID", 11, "NUM.Interface.Port", null, null, null);
			setDisplayProp("NUM.Interface.Port.ID","numberType", "port");
			setDisplayProp("NUM.Interface.Port.ID", "insetLeft", "40");
			setDisplayProp("NUM.Interface.Port.ID", "portInUseProduct", "NUMRealmServer.displayName");
			setDisplayProp("NUM.Interface.Port.ID", "portRangeCheck", "true");
			setDisplayProp("NUM.Interface.Port.ID", "portInUseCheck", "yesNoQuestion");
			setDisplayProp("NUM.Interface.Port.ID", "portSharedCheck", "true");
			
			/*========= Instance name field ===================*/
			addTextField("NUM.Realm.Server.Name.ID", 16, "NUM.Realm.Server.Name", null, null, null);
			setDisplayProp("NUM.Realm.Server.Name.ID", "insetLeft", "40");
			addSimplifiedActionListener("NUM.Realm.Server.Name.ID", this);
			setDisplayProp("NUM.Realm.Server.Name.ID", "textFieldUpdates", "true");

			/*====== UM Realm Server Data Directory ===========*/
			addFileChooser("NUM.Data.Dir.ID", false, true, "NUM.Data.Directory", null, null, null);
			setDisplayProp("NUM.Data.Dir.ID", "insetLeft", "40");
			
			/*======= Profile Configuriton ===========*/
			addComboBox("NUM.Profile.ID", "NUM.Profile.label", null);
			profilesConf = getUMProfiles();
			
			for(String profileConf : profilesConf) {
				String profileItem = msg("NUM.Profile.item." + profileConf);
				addIndex("NUM.Profile.ID", null, new String[] { profileItem  });
			}
			
			addIndex("NUM.Profile.ID", "NUM.Custom.Profile.item", null);
			setIndex("NUM.Profile.ID", 0);
			addSimplifiedActionListener("NUM.Profile.ID", this);
			
			/*====== Choose custom profile ===========*/
			addFileChooser("NUM.Profile.Custom.file", true, false, "NUM.Custom.Profile.label", null, null, null);
			setEnabled("NUM.Profile.Custom.file", false);
			
			setIndex("NUM.Instance.Create.ID", 0, hasInstance);
			
			/*======= Checkbox for UMRS a service after install ===========*/
			addCheckBox("NUMRegCheckbox", false, null, null);
			addIndex("NUMRegCheckbox", "NUM.Service.Register.Checkbox.label", new String[] { msgFrom(resourceBundle, "NUMRealmServer.displayName") });
			setIndex("NUMRegCheckbox", 1);
			setDisplayProp("NUMRegCheckbox", "insetLeft", "40");
			
		} else if(hasToShowPanel2 || hasToShowPanel3) {
			// Label with bold font
			addTextBlock("NUM.EntMgr.TemplApps.ID", "NUM.EntMgr.TemplApps", null);
			setDisplayProp("NUM.EntMgr.TemplApps.ID", "bold", "true");
			
			/*=========== Purpose components and properties ==========*/
			addCheckBox("NUM.Purpose.ID", true, false, "NUM.Purpose.text", null);
			addIndex("NUM.Purpose.ID", "NUM.FreshInstall.text", null);
			addIndex("NUM.Purpose.ID", "NUM.Upgrade.text", null);
			setIndex("NUM.Purpose.ID", 0);
			setDisplayProp("NUM.Purpose.ID", "insetLeft", "12");
			setDisplayProp("NUM.Purpose.ID", "insetTop", "5");
			addSimplifiedActionListener("NUM.Purpose.ID", this);
			
			/*========= Connection String =======*/
			addTextBlock("NUM.Instance.Connection.ID", true, "NUM.Connection.label", null);
			setDisplayProp("NUM.Instance.Connection.ID", "insetLeft", "4");
			setDisplayProp("NUM.Instance.Connection.ID", "insetTop", "5");
			
			/*========= UMRS instance to connect to =======*/
			addComboBox("NUM.Client.Profile.ID", true, "NUM.Client.Profile", null, "NUM.Client.Profile", null);
			setDisplayProp("NUM.Client.Profile.ID", "insetLeft", "40");
			addSimplifiedActionListener("NUM.Client.Profile.ID", this);
			
			/*========= RNAME Connect =======*/
			addTextField("NUM.Client.RNAME.ID", 20, "NUM.Client.RNAME", null, null, null);
			setDisplayProp("NUM.Client.RNAME.ID", "insetLeft", "40");
		} else {
			return false;
		}
		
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
		InputStream fileStream = this.getClass().getClassLoader().getResourceAsStream("profiles.prop");
		List<String> profiles = null;
		
		try(BufferedReader buffer = new BufferedReader(new InputStreamReader(fileStream))) {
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
				
				if(index >= 0) 
					result.add(profileData.substring(0, index));
			}
		}
	    
		return result;
	}
	
	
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
		
		if(!nextPressed) {
			if(!DistManUtils.isAnyWindows())
				unregisterRSSudoActions();
			
			return true; 
		}
		
		clearUMConfigurations();
		boolean isCreateInstance = getIndex("NUM.Purpose.ID") == 0;
		
		if(isRealmServerSelected) {
			isCreateInstance &= getIndex("NUM.Instance.Create.ID") == 0;
			int interfaceBindID = getIndex("NUM.Interface.Binding.ID");
			String interfaceBindIP = getIndexText("NUM.Interface.Binding.ID", (interfaceBindID < 0) ? 0 : interfaceBindID);
			String port = getText("NUM.Interface.Port.ID");
			String realmName = getText("NUM.Realm.Server.Name.ID");
			String dataDir = getText("NUM.Data.Dir.ID");
			String profileConfFile = getText("NUM.Profile.Custom.file");
			installAsService = getIndex("NUMRegCheckbox") != -1;
			
			/*======== License file validation ==========*/
			String licenseText = getText("NUMRealmServer.LicenseFile.text");
			
			if(canValidate() && licenseText != null && !licenseText.trim().isEmpty()) {
				licenseText = licenseText.trim();
				
				if(!new File(licenseText).exists()) {
	                addErrorMessage(msg("NUM.LicenseFile.Missing.error"));
					hasErrors = true;
				} else {
					// license.file property validation				
					NUMLicenseValidator licenseValidator = new NUMLicenseValidator(licenseText, tools);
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
							StringBuilder numShortcut = new StringBuilder("C:\\ProgramData\\Microsoft\\Windows\\Start Menu\\Programs\\");
							numShortcut.append(installerAccess.getStartMenuFolder()).append("\\Administration\\Universal Messaging Administration 10.7");
							numShortcut.append(realmName).append(String.format("\\Universal Messaging Enterprise Manager for %s 10.7", realmName));
							
							if(numShortcut.length() >= 258) {
								addErrorMessage(msg("NUM.Realm.Server.Name.Invalid.Size.error"));
								hasErrors = true;
							}
						}
						
						Pattern pattern = Pattern.compile("^[a-z0-9_][a-z0-9_-]*$");
						Matcher matcher = pattern.matcher(realmName);
						
						if(!matcher.matches()) {
							addErrorMessage(msg("NUM.Realm.Server.Name.Invalid.error"));
							hasErrors = true;
						}
					} catch(PatternSyntaxException e) {
						// fake catch
					}
					
					if(!hasErrors && canValidate()) {
						File realmNameDir = new File(numInstallDir, "server" + File.separator + realmName);
						File checkRSFile = new File(realmNameDir, "bin" + File.separator + (DistManUtils.isAnyWindows() ? "nserver.exe" : "nserver")); 
						
						if(checkRSFile.exists()) {
							addErrorMessage(msg("NUM.Realm.Server.Name.Invalid.error"));
							hasErrors = true;
						}
					}
				} else {
					addErrorMessage(msg("NUM.Realm.Server.Name.Missing.error"));
					hasErrors = true;
				}
				
				/*========== Bindings validation ==========*/
				if(interfaceBindID == 0 && getIndexText("NUM.Interface.Binding.ID", 0).equals(interfaceBindIP)) {
					interfaceBindIP = "0.0.0.0";
				} else if(canValidate() && !checkIPAddressField(interfaceBindIP)) {
					addErrorMessage(msg("NUM.Interface.validate.error"));
					hasErrors = true;
				}
				
				if(dataDir != null && !dataDir.trim().isEmpty()) {
					/*========= Folder name validation ==========*/
					if(canValidate()) {
						dataDir = dataDir.trim();
						boolean isAnyWindows = DistManUtils.isAnyWindows();
						
						try {
							Pattern pattern = Pattern.compile((isAnyWindows) ? 
								"^([a-zA-Z]:[\\\\|/])([^:*?\"<>|]*+){2,}$" : 
								"[^\0\\\\ ]+"
							);
							Matcher matcher = pattern.matcher(dataDir);
							if(!matcher.matches()) {
								addErrorMessage(msg("NUM.DataDir.validate.error"));
								hasErrors = true;
							} else {
								if(isAnyWindows) 
									dataDir = new File(dataDir).getAbsolutePath();
								
								String installDir = installerAccess.getInstallDir();
								
								if(!isAnyWindows && !dataDir.startsWith(installDir) && !canWriteInDir(new File(dataDir))) {
									addErrorMessage(msg("NUM.DataDir.validate.error"));
									hasErrors = true;
								}
							}
						} catch(PatternSyntaxException e) {
							// fake catch
						}
					}
				} else {
					addErrorMessage(msg("NUM.DataDir.validate.error"));
					hasErrors = true;
				}
			}
			
			int profileConfIndex = getIndex("NUM.Profile.ID");
			boolean isCustomProfile = (profileConfIndex == profilesConf.size());
			String profileID = null;
			
			if(isCustomProfile) {
				if(profileConfFile != null && !profileConfFile.trim().isEmpty()) {
					if(canValidate()) {
						profileConfFile = profileConfFile.trim();
						boolean isAnyWindows = DistManUtils.isAnyWindows();
						
						try {
							Pattern pattern = Pattern.compile((isAnyWindows) ? 
								"^([a-zA-Z]:[\\\\|/])([^:*?\"<>|]*+){2,}$" : 
								"[^\0\\\\ ]+"
							);
							Matcher matcher = pattern.matcher(profileConfFile);
							
							if(!matcher.matches()) {
								addErrorMessage(msg("NUM.Profile.validate.error"));
								hasErrors = true;
							}
						} catch(PatternSyntaxException e) {
							// fake catch
						}
					}
				} else {
					addErrorMessage(msg("NUM.Profile.validate.error"));
					hasErrors = true;
				}
			} else {
				profileID = profilesConf.get(profileConfIndex);
			}
			
			if(!hasErrors) {
				Properties config = null;
				
				if(licenseText != null && !licenseText.trim().isEmpty()) {
					setGlobalVar("NUM.License.file.Var", licenseText);
					config = storeNUMConfiguration(licenseText);
				}
				
				if(isCreateInstance) {
					setGlobalVar("NUM.Interface.IP.Var", interfaceBindIP);
					setGlobalVar("NUM.Interface.port.Var", port);
					setGlobalVar("NUM.Realm.Server.Var", realmName);
					setGlobalVar("NUM.Data.Dir.Var", dataDir);
					setGlobalVar("NUM.Service.Create.Var", String.valueOf(installAsService));
					
					if(isCustomProfile) {
						setGlobalVar("NUM.Custom.Profile.Var", profileConfFile);
					} else {
						setGlobalVar("NUM.Profile.Conf.VAR", profileID);
					}
					
					if(!storeNUMConfiguration(config, "NUMRealmServer", realmName, interfaceBindIP, port, dataDir, profileID, profileConfFile)) {
						addErrorMessage("Could not store Realm Server configuraion.");
					}
					
					if(!DistManUtils.isAnyWindows() && installAsService)
						registerRSSudoActions();
					
					if(isTASelected && !storeNUMConfiguration("NUMTemplateApplications", realmName, interfaceBindIP, port)) {
						addErrorMessage("Could not store Template Applications configuraion.");
					}
					
					if(isEMSelected && !storeNUMConfiguration("NUMEnterpriseManager", realmName, interfaceBindIP, port)) {
						addErrorMessage("Could not store Enterprise Manager configuraion.");
					}
				} else {
					saveNUMConfiguration("NUMRealmServer", config);
				}
			}
		} else if(isCreateInstance) {
			String clientProfile = getText("NUM.Client.Profile.ID");

			/*========= CLient Profile name validation ==========*/
			if(clientProfile != null && !clientProfile.trim().isEmpty()) {
				if(canValidate()) {
					File newClientProfileDir = new File(numInstallDir, "java" + File.separator + clientProfile);
					File checkEMFile = new File(newClientProfileDir, "bin" + File.separator + (DistManUtils.isAnyWindows() ? "nenterprisemgr.exe" : "nenterprisemgr")); 
					File checkTAFile = new File(newClientProfileDir, "bin" + File.separator + (DistManUtils.isAnyWindows() ? "nsubchan.exe" : "nsubchan")); 
					
					if((isEMSelected && checkEMFile.exists()) || (isTASelected && checkTAFile.exists())) {
						addErrorMessage(msg("NUM.Client.Profile.Validate.error"));
						hasErrors = true;
					}
				}
			} else {
				addErrorMessage(msg("NUM.Client.Profile.Invalid.error"));
				hasErrors = true;
			}
			
			/*======= RName validation ==========*/
			String clientRName = getText("NUM.Client.RNAME.ID");
			Pattern pattern = Pattern.compile("^(nsp|nhp|nsps|nhps)://(.+?):(\\d+)$");
			Matcher matcher = pattern.matcher(clientRName);
			
			if(!matcher.matches()) {
				addErrorMessage(msg("NUM.RName.Invalid.error"));
				hasErrors = true;
			}
			
			if(!hasErrors) {
				String adapter = matcher.group(2);
				
				if("localhost".equals(adapter)) {
					adapter = "127.0.0.1";
				}
				
				String port = matcher.group(3);
				
				// Global Vars
				setGlobalVar("NUM.Client.Profile.Var", clientProfile);
				setGlobalVar("NUM.Client.RNAME.Var", clientRName);
				setGlobalVar("NUM.Interface.IP.Var", adapter);
				setGlobalVar("NUM.Interface.port.Var", port);
				
				// Custom Properties
				if(isTASelected && !storeNUMConfiguration("NUMTemplateApplications", clientProfile, adapter, port)) {
					addErrorMessage("Could not store Template Applications configuraion.");
				}
				
				if(isEMSelected && !storeNUMConfiguration("NUMEnterpriseManager", clientProfile, adapter, port)) {
					addErrorMessage("Could not store Enterprise Manager configuraion.");
				}
			}
		}
		
		setGlobalVar("NUM.Instance.Create.Var", String.valueOf(isCreateInstance));
		
		return true;
	}
	
	private void clearUMConfigurations() {
		try {
			Properties props = installerAccess.getInstallerPersist().getProductConfiguration("NUMRealmServer");
			
			if(props.size() > 0) {
				props.clear();
				installerAccess.getInstallerPersist().setProductConfiguration("NUMRealmServer", props);
			}
			
			props = installerAccess.getInstallerPersist().getProductConfiguration("NUMTemplateApplications");
			
			if(props.size() > 0) {
				props.clear();
				installerAccess.getInstallerPersist().setProductConfiguration("NUMTemplateApplications", props);
			}
			
			props = installerAccess.getInstallerPersist().getProductConfiguration("NUMEnterpriseManager");
			
			if(props.size() > 0) {
				props.clear();
				installerAccess.getInstallerPersist().setProductConfiguration("NUMEnterpriseManager", props);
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
		return (!done || installerAccess.isConsoleInstall()) && installerAccess.isInteractiveInstall();
	}
	
	
	/*============ Simplified interface for handling actions from wizard components =============*/
	@Override
	public boolean actionPerformed(String id, Object event, boolean install, boolean done) {
		if(install) {
			boolean isCustomProfile = false;
			
			if(isRealmServerSelected)
				isCustomProfile = getIndex("NUM.Profile.ID") == (getSize("NUM.Profile.ID") - 1);
			
			if("NUM.Purpose.ID".equals(id)) {
				boolean purpose = getIndex("NUM.Purpose.ID") == 0;
				
				if(isRealmServerSelected) {
					setEnabled("NUM.Instance.Create.ID", purpose);
					setEnabled("NUM.Interface.Binding.ID", purpose && hasInstance);
					setEnabled("NUM.Interface.Port.ID", purpose && hasInstance);
					setEnabled("NUM.Realm.Server.Name.ID", purpose && hasInstance);
					setEnabled("NUM.Data.Dir.ID", purpose && hasInstance);
					setEnabled("NUM.Profile.ID", purpose && hasInstance);
					setEnabled("NUM.Profile.Custom.file", purpose && isCustomProfile && hasInstance);
					setEnabled("NUMRegCheckbox", purpose && hasInstance);
					
					if(canChange(done))
						setIndex("NUM.Instance.Create.ID", 0, purpose && hasInstance);
				} else {
					setEnabled("NUM.Client.Profile.ID", purpose);
					setEnabled("NUM.Client.RNAME.ID", purpose);
				}
			} else if("NUM.Realm.Server.Name.ID".equals(id) && canChange(done)) {
				String dir = numInstallDir + File.separator + "server" + File.separator + getText("NUM.Realm.Server.Name.ID");
				
				setText("NUM.Data.Dir.ID", null, new String[] { dir });
			} else if("NUM.Client.Profile.ID".equals(id) && canChange(done)) {
				String selectedClientProfile = getText("NUM.Client.Profile.ID");
				String binding = clientBindings.get(selectedClientProfile);
				
				if(binding == null)
					binding = "nsp://localhost:9000";
				
				setText("NUM.Client.RNAME.ID", null, new String[] { binding });
			} else if("NUM.Instance.Create.ID".equals(id)) {
				hasInstance = getIndex("NUM.Instance.Create.ID") == 0;
				
				if(isRealmServerSelected) {
					setEnabled("NUM.Interface.Binding.ID", hasInstance);
					setEnabled("NUM.Interface.Port.ID", hasInstance);
					setEnabled("NUM.Realm.Server.Name.ID", hasInstance);
					setEnabled("NUM.Data.Dir.ID", hasInstance);
					setEnabled("NUM.Profile.ID", hasInstance);
					setEnabled("NUM.Profile.Custom.file", hasInstance && isCustomProfile);
					setEnabled("NUMRegCheckbox", hasInstance);
				} else {
					setEnabled("NUM.Client.Profile.ID", hasInstance);
					setEnabled("NUM.Client.RNAME.ID", hasInstance);
				}
			} else if("NUM.Profile.ID".equals(id)) {
				setEnabled("NUM.Profile.Custom.file", isCustomProfile);
			}
		}
		
		return true;
	}


	/**
	 * Method to register daemon sudo actions
	 */
	private void registerRSSudoActions() {
		// Register Sudo Actions
		DebugLog.debug("registerSudoActions: ENTER");
		setBusyCursor(true);
		
		// Get the product canonical name to use for sudo actions methods
		String baseName = "sagnum" +
			getProdVersionMajor(getRemoteProductFullVersion("NUMRealmServer")) +
			getProdVersionMinor(getRemoteProductFullVersion("NUMRealmServer"));
		
		String binPath = numInstallDir + File.separator + "server" + File.separator + 
			(String) getGlobalVar("NUM.Realm.Server.Var") + File.separator + "bin";
		
		File commonBinDir = new File(installerAccess.getInstallDir(), "common" + File.separator + "bin");
		String regDaemonScript = new File(commonBinDir, "daemon.sh").getAbsolutePath();
		String daemonFile = binPath + File.separator + "nserverdaemon";
		
		ISAGEnvironmentManager sagEnvManager = installerAccess.getSAGEnvironmentManager();
		ISAGEnvironment sagEnv = sagEnvManager.getEnvironment(installerAccess.getInstallDir());
		int installerID = sagEnv.getID();
		
		String userName = System.getProperty("user.name");
		String[] products = InstallerUtils.findRemoteProducts(installerAccess, "NUMRealmServer", true, false);
		if (products != null && products.length > 0) {
			String productId = products[0];
			DebugLog.debug("Installing NUMRealmServer with canonical name " + productId);
			
			// Register UNIX daemon
			ISudoActionsManager sudoManager = installerAccess.getSudoActionsManager();
			
			try {
				sudoManager.addScript(productId, true, new String[] { "/bin/sh", regDaemonScript + " -f " + daemonFile + " -u " + userName + " -n " + baseName + " -i " + installerID });
				sudoManager.addScript(productId, false, new String[] { "/bin/sh", regDaemonScript + " -r  -f " + daemonFile });
			} catch (IllegalArgumentException iae) {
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
		ISudoActionsManager sudoManager = installerAccess.getSudoActionsManager();
		
		if(sudoManager == null) {
			DebugLog.debug(12, "Could not unregister sudo actions.");
			
			return;
		}
		
		String[] products = InstallerUtils.findRemoteProducts(installerAccess, "NUMRealmServer", true, false);
		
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
		return pFullVer.split("\\.")[0];
	}

	/**
	 * Returns the minor version of the remote product.
	 * 
	 * @param pFullVer Full version string (e.g. <code>9.9.0.0.0.0</code>).
	 * @return String representing minor version.
	 */
	protected String getProdVersionMinor(String pFullVer) {
		return pFullVer.split("\\.")[1];
	}
	
	/**
	 * Returns the full version of the enabled remote product
	 * with the given node name
	 * 
	 */
	protected String getRemoteProductFullVersion(String productProp) {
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
		String[] localEnabledProducts = ipp.getEnabledLocalProducts();
		String product = null;
		
		for(int i = 0; i < localEnabledProducts.length; i++) {
			if(productProp.equals(ipp.getNodeName(localEnabledProducts[i]))) 
				product = localEnabledProducts[i];
		}
		
		return ipp.productVersionString(product, installerAccess.getEncryptionLevel());
	}
}
