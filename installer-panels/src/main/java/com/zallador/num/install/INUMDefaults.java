/*
 * Holds the installer's shared constants as interface fields, which Java makes public, static and
 * final: a product version folded into Windows Start Menu paths, retry and wait numbers,
 * platform-specific directory, script and executable names, lookup keys for labels, stored
 * variables and error messages, layout attribute names, and regular expressions for names,
 * connection URLs and data directories. NUMEnterpriseManagerInstallPanel reads NUM_EM and
 * EM_INSTANCE without qualification. Every field is a compile-time constant, so its value is
 * copied into each class that reads it, and those classes must be recompiled after a change.
 */
package com.zallador.num.install;

/**
 * Defines constants used by the NUM installer
 *
 */
public interface INUMDefaults
{
    // Constants used by the installer
    public static final String PRODUCT_VER = "10.7";
    /**
     * Read together with OP_TIMEOUT_MSEC, 50 attempts of 500 ms each add up to 25,000 ms, or 25
     * seconds, if every attempt waits its full time.
     */
    public static final int OP_ATTEMPTS = 50;
    public static final int OP_TIMEOUT_MSEC = 500;
    public static final int WIN_MAX_DIR_SIZE = 258;
    
    /**
     * An absolute folder that starts at a drive letter and ends in a separator; each doubled
     * backslash in the literal is one backslash at run time.
     */
    public static final String WIN_INIT_MENU = "C:\\ProgramData\\Microsoft\\Windows\\Start Menu\\Programs\\";
    /**
     * PRODUCT_VER is concatenated at compile time, so the value ends in a space and 10.7; changing
     * PRODUCT_VER updates this and WIN_UM_EM_SHR together.
     */
    public static final String WIN_UM_ADMIN_GROUP = "\\Administration\\Universal Messaging Administration "+PRODUCT_VER;
    
    /**
     * Holds a %s placeholder: String.format(WIN_UM_EM_SHR, x) puts x where %s stands, ahead of the
     * space and 10.7, while unformatted use leaves the literal %s in the text.
     */
    public static final String WIN_UM_EM_SHR = "\\Universal Messaging Enterprise Manager for %s "+PRODUCT_VER; 
    
    // XML constants
    
    public static final String MAIN_SUBST                      = "main";
    /**
     * Short instance type tokens; NUMEnterpriseManagerInstallPanel passes EM_INSTANCE, the value
     * em, to createInstance.
     */
    public static final String RS_INSTANCE                     = "rs";
    public static final String TA_INSTANCE                     = "ta";
    public static final String EM_INSTANCE                     = "em";
    public static final String INSTALL_DIR                     = "installDirNUM";
    public static final String PRODUCT_NAME                    = "NUM";
    /**
     * Product property values: each panel returns one from getProductProp (NUM_EM in
     * NUMEnterpriseManagerInstallPanel), and Steps.add registers step errors under that value.
     */
    public static final String NUM_IM                          = "NUMInstanceManager";
    public static final String NUM_RS                          = "NUMRealmServer";
    public static final String NUM_EM                          = "NUMEnterpriseManager";
    public static final String NUM_TA                          = "NUMTemplateApplications";
    public static final String NUM_CL                          = "NUMClient";
    public static final String NUM_TD                          = "NUMTradespaceDemo";
    public static final String IM_DIR                          = "InstanceManager";
    public static final String TOOLS_DIR                       = "tools";
    public static final String SERVER_DIR                      = "server";
    public static final String TEMPLATES_DIR                   = "templates";
    public static final String BIN_DIR                         = "bin";
    public static final String JAVA_DIR                        = "java";
    public static final String DOC_DIR                         = "doc";
    public static final String LINKS_DIR                       = "links";
    public static final String LICENSE_FILE                    = "licence.xml";
    /**
     * Windows scripts carry the .bat suffix and Unix ones .sh; the register and unregister service
     * scripts exist here only in .bat form.
     */
    public static final String IM_WIN_SCRIPT                   = "ninstancemanager.bat";
    public static final String IM_UNX_SCRIPT                   = "ninstancemanager.sh";
    public static final String REGISTER_SERVICE_SCRIPT         = "registerService.bat";
    public static final String UNREGISTER_SERVICE_SCRIPT       = "unregisterService.bat";
    public static final String HANDLER_SERVICE_CONF            = "nserverdaemon.conf";
    public static final String PROFILE_TXT_ITEM                = "NUM.Profile.item.";

    // Resource bundle identifiers

    public static final String PRODUCT_LABEL_ID                 = "NUM.Product.Name.ID";
    public static final String LICENSE_FILE_CHOOSER_ID          = "NUMRealmServer.LicenseFile.text";
    public static final String LICENSE_FILE_TEXT_ID             = "NUM.License.file.text.ID";
    public static final String INTERFACE_BINDING_ID             = "NUM.Interface.Binding.ID";
    public static final String INTERFACE_PORT_ID                = "NUM.Interface.Port.ID";
    public static final String REALM_SERVER_ID                  = "NUM.Realm.Server.ID";
    public static final String PURPOSE_ID                       = "NUM.Purpose.ID";
    public static final String REALM_SERVER_NAME_ID             = "NUM.Realm.Server.Name.ID";
    public static final String DATA_DIRECTORY_ID                = "NUM.Data.Dir.ID";
    public static final String ENT_MANAGER_TEMPLATES_ID         = "NUM.EntMgr.TemplApps.ID";
    public static final String CLIENT_PROFILE_ID                = "NUM.Client.Profile.ID";
    public static final String CLIENT_RNAME_ID                  = "NUM.Client.RNAME.ID";
    public static final String INSTANCE_CREATE_ID               = "NUM.Instance.Create.ID";
    public static final String INSTANCE_CREATE_LBL_ID           = "NUM.Instance.Create.label.ID";
    public static final String INSTANCE_CREATE_TEXT_ID          = "NUM.Instance.Create.text.ID";
    public static final String INSTANCE_CONNECTION_ID           = "NUM.Instance.Connection.ID";
    public static final String PROFILE_ID                       = "NUM.Profile.ID";
    public static final String PROFILE_CUSTOM_ID                = "NUM.Profile.Custom.file";

    // Variables used throughout installation process
    
    public static final String LICENSE_FILE_VAR                 = "NUM.License.file.Var"; 
    /**
     * Each variable name ends in a Var suffix that keeps it apart from the matching label and ID
     * keys, e.g. INTERFACE_PORT_VAR against INTERFACE_PORT_LABEL and INTERFACE_PORT_ID;
     * PROFILE_CONF_VAR writes the suffix in capitals.
     */
    public static final String INTERFACE_BINDING_IP_VAR         = "NUM.Interface.IP.Var";
    public static final String INTERFACE_PORT_VAR               = "NUM.Interface.port.Var";
    public static final String REALM_SERVER_NAME_VAR            = "NUM.Realm.Server.Var";
    public static final String DATA_DIRECTORY_VAR               = "NUM.Data.Dir.Var";
    public static final String CUSTOM_PROFILE_VAR               = "NUM.Custom.Profile.Var";
    public static final String PROFILE_CONF_VAR                 = "NUM.Profile.Conf.VAR";
    public static final String CLIENT_PROFILE_NAME_VAR          = "NUM.Client.Profile.Var";
    public static final String CLIENT_RNAME_VAR                 = "NUM.Client.RNAME.Var";
    public static final String INSTANCE_CREATE_VAR              = "NUM.Instance.Create.Var";
    public static final String SERVICE_CREATE_VAR               = "NUM.Service.Create.Var";
    
    /**
     * Label keys often pair with the ID keys above by dropping the .ID suffix, as PRODUCT_LABEL
     * does against PRODUCT_LABEL_ID, but not every pair follows this: LICENSE_FILE_LABEL is
     * NUM.LicenseFile while LICENSE_FILE_TEXT_ID is NUM.License.file.text.ID.
     */
    public static final String PRODUCT_LABEL                    = "NUM.Product.Name";
    public static final String LICENSE_FILE_LABEL               = "NUM.LicenseFile";
    public static final String LICENSE_FILE_TEXT                = "NUM.LicenseFile.text";
    public static final String INTERFACE_BINDING_LABEL          = "NUM.Interface.Binding";
    public static final String INTERFACE_BINDING_ITEM_ALL       = "NUM.Interface.Binding.item.ALL";
    public static final String INTERFACE_PORT_LABEL             = "NUM.Interface.Port";
    /**
     * Kept as a String, so it needs Integer.parseInt before any numeric check; the same 9000 is
     * also typed out inside CLIENT_RNAME_DEFAULT, so changing one leaves the other as it was.
     */
    public static final String INTERFACE_PORT_DEFAULT           = "9000";
    public static final String PURPOSE                          = "NUM.Purpose.text";
    public static final String FRESH_INSTALL_LABEL              = "NUM.FreshInstall.text";
    public static final String UPGRADE_LABEL                    = "NUM.Upgrade.text";
    public static final String REALM_SERVER_NAME                = "NUM.Realm.Server.Name";
    /**
     * umserver passes REALM_NAME_REGULAR_EXPRESSION: u fits the first character class and mserver
     * the repeated one; CLIENT_PROFILE_NAME_DEFAULT holds the same text as a separate literal.
     */
    public static final String REALM_SERVER_NAME_DEAFULT        = "umserver";
    public static final String DATA_DIRECTORY_LABEL             = "NUM.Data.Directory";
    public static final String PROFILE_LABEL                    = "NUM.Profile.label";
    public static final String CUSTOM_PROFILE_LABEL             = "NUM.Custom.Profile.label";
    public static final String CUSTOM_PROFILE_ITEM              = "NUM.Custom.Profile.item";
    public static final String ENT_MANAGER_TEMPLATES_LABEL      = "NUM.EntMgr.TemplApps";
    public static final String INSTANCE_CONNECTION_LABEL        = "NUM.Connection.label";
    public static final String CLIENT_PROFILE_NAME              = "NUM.Client.Profile";
    public static final String CLIENT_PROFILE_NAME_DEFAULT      = "umserver";
    public static final String CLIENT_RNAME_LABEL               = "NUM.Client.RNAME";
    public static final String INSTANCE_CREATE_LABEL            = "NUM.Instance.Create.label";
    
    // Default values

    public static final String CLIENT_RNAME_DEFAULT             = "nsp://localhost:9000";
    
    // Error message IDs

    public static final String MISSING_LICENSE_FILE_ERROR_MESSAGE         = "NUM.LicenseFile.Missing.error";
    public static final String MISSING_REALM_NAME_ERROR_MESSAGE           = "NUM.Realm.Server.Name.Missing.error";
    public static final String INVALID_REALM_NAME_ERROR_MESSAGE           = "NUM.Realm.Server.Name.Invalid.error";
    public static final String INVALID_REALM_NAME_SIZE_ERROR_MESSAGE      = "NUM.Realm.Server.Name.Invalid.Size.error";
    public static final String INVALID_RNAME_ERROR_MESSAGE                = "NUM.RName.Invalid.error";
    public static final String INVALID_CLIENT_PROFILE_ERROR_MESSAGE       = "NUM.Client.Profile.Invalid.error";
    public static final String INVALID_CLIENT_PROFILE_VALIDATE_MESSAGE    = "NUM.Client.Profile.Validate.error";
    public static final String LICENSE_EXPIRED_ERROR_MESSAGE              = "NUM.LicenseFile.Expired.error";
    public static final String WRONG_VERSION_ERROR_MESSAGE                = "NUM.LicenseFile.WrongVersion.error";
    public static final String WRONG_OS_ERROR_MESSAGE                     = "NUM.LicenseFile.WrongOS.error";
    public static final String INVALID_LICENSE_FILE_ERROR_MESSAGE         = "NUM.LicenseFile.Invalid.error";
    public static final String WRONG_LICENSE_FILE_ERROR_MESSAGE           = "NUM.LicenseFile.Wrong.error";
    
    public static final String RS_CONFIG_VALIDATE_ERROR                   = "NUM.Config.panel.validate.error";
    public static final String VALIDATE_INTERFACE_ERROR_ID                = "NUM.Interface.validate.error";
    public static final String VALIDATE_PORT_ERROR_ID                     = "NUM.Inerface.port.error";
    public static final String INVALID_PORT_ERROR_ID                      = "NUM.Inerface.port.invalid.error";
    public static final String INSTALL_INTERFACE_VALIDATE_ERROR_ID        = "NUM.Interface.install.validate.error";
    public static final String INSTALL_PORT_VALIDATE_ERROR_ID             = "NUM.port.install.validate.error";
    public static final String INSTALL_PORT_INVALID_ERROR_ID              = "NUM.port.install.invalid.error";
    /**
     * Unlike the two INSTALL_PORT keys above it, this value starts with the NUM.Inerface.port
     * prefix shared with VALIDATE_PORT_ERROR_ID, which matters when searching the bundle.
     */
    public static final String INSTALL_PORT_EMPTY_ERROR_ID                = "NUM.Inerface.port.empty.error";
    public static final String INSTALL_DATADIR_VALIDATE_ERROR_ID          = "NUM.DataDir.validate.error";
    public static final String INSTALL_PROFILE_VALIDATE_ERROR_ID          = "NUM.Profile.validate.error";
    

    // Component attributes

    public static final String LEFT_I                           = "insetLeft";
    public static final String RIGHT_I                          = "insetRight";
    public static final String TOP_I                            = "insetTop";
    public static final String BOTTOM_I                         = "insetBottom";
    public static final String FOCUSABLE                        = "focusable";
    public static final String NUMBER_TYPE                      = "numberType";
    public static final String ANCHOR                           = "anchor";
    
    public static final String BOLD                             = "bold";
    /**
     * Text forms of booleans, equal to what Boolean.toString returns, so Boolean.parseBoolean
     * reads them back.
     */
    public static final String TRUE                             = "true";
    public static final String FALSE                            = "false";
    public static final String NOT_LAST                         = "notLast";
    
    // Anchors

    public static final String SOUTHEAST                        = "southeast";

    // Variables
    
    public static final String YES_NO_Q                         = "yesNoQuestion";
    public static final String PORT                             = "port";
    public static final String PORT_IN_USE_PRODUCT              = "portInUseProduct";
    public static final String PORT_RANGE_CHECK                 = "portRangeCheck";
    public static final String PORT_IN_USE_CHECK                = "portInUseCheck";
    public static final String PORT_SHARED_CHECK                = "portSharedCheck";
    /**
     * Same text as LOCALHOST_ALL_STR, but a separate literal, so editing one does not change the
     * other.
     */
    public static final String ALL_IP                           = "0.0.0.0";
    /**
     * Windows executable names add .exe to the Unix name, here and in the EM_ and TA_ file pairs
     * further down.
     */
    public static final String NSERVER_WIN_FILE                 = "nserver.exe";
    public static final String NSERVER_UNX_FILE                 = "nserver";
    public static final String NUM_SERVICE_NAME_START           = "sagnum";
    public static final String REGISTER_DAEMONS_SCRIPT          = "daemon.sh";
    public static final String LNX_SERVER_DAEMON_SCRIPT         = "nserverdaemon";
    public static final String LNX_SERVER_STOP_SCRIPT           = "nstopserver";

    public static final String NSP_PROTOCOL                     = "nsp://";
    public static final String LOCALHOST_STR                    = "localhost";
    public static final String LOCALHOST_IP_STR                 = "127.0.0.1";
    public static final String LOCALHOST_ALL_STR                = "0.0.0.0";
    /**
     * Lower-case letters, digits and underscores, with hyphens allowed after the first character
     * and at least one character needed: umserver and um_1-a match, while -um, UM and the empty
     * string do not.
     */
    public static final String REALM_NAME_REGULAR_EXPRESSION    = "^[a-z0-9_][a-z0-9_-]*$";
    public static final String RNAME_REGULAR_EXPRESSION         = "^(nsp|nhp|nsps|nhps)://(.+?):(\\d+)$";

    public static final String DATA_DIR_REG_EXPR_WNT            = "^([a-zA-Z]:[\\\\|/])([^:*?\"<>|]*+){2,}$";
    /**
     * Rejects a NUL character, a backslash or a space; with no anchors, whether /opt/my data fails
     * depends on whether it is applied through matches, which needs the whole text to fit, or
     * through find, which accepts any fitting stretch.
     */
    public static final String DATA_DIR_REG_EXPR_UNX            = "[^\0\\\\ ]+";
    public static final int REGISTER_CHECKBOX_CHECKED           = 1;
    public static final String REGISTER_CHECKBOX_ID             = "NUMRegCheckbox";
    public static final String GLOBAL_REG_CHECKBOX_ID           = "NUMRegGlobalCheckbox";

    public static final String REGISTER_CHECKBOX_LABEL          = "NUM.Service.Register.Checkbox.label";
    
    public static final String EM_WIN_FILE                      = "nenterprisemgr.exe";
    public static final String EM_UNX_FILE                      = "nenterprisemgr";
    public static final String TA_WIN_FILE                      = "nsubchan.exe";
    public static final String TA_UNX_FILE                      = "nsubchan";
    public static final String ENV_UNX_FILE                     = "env.sh";
    public static final String ENV_WIN_FILE                     = "env.bat";
    public static final String TOOLS_FOLDER                     = "NUM.StartMenu.Tools.folder";
    public static final String CLIENTS_FOLDER                   = "NUM.StartMenu.NirvanaClients.folder";
    public static final String CL_DOC_SCUT                      = "NUM.StartMenu.Doc.shortcut";
    public static final String INDEX_HTML_FILE                  = "index.html";
    /**
     * Carries its trailing colon inside the value, unlike the three display names below it.
     */
    public static final String INSTANCES                        = "Instances:";
    public static final String RS_NAME                          = "Realm Server";
    public static final String TA_NAME                          = "Template Applications";
    public static final String EM_NAME                          = "Enterprise Manager";
    public static final String ENV_UNX_PORT                     = "NSP_PORT";
    /**
     * The Windows forms prepend the batch-file SET keyword to the same names the Unix forms use
     * bare.
     */
    public static final String ENV_WIN_PORT                     = "SET NSP_PORT";
    public static final String ENV_UNX_ADAPTER                  = "NSP_ADAPTER";
    public static final String ENV_WIN_ADAPTER                  = "SET NSP_ADAPTER";
    public static final String PROFILES_FILE                    = "profiles.prop"; 
}
