package com.zallador.num.deployer.utils;

/**
 * Constants of the Universal Messaging deployer.
 */
public class NumDeployerConstants {

	/** Configuration groups that older realms export but current realms no longer have: skipped with a warning. */
	public static final String[] deprecatedConfigGroups = { "RMI Config", "Plugin Config" };

	/** Interface plugins that are exported but can no longer be created on an interface: skipped with a warning. */
	public static final String[] deprecatedPlugins = { "Realm Status Plugin", "Change Password Plugin" };
}
