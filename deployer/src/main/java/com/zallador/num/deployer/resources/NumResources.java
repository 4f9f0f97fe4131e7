/*
 * Maps numeric message codes to English message texts for a Universal Messaging deployment tool.
 * Each code is a public String constant, and the private two-column table pairs that code with a
 * text whose numbered placeholders ({0}, {1}, {2}) are filled by position with the arguments
 * supplied when the message is reported. getContents, declared by the supertype and overridden
 * here, returns that table, so the table decides what text a code yields. Constants named ERROR_
 * use codes 1000 to 1089. The remaining status, warning and progress texts use 1100 to 1152, plus
 * the single code 10.
 */
package com.zallador.num.deployer.resources;

/**
 * Adds no lookup logic of its own. Its only method is the getContents override, so how a code is
 * resolved and how its placeholders are filled depends on NumResourceManager.
 */
public class NumResources extends NumResourceManager
{

/**
 * Shorter than every other code and outside both numbered ranges. Its text has no placeholder, so
 * it takes no arguments.
 */
public static final String ACDL = "10";

/**
 * Codes are Strings, so a key matches only its exact characters: "01000" is not the same key as
 * "1000". With the arguments ("A7", "queue"), the text "Asset ID {0} is invalid for the asset type
 * {1}" becomes "Asset ID A7 is invalid for the asset type queue".
 */
public static final String ERROR_INVALID_ASSETID ="1000";
public static final String ERROR_INVALID_ASSETTYPE ="1001";
/**
 * Takes one argument, the location that could not be created. 1005 follows the same pattern for
 * folders.
 */
public static final String ERROR_FILE_NOT_CREATED ="1002";
/**
 * 1003 and 1004 both take the file as {0} and the exception message as {1}, in that order.
 */
public static final String ERROR_CREATING_ACDL ="1003";
public static final String ERROR_UNMARSHALLING ="1004";
public static final String ERROR_FOLDER_CREATION_FAILED ="1005";
/**
 * Takes a single argument, the realm, placed in {0}.
 */
public static final String ERROR_GETTING_REALM_CONNECTION = "1006";
/**
 * No placeholder, so any arguments passed with this code have nowhere to appear in the text.
 */
public static final String ERROR_PERSISTENCE_MANAGER_NOT_SET = "1007";
public static final String ERROR_PERSISTENCE_EXCP ="1008";
/**
 * 1009 and 1010 only say the ID is null or empty and carry no placeholder, so the rejected ID is
 * not shown in the message.
 */
public static final String ERROR_INVALID_CHECKPOINTID="1009";
public static final String ERROR_INVALID_DELIVERID="1010";
/**
 * 1011 to 1015, 1017 to 1020 and 1048 share one pattern: {0} is the realm and {1} is the exception
 * message.
 */
public static final String ERROR_GET_REALM_ACL="1011";
public static final String ERROR_GET_REALM_CONFIG="1012";
public static final String ERROR_GET_REALM_GPACL="1013";
public static final String ERROR_GET_INERFACES="1014";
public static final String ERROR_GET_SCHEDULES="1015";
/**
 * No constant here uses 1016, so the sequence jumps from 1015 to 1017.
 */
public static final String ERROR_GET_CHANNELS ="1017";
public static final String ERROR_GET_CHANNELJOIN ="1018";
public static final String ERROR_GET_QUEUE ="1019";
public static final String ERROR_GET_DATAGROUPS ="1020";
/**
 * Takes the asset type as its only argument. No constant uses 1022.
 */
public static final String ERROR_UNSUPPORTED_OPERATION="1021";
/**
 * 1023, 1025 and 1057 have no placeholders and report only that the list is empty.
 */
public static final String ERROR_EMPTY_ASSET_LIST ="1023";
/**
 * {0} is the reason text. 1030 uses the same single-reason pattern.
 */
public static final String ERROR_DELIVERASSETS ="1024";
public static final String ERROR_NO_ASSETS_TO_DELIVER="1025";
public static final String ERROR_INVALID_COMPOSITETYPE ="1026";
/**
 * 1027 takes only the exception message. 1028 takes three arguments: {0} and {1} are printed side
 * by side before the exception message in {2}.
 */
public static final String ERROR_DELETE_FAILURE ="1027";
public static final String ERROR_DELETE_ASSET_FAILURE ="1028";
public static final String ERROR_ACDL_DEPENDENCY_LIST ="1029";
/**
 * {0} is the reason. The missing-dependency variant 1054 instead takes the asset and the
 * dependency.
 */
public static final String ERROR_SIMULATEFAILED  ="1030";
/**
 * Fixed text with no placeholder.
 */
public static final String ERROR_MISSING_REALM_URL  ="1031";
/**
 * {0} is the deployment ID that was searched.
 */
public static final String ERROR_NO_ASSETS_FOUND_IN_DELIVERASSETS  ="1032";
/**
 * Despite the ERROR_ prefix, the text of 1033, and of 1042, says the existing channel or queue
 * will be modified. The text does not say the step stopped. {0} is the name and {1} is the realm.
 */
public static final String ERROR_CHANNEL_EXISTS  ="1033";
/**
 * 1034 and 1035 take three arguments: {0} is the ACL, and {1} and {2} are printed after "to the".
 */
public static final String ERROR_ADDING_ACL  ="1034";
public static final String ERROR_ADDING_GROUP_ACL  ="1035";
/**
 * 1036 to 1039 all take the data group as {0} and the exception message as {1}.
 */
public static final String ERROR_IMPORT_DATAGP_CONFLATIONATTR  ="1036";
public static final String ERROR_IMPORT_DATAGP_PUBLISHERS  ="1037";
public static final String ERROR_IMPORT_DATAGP_NESTED  ="1038";
public static final String ERROR_IMPORT_DATAGP  ="1039";
/**
 * Takes the interface as {0} and the exception message as {1}. 1041 takes only the exception
 * message.
 */
public static final String ERROR_IMPORT_INTERFACE   ="1040";
public static final String ERROR_IMPORT_INTERFACE_CONFIG  ="1041";
public static final String ERROR_QUEUE_EXISTS =  "1042";
/**
 * 1043, 1044 and 1045 take the schedule or ACL as {0} and the exception message as {1}.
 */
public static final String ERROR_IMPORT_SCHEDULE =  "1043";
public static final String ERROR_IMPORT_REALM_ACL =  "1044";
public static final String ERROR_IMPORT_REALM_GROUP_ACL =  "1045";
/**
 * Takes three arguments. With ("A", "B", "timeout"), the text reads "creating the join for [A]  >
 * [B]. The exception message is timeout."
 */
public static final String ERROR_IMPORT_JOIN =  "1046";
/**
 * Takes only the exception message. The groups being imported are not named.
 */
public static final String ERROR_IMPORT_SECURITY_GPS =  "1047";
public static final String ERROR_GET_SECURITYGPS =  "1048";
/**
 * 1049, 1050 and 1051 each take one argument, the exception message.
 */
public static final String  ERROR_ADDING_REALM_ACL=  "1049";
public static final String  ERROR_MODIFYING_REALM_ACL=  "1050";
public static final String  ERROR_SETTING_REALM_ACL=  "1051";
/**
 * 1052 and 1053 take the asset or cluster as {0} and the exception message as {1}.
 */
public static final String  ERROR_IMPORTING_ASSET   =  "1052";
public static final String  ERROR_IMPORT_CLUSTER   =  "1053";
public static final String  ERROR_SIMULATEFAILED_MISSING_DEP     =  "1054";
/**
 * The text speaks of exporting the asset. {0} is the asset and {1} is the reason.
 */
public static final String  ERROR_CHECKPOINT_FAILED     =  "1055";
/**
 * Takes only the exception message. The checkpoint itself is not named.
 */
public static final String  ERROR_ACTIVATECHECKPOINT_FAILED     =  "1056";
public static final String  ERROR_EMPTY_ARTIFACT_LIST     =  "1057";
/**
 * {0} is the checkpoint ID. Compare 1032, which reports on a deployment ID.
 */
public static final String  ERROR_NO_ASSETS_FOUND_IN_CHECKPOINT     =  "1058";
public static final String  ERROR_INVALID_PRODUCT_NAMESPACE     =  "1059";
/**
 * Fixed text naming the aliasName connection property. It takes no arguments.
 */
public static final String  ERROR_MISSING_ALIAS      =  "1060";
public static final String  ERROR_INVALID_TYPE      =  "1061";
/**
 * Although the constant name mentions a list, the text reports an interface ACL import. {0} is the
 * exception message.
 */
public static final String  ERROR_IMPORTING_VIA_LIST      =  "1062";
public static final String  ERROR_CREATING_PARTIAL_COMP      =  "1063";
/**
 * This row sits among the success rows in the table rather than with the other error rows. {0} is
 * the realm.
 */
public static final String  ERROR_USER_NOT_AUTH      =  "1064";
/**
 * Takes only the server. No exception message is included.
 */
public static final String  ERROR_PING_SERVER      =  "1065";
/**
 * 1066 and 1067 take the join as {0}. Their text states that the join will not be imported.
 */
public static final String ERROR_SRC_DOES_NOT_EXIST   =  "1066";
public static final String ERROR_TARGET_DOES_NOT_EXIST =  "1067";
/**
 * 1068 to 1073 take the realm as {0} and the exception message as {1}.
 */
public static final String ERROR_GET_CONNECTION_FACTORIES =  "1068";
public static final String ERROR_GET_TOPIC_CONNECTION_FACTORIES =  "1069";
public static final String ERROR_GET_QUEUE_CONNECTION_FACTORIES =  "1070";
public static final String ERROR_GET_XA_CONNECTION_FACTORIES =  "1071";
public static final String ERROR_GET_JNDI_TOPICS =  "1072";
public static final String ERROR_GET_JNDI_QUEUES =  "1073";
/**
 * 1074 to 1079 take the object name as {0} and the realm as {1}. These use the reverse order of
 * the 1068 to 1073 group.
 */
public static final String ERROR_CONNECTION_FACTORY_EXISTS =  "1074";
public static final String ERROR_TOPIC_CONNECTION_FACTORY_EXISTS =  "1075";
public static final String ERROR_QUEUE_CONNECTION_FACTORY_EXISTS =  "1076";
public static final String ERROR_XA_CONNECTION_FACTORY_EXISTS =  "1077";
public static final String ERROR_JNDI_TOPIC_EXISTS =  "1078";
public static final String ERROR_JNDI_QUEUE_EXISTS =  "1079";
/**
 * 1080, 1087 and 1088 each take one argument, the realm URL.
 */
public static final String ERROR_INITIALIZING_UM_SESSION =  "1080";
/**
 * 1081 to 1086 take the JNDI object name as {0} and the exception message as {1}.
 */
public static final String ERROR_BINDING_CONNECTION_FACTORY =  "1081";
public static final String ERROR_BINDING_TOPIC_CONNECTION_FACTORY =  "1082";
public static final String ERROR_BINDING_QUEUE_CONNECTION_FACTORY =  "1083";
public static final String ERROR_BINDING_XA_CONNECTION_FACTORY =  "1084";
public static final String ERROR_BINDING_JNDI_TOPIC =  "1085";
public static final String ERROR_BINDING_JNDI_QUEUE =  "1086";
public static final String ERROR_GETTING_UM_CONNECTION =  "1087";
public static final String ERROR_CLOSING_UM_CONNECTION =  "1088";
/**
 * Takes the configuration group as {0}. No constant uses 1090 to 1099, so informational codes
 * start at 1100.
 */
public static final String    ERROR_CONFIG_GROUP_NOT_FOUND = "1089";

/**
 * Takes two arguments printed side by side after "The". 1141 reports the same operation when the
 * asset is absent, with {0} as the asset kind and {1} as its name.
 */
public static final String DELETE_SUCCESS    ="1100";
/**
 * Takes three arguments: the dependency {0}, the asset {1}, and {2} for the dependency present on
 * the target.
 */
public static final String SIMULATESUCCESSFUL_DEPENDENCYEXISTSONTARGET   ="1101";
public static final String IMPORT_INTERFACE_SUCCESS    ="1102";
/**
 * Fixed text with no placeholder.
 */
public static final String IMPORT_INTERFACE_CONFIG_SUCCESS    ="1103";
/**
 * 1104, 1105 and 1106 each take a single name in {0}.
 */
public static final String IMPORT_SCHEDULE_SUCCESS     ="1104";
public static final String ADD_REALM_ACL_SUCCESS      ="1105";
public static final String ADD_REALM_GROUP_ACL_SUCCESS     ="1106";
/**
 * Takes source {0} and target {1}, like 1046. The text says the existing join is deleted and then
 * created again.
 */
public static final String JOIN_RECREATED  ="1107";
/**
 * Takes one argument, the join target.
 */
public static final String IMPORT_JOIN_SUCCESS  ="1108";
/**
 * 1109 takes the asset in {0}. 1129 below is the fixed-text variant with no argument.
 */
public static final String SIMULATEASSETSUCCESSFUL= "1109";
/**
 * 1110, 1111, 1112 and 1113 each take one configuration item or group name in {0}.
 */
public static final String CANNOT_FIND_CONFIG= "1110";
public static final String READ_ONLY_CONFIG= "1111";
public static final String DEPRECATED_CONFIG_GROUP= "1112";
public static final String CANNOT_FIND_CONFIG_GROUP= "1113";
/**
 * Takes two arguments: the plugin mount point as {0} and the name of the deprecated support as
 * {1}.
 */
public static final String CANNOT_FIND_PLUGIN_SUPPORT= "1114";
/**
 * No constant uses 1115 or 1116.
 */
public static final String CREATED_CHECKPOINT_SUCCESSFULLY= "1117";
/**
 * Text says the asset was skipped because it is not on the realm. {0} is the asset.
 */
public static final String MISSING_ASSET= "1118";
public static final String INTERFACENAME_ALREADY_EXISTS= "1119";
/**
 * Takes the port first as {0} and the interface name second as {1}. This is the reverse of 1119,
 * which takes only the name.
 */
public static final String INTERFACEPORT_ALREADY_EXISTS= "1120";
/**
 * 1121 and 1122 each take one argument naming what the partial binary or ACDL was built for.
 */
public static final String PARTIAL_BINARY_CREATION_SUCCESS= "1121";
public static final String PARTIAL_ACDL_CREATION_SUCCESS= "1122";
/**
 * 1123 and 1124 take three arguments: the ACL entry or subject as {0}, and {1} and {2} printed
 * side by side after it.
 */
public static final String  ADD_ACL_SUCCESS   = "1123";
public static final String  REPLACE_ACL_SUCCESS   = "1124";
/**
 * Takes two arguments printed side by side after "The". 1126 uses the same pair after "set for".
 */
public static final String  ASSET_CREATION_SUCCESS   = "1125";
public static final String  SET_ACL_SUCCESS   = "1126";
public static final String  SIMULATESUCCESSFUL= "1129";
/**
 * 1130 takes the realm and 1131 takes the configuration item, each as {0}.
 */
public static final String  IMPORT_CONFIG_SUCCESS   = "1130";
public static final String  IMPORT_CONFIG_ITEM_SUCCESS   = "1131";
/**
 * 1132 to 1136 each take the interface name as {0}. Their text directs the user to set the missing
 * value in Enterprise Manager.
 */
public static final String  MISSING_KEYSTORE   = "1132";
public static final String  MISSING_TRUSTSTORE   = "1133";
public static final String  MISSING_KEYSTORE_PWD   = "1134";
public static final String  MISSING_TRUSTSTORE_PWD   = "1135";
public static final String  MISSING_PRIVATE_PWD   = "1136";
/**
 * Takes the data group as {0}. The text says the group will be modified, not recreated.
 */
public static final String DATAGP_EXISTS   = "1137";
/**
 * Takes the schedule as {0}. The text tells the user to use a deletion set, since an existing
 * schedule is not replaced.
 */
public static final String SCHEDULE_EXISTS   = "1138";
/**
 * Takes the requested name as {0} and the name actually used as {1}.
 */
public static final String INTERFACE_CREATED_WITH_DIFFNAME   = "1140";
public static final String ASSET_NOT_DELETED   = "1141";
/**
 * Takes the member as {0} and the group as {1}. 1143 uses the same order, with the referenced
 * group first.
 */
public static final String REGISTERING_GP_MEMBER   = "1142";
public static final String ADDED_REF_GROUP   = "1143";
public static final String SRC_JOIN_MISSING   = "1144";
/**
 * 1145, 1146 and 1147 each take the security group as {0}. The text of 1146 reports a failure
 * despite its code range.
 */
public static final String REGISTERED_SECURITY_GP   = "1145";
public static final String MODIFY_GP_SUBJECT   = "1146";
public static final String SECURITY_GP_EXISTS   = "1147";
/**
 * Codes are not declared in numeric order: 1127, 1128 and 1139 come after 1147. Scan every
 * constant before choosing a new code. 1127 takes the publisher as {0} and the data group as {1}.
 */
public static final String ADDED_DATAGP_PUBLISHER   = "1127";
public static final String ADDED_NESTED_DATAGP   = "1128";
/**
 * Takes the cluster as {0}. The text says an existing cluster is deleted and created again.
 */
public static final String CLUSTER_EXISTS   = "1139";
public static final String CREATING_CLUSTER   = "1148";
/**
 * The text prints {1} before {0}, so callers pass the cluster first. With ("c1", "r2"), the text
 * becomes "Adding realm r2 to cluster c1."
 */
public static final String ADDING_CLUSTER_MEMBER   = "1149";
/**
 * 1148, 1150, 1151 and 1152 each take a single cluster or site name as {0}.
 */
public static final String CREATING_CLUSTER_NODE   = "1150";
public static final String CREATING_CLUSTER_SITE   = "1151";
public static final String CLUSTER_CREATED   = "1152";

 /**
  * Each row is a two-element pair {code, text}. The row order differs from the declaration order
  * above, so find a row by its key. Every constant declared in this class has a row. The final
  * field fixes only the array reference, so the rows themselves can still be changed.
  */
 private static final Object [][] _contents={
		 {ACDL, "Universal Messaging Solution Deployment"},
		 {ERROR_INVALID_ASSETID, "Asset ID {0} is invalid for the asset type {1}"},
		 {ERROR_INVALID_ASSETTYPE, "Asset type {0} is invalid."},
		 {ERROR_FILE_NOT_CREATED, "Cannot create file at location: {0}"},
		 {ERROR_CREATING_ACDL, "Error creating the ACDL for file {0}. The exception message is {1}."},
		 {ERROR_UNMARSHALLING, "Error unmarshalling the file {0}. The exception message is {1}."},
		 {ERROR_FOLDER_CREATION_FAILED,"Unable to create a folder at the location: {0}"},
		 {ERROR_GETTING_REALM_CONNECTION,"Unable to connect to the realm {0}."},
		 {ERROR_PERSISTENCE_MANAGER_NOT_SET,"Persistence Manager is not set."},
		 {ERROR_PERSISTENCE_EXCP,"Persistence Manager threw an exception: {0}"},
		 {ERROR_INVALID_CHECKPOINTID,"The checkpoint ID is null or empty"},
		 {ERROR_INVALID_DELIVERID,"The deployment ID for delivered artifact is null or empty"},		 
		 {ERROR_GET_REALM_ACL,"An error occurred while getting the realm ACL from the realm {0}. The exception message is {1}."},
		 {ERROR_GET_REALM_CONFIG,"An error occurred while getting the realm configuration from the realm {0}. The exception message is {1}."},
		 {ERROR_GET_REALM_GPACL,"An error occurred while getting the realm group ACL from the realm {0}. The exception message is {1}."},
		 {ERROR_GET_INERFACES,"An error occurred while getting the interfaces from the realm {0}. The exception message is {1}."},
		 {ERROR_GET_SCHEDULES,"An error occurred while getting the schedules from the realm {0}. The exception message is {1}."},
		 {ERROR_GET_CHANNELS,"An error occurred while getting the channels from the realm {0}. The exception message is {1}."},
		 {ERROR_GET_CHANNELJOIN,"An error occurred while getting the channel joins from the realm {0}. The exception message is {1}."},
		 {ERROR_GET_QUEUE,"An error occurred while getting the queues from the realm {0}. The exception message is {1}."},
		 {ERROR_GET_DATAGROUPS,"An error occurred while getting the data groups from the realm {0}. The exception message is {1}."},
		 {ERROR_GET_SECURITYGPS,"An error occurred while getting the security groups from the realm {0}. The exception message is {1}."},
		 
		 {ERROR_INVALID_ASSETID, "{0} is an invalid asset ID. "},
		 {ERROR_UNSUPPORTED_OPERATION, "The operation is not supported for the asset type {0} "},
		 {ERROR_EMPTY_ASSET_LIST, "The list of assets is empty or null"},
		 {ERROR_DELIVERASSETS, "An exception occurred while delivering assets. Reason:{0}"},
		 {ERROR_NO_ASSETS_TO_DELIVER, "The list containing the assets to be delivered is empty."},
		 {ERROR_INVALID_COMPOSITETYPE, "Composite type {0} is invalid."},
		 {ERROR_DELETE_FAILURE, "An exception occurred while deleting assets. The exception message is {0} "},
		 {ERROR_DELETE_ASSET_FAILURE, "An exception occurred while deleting {0} {1}.The exception message is {2}."},
		 {ERROR_ACDL_DEPENDENCY_LIST, "Could not create the Universal Messaging dependency list due to an exception:{0}."},
		 {ERROR_SIMULATEFAILED  ,"Asset simulation failed. Reason: {0}"},
		 {ERROR_MISSING_REALM_URL  ,"Realm url is required."},
		 {ERROR_NO_ASSETS_FOUND_IN_DELIVERASSETS  ,"No assets were found with the deployment ID {0}."},
		 {ERROR_CHANNEL_EXISTS  ,"The channel {0} already exists on the realm {1}. Some of its properties will be modified"},
		 {ERROR_ADDING_ACL  ,"An exception occurred while adding ACL {0} to the {1} {2}."},
		 {ERROR_ADDING_GROUP_ACL  ,"An exception occured while adding group ACL {0} to the {1} {2}."},
		 {ERROR_IMPORT_DATAGP_CONFLATIONATTR  ,"An exception occured while importing conflation attributes for data group {0}.The exception message is {1}."},
		 {ERROR_IMPORT_DATAGP_PUBLISHERS  ,"An exception occured while importing publishers for data group {0}. The exception message is {1}."},
		 {ERROR_IMPORT_DATAGP_NESTED  ,"An exception occured while importing nested groups for data group {0}.  The exception message is {1}."},
		 {ERROR_IMPORT_DATAGP  ,"An exception occured while importing data group {0}.The exception message is {1}."},
		 {ERROR_IMPORT_INTERFACE   ,"An exception occured while importing {0} interface. The exception message is {1}."},
		 {ERROR_IMPORT_INTERFACE_CONFIG  ,"An exception occured while creating interface configuration. The exception message is {0}."},
		 {ERROR_QUEUE_EXISTS   ,"The queue {0} already exists on the realm {1}. Some of its properties will be modified."},
		 {ERROR_IMPORT_SCHEDULE  ,"An exception occured while importing schedule {0}. The exception message is {1}."},
		 {ERROR_IMPORT_REALM_ACL  ,"An exception occured while importing realm ACL {0}. The exception message is {1}."},
		 {ERROR_IMPORT_REALM_GROUP_ACL  ,"An exception occurred while importing realm group ACL {0}. The exception message is {1}."},
		 {ERROR_IMPORT_JOIN     ,"An exception occured while creating the join for [{0}]  >  [{1}]. The exception message is {2}."},
		 {ERROR_IMPORT_SECURITY_GPS     ,"An exception occured while importing security groups. The exception message is {0}."},
		 {ERROR_ADDING_REALM_ACL     ,"An exception occured while adding realm ACL. The exception message is {0}"},
		 {ERROR_MODIFYING_REALM_ACL     ,"An exception occured while modifying realm ACL. The exception message is {0}"},
		 {ERROR_SETTING_REALM_ACL     ,"An exception occured while setting realm ACL. The exception message is {0}"},
		 {ERROR_IMPORTING_ASSET      ,"An exception occured while  importing asset {0}. The exception message is {1}"},
		 {ERROR_IMPORT_CLUSTER      ,"An exception occured while importing cluster {0}. The exception message is {1}."},
		 {ERROR_SIMULATEFAILED_MISSING_DEP  ,"Simulation of asset {0} failed due to missing dependency {1}."},
		 {ERROR_CHECKPOINT_FAILED,"Exporting the asset {0} failed. Reason:{1}"},
		 {ERROR_ACTIVATECHECKPOINT_FAILED,"An exception occurred while activating checkpoint. The exception message is {0}."},
		 {ERROR_INVALID_PRODUCT_NAMESPACE,"Invalid Product Namespace {0} entered."},
		 {ERROR_EMPTY_ARTIFACT_LIST ,"The list of artifacts is empty."},
		 {ERROR_NO_ASSETS_FOUND_IN_CHECKPOINT  ,"No assets were found for the checkpoint ID {0}."},
		 {ERROR_MISSING_ALIAS      ,"Connection property aliasName is required."},
		 {ERROR_INVALID_TYPE      ,"Invalid type {0} entered."},
		 {ERROR_IMPORTING_VIA_LIST      ,"An exception occurred while importing interface ACL. The exception message is {0}."},
		 {ERROR_CREATING_PARTIAL_COMP      ,"An exception occurred while creating partial composite for {0}.The exception message is {1}."},
		 {ERROR_PING_SERVER      ,"An exception occurred while pinging server {0}."},
		 {ERROR_SRC_DOES_NOT_EXIST      ,"The source channel for the join {0} does not exist. Deployer will not import the join."},
		 {ERROR_TARGET_DOES_NOT_EXIST      ,"The target channel or queue for the join {0} does not exist. Deployer will not import the join."},
		 {ERROR_CONNECTION_FACTORY_EXISTS   ,"The connection factory {0} already exists on realm {1}."},
		 {ERROR_TOPIC_CONNECTION_FACTORY_EXISTS   ,"The topic connection factory {0} already exists on realm {1}."},
		 {ERROR_QUEUE_CONNECTION_FACTORY_EXISTS   ,"The queue connection factory {0} already exists on realm {1}."},
		 {ERROR_XA_CONNECTION_FACTORY_EXISTS   ,"The XA connection factory {0} already exists on realm {1}."},
		 {ERROR_JNDI_TOPIC_EXISTS   ,"The JNDI topic {0} already exists on realm {1}."},
		 {ERROR_JNDI_QUEUE_EXISTS   ,"The JNDI queue {0} already exists on realm {1}."},
		 {ERROR_GET_CONNECTION_FACTORIES,"An error occurred while retrieving the connection factories from realm {0}. The exception message is {1}."},
		 {ERROR_GET_TOPIC_CONNECTION_FACTORIES,"An error occurred while retrieving the topic connection factories from realm {0}. The exception message is {1}."},
		 {ERROR_GET_QUEUE_CONNECTION_FACTORIES,"An error occurred while retrieving the queue connection factories from the realm {0}. The exception message is {1}."},
		 {ERROR_GET_XA_CONNECTION_FACTORIES,"An error occurred while getting the XA connection factories from realm {0}. The exception message is {1}."},
		 {ERROR_GET_JNDI_TOPICS,"An error occurred while retrieving the JNDI topics from realm {0}. The exception message is {1}."},
		 {ERROR_GET_JNDI_QUEUES,"An error occurred while retrieving the JNDI queues from realm {0}. The exception message is {1}."},
		 {ERROR_INITIALIZING_UM_SESSION,"Unable to initialize Universal Messaging session for the realm URL: {0}."},
		 {ERROR_BINDING_CONNECTION_FACTORY,"An exception occurred while binding JNDI connection factory {0}. The exception message is {1}."},
		 {ERROR_BINDING_TOPIC_CONNECTION_FACTORY,"An exception occurred while binding JNDI topic connection factory {0}. The exception message is {1}."},
		 {ERROR_BINDING_QUEUE_CONNECTION_FACTORY,"An exception occurred while binding JNDI queue connection factory {0}. The exception message is {1}."},
		 {ERROR_BINDING_XA_CONNECTION_FACTORY,"An exception occurred while binding JNDI XA connection factory {0}. The exception message is {1}."},
		 {ERROR_BINDING_JNDI_TOPIC,"An exception occurred while binding JNDI topic {0}. The exception message is {1}."},
		 {ERROR_BINDING_JNDI_QUEUE,"An exception occurred while binding JNDI queue {0}. The exception message is {1}."},
		 {ERROR_GETTING_UM_CONNECTION,"An error occurred while retrieving Universal Messaging connection for realm URL {0}."},
		 {ERROR_CLOSING_UM_CONNECTION,"An error occurred while closing Universal Messaging connection for realm URL {0}."},
		 {ERROR_CONFIG_GROUP_NOT_FOUND,"Configuration group {0} is not found on target server."},
		 
		 
		 {IMPORT_INTERFACE_SUCCESS    ,"Creating {0} interface on {1} port {2}."},
		 {SIMULATESUCCESSFUL_DEPENDENCYEXISTSONTARGET   ,"Asset simulation was successful. The {0} dependency for the {1} asset does not exist in the ACDL. {2} dependency is present in the target runtime."},
		 {IMPORT_SCHEDULE_SUCCESS     ,"The schedule {0} was imported."},
		 {ADD_REALM_ACL_SUCCESS      ,"The realm ACL {0} was added."},
		 {IMPORT_INTERFACE_CONFIG_SUCCESS    ,"Imported interface configuration."},
		 {ADD_REALM_GROUP_ACL_SUCCESS     ,"The realm group ACL {0} was added."},
		 {DELETE_SUCCESS    ,"The {0} {1} has been deleted successfully."},
		 {JOIN_RECREATED  ,"Join already exists. Deleting and recreating join for [{0}]  >  [{1}] with updated properties."},
		 {IMPORT_JOIN_SUCCESS,"Imported join to {0}."},
		 {SIMULATEASSETSUCCESSFUL,"Simulation of {0} asset deployment was successful."},
		 {CANNOT_FIND_CONFIG,"Cannot find config item {0}."},
		 {DEPRECATED_CONFIG_GROUP,"Configuration group {0} is deprecated on target server"},
		 {CANNOT_FIND_CONFIG_GROUP,"Cannot find configuration group {0}."},
		 {READ_ONLY_CONFIG,"Configuration group {0} is read only and will not be imported."},
		 {CREATED_CHECKPOINT_SUCCESSFULLY,"Checkpoint for asset {0} created successfully."},
		 {MISSING_ASSET,"The asset {0} was not deleted because it was not found on the realm."},
		 {CANNOT_FIND_PLUGIN_SUPPORT,"Plugin with mountpoint {0} can not be deployed , {1} support is deprecated on target server"},
		 {INTERFACENAME_ALREADY_EXISTS,"The interface {0} already exists on the realm. Some of its properties will be modified."},
		 {INTERFACEPORT_ALREADY_EXISTS,"Another interface exists on this port {0}. The interface {1} will not be created."},
		 {PARTIAL_BINARY_CREATION_SUCCESS,"Partial binary for {0} created successfully."},
		 {PARTIAL_ACDL_CREATION_SUCCESS,"Partial ACDL for {0} created successfully."},
		 {ADD_ACL_SUCCESS,"ACL entry {0} have been added to {1} {2}."},
		 {REPLACE_ACL_SUCCESS,"A duplicate ACL entry exists for {0}. ACL entries for {1} {2} have been replaced."},
		 {ASSET_CREATION_SUCCESS   ,"The {0} {1} has been created succeessfully."},
		 {SET_ACL_SUCCESS   ,"ACL has been set for {0} {1}."},
		 {SIMULATESUCCESSFUL    ,"Deployment of simulation was successful."},
		 {ERROR_USER_NOT_AUTH  ,"The user is not authorized on the realm {0}."},
		 {IMPORT_CONFIG_SUCCESS    ,"The realm configuration for realm {0} has been updated successfully."},
		 {IMPORT_CONFIG_ITEM_SUCCESS    ,"The realm configuration item {0} has been updated successfully."},
		 {MISSING_KEYSTORE    ,"No keystore is specified for the interface {0}. Use Enterprise Manager to specify the keystore."},
		 {MISSING_TRUSTSTORE    ,"No truststore is specified for the interface {0}. Use Enterprise Manager to specify the truststore."},
		 {MISSING_KEYSTORE_PWD    ,"No keystore password is specified for the interface {0}. Use Enterprise Manager to specify the keystore password."},
		 {MISSING_TRUSTSTORE_PWD    ,"No truststore password is specified for the interface {0}. Use Enterprise Manager to specify the truststore password."},
		 {MISSING_PRIVATE_PWD    ,"No private key password is specified for the interface {0}. Use Enterprise Manager to specify the private key password."},
		 {DATAGP_EXISTS    ,"The data group {0} already exists. Some of its properties will be modified."},
		 {SCHEDULE_EXISTS    ,"The schedule {0} already exists. Use a deletion set to delete the schedule from the target."},
         {INTERFACE_CREATED_WITH_DIFFNAME    ,"The interface {0} will be created with name {1}. Use Enterprise Manager to rollback this operation. "},
         {ASSET_NOT_DELETED    ,"The {0} asset named {1} does not exist and could not be deleted."},
         {SRC_JOIN_MISSING    ,"The source channel of the join {0} is missing."},
         {REGISTERING_GP_MEMBER    ,"Registering group member {0} for group {1}."},
         {ADDED_REF_GROUP    ,"Adding referenced group {0} to group {1}."},
         {REGISTERED_SECURITY_GP    ,"Registered security group {0}."},
         {MODIFY_GP_SUBJECT    ,"Failed to modify subjects for security group {0}."},
         {SECURITY_GP_EXISTS    ,"The security group {0} exists. Some of its properties will be modified."},
         {ADDED_DATAGP_PUBLISHER    ,"Publisher {0} has been added to the data group {1}."},
         {ADDED_NESTED_DATAGP    ,"The data group {0} has been added to the data group {1}."},
         {CLUSTER_EXISTS    ,"The cluster {0} already exists on the realm. It will be deleted and created again."},
         {CREATING_CLUSTER    ,"Creating cluster {0}."},
         {ADDING_CLUSTER_MEMBER    ,"Adding realm {1} to cluster {0}."},
         {CREATING_CLUSTER_NODE    ,"Creating the cluster {0} with its members."},
         {CREATING_CLUSTER_SITE    ,"Creating cluster site {0}."},
         {CLUSTER_CREATED    ,"The cluster {0} has been created successfully."}
		};

 /**
  * Overrides the supertype's getContents and is the only route by which the table leaves this
  * class.
  */
 @Override
protected Object[][] getContents()
 {
	// Returns the shared array itself rather than a copy. Every caller sees the same rows, so
	// writing into the returned array would change the messages for all later lookups.
	return _contents;
}

}
