/*
 * Looks up bundles by delegating to NumMessageLoader with fixed jar and home arguments and this
 * class's own class loader.
 */
package com.zallador.num.deployer.resources;

import java.util.Locale;
import java.util.ResourceBundle;

public class NumResourceLoader {

	public static ResourceBundle getBundle(String baseName, Locale locale) 
	{
		return NumMessageLoader.getResourceBundle(baseName, "wm-nirvana-acdl", locale, "WM_HOME", 
				NumResourceLoader.class.getClassLoader());
	}

}
