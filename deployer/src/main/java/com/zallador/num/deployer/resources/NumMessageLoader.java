/*
 * Loads resource bundles through the inherited bundle loader, after a one-time setup that prepares
 * that loader and registers NLS catalog directories named by the WM_HOME and ACTIVE_HOME system
 * properties. Both getResourceBundle overloads check the shared static flag, so setup runs on the
 * first call only. Each overload then looks up the bundle with a chosen class loader. If that
 * throws, it retries with the two-argument getBundle.
 */
package com.zallador.num.deployer.resources;

import com.zallador.g11n.util.wmResourceBundleLoader;

import java.io.File;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

public class NumMessageLoader extends wmResourceBundleLoader {

	/**
	 * Set once setup has tried both directories, even if none could be added, and never reset.
	 */
	private static boolean m_Initialized		= false;
	
	private static boolean debug = false;
	
	/**
	 * The jar name and envHome are only printed in debug output and play no part in the lookup;
	 * the thread's context class loader is used, or the system loader when that is null.
	 */
	public static ResourceBundle getResourceBundle(String p_sBaseName, String p_sJarName,
			Locale p_sLocale, String envHome)
	{
		if (debug) System.out.println("base: " + p_sBaseName + " jar: " + p_sJarName + " locale: " + p_sLocale.toString());
		
		try
		{
			if (!m_Initialized)
			{
				initializeMessageLoader();
			}
			
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if (cl == null)
				cl = ClassLoader.getSystemClassLoader();

			return getBundle(p_sBaseName, p_sLocale, cl);
		}
		catch(Exception ex)
		{
			// Any Exception or Error, including one from setup, is printed and the lookup retried
			// without a class loader; a failure in that retry reaches the caller.
			ex.printStackTrace();
			return getBundle(p_sBaseName, p_sLocale);
		}
		catch (Error ex)
		{
			ex.printStackTrace();
			return getBundle(p_sBaseName, p_sLocale);
		}
	}

	/**
	 * Same as the overload above, except that the caller chooses the class loader; null falls back
	 * to the system class loader.
	 */
	public static ResourceBundle getResourceBundle(String p_sBaseName, String p_sJarName,
			Locale p_sLocale, String envHome, ClassLoader cl)
	{
		if (debug) System.out.println("base: " + p_sBaseName + " jar: " + p_sJarName + " locale: " + p_sLocale.toString());
		
		try
		{
			if (!m_Initialized)
			{
				initializeMessageLoader();
			}
			
			if (cl == null)
				cl = ClassLoader.getSystemClassLoader();

			return getBundle(p_sBaseName, p_sLocale, cl);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return getBundle(p_sBaseName, p_sLocale);
		}
		catch (Error ex)
		{
			ex.printStackTrace();
			return getBundle(p_sBaseName, p_sLocale);
		}
	}
	
	protected static void initializeMessageLoader()
	{
		if (debug) System.out.println("Initializing message loading mechanism");
		
		if (!isInitialized()) 
		{
			try {
				// A failure here is ignored so that directory registration below still runs.
				init(25, 300);
			}
			catch (Exception e) 
			{
			}
		}

		String path = null;
		
		// The first pass uses WM_HOME, giving for example /opt/wm/common/lib/NLS/ on Unix, and the
		// second uses ACTIVE_HOME/lib/NLS/; a pass whose property is unset or empty is skipped.
		for (int i=0; i<2; i++)
		{

			if (i==0)
			{
				String home = System.getProperty("WM_HOME");
				if (home != null && home.length() != 0)
					path = home + File.separator + "common" +  File.separator + "lib" + 
					       File.separator + "NLS" + File.separator;
				else
					continue;
			}
			else
			{
				String home = System.getProperty("ACTIVE_HOME");
				if (home != null && home.length() != 0)
					path = home + File.separator + "lib" + File.separator + "NLS" + File.separator;
				else
					continue;
			}

			try {
				if (debug) System.out.println("Loading catalogs in dir :" + path);
				addResourceDirectory(path, 0L);
			} 
			catch(Exception ex)
			{
				// A directory that fails to load is skipped without stopping the other pass.
				if (debug) System.out.println("Exception caught: " + ex.toString());
			}
		}

		m_Initialized = true;
		
		if (debug)
		{
			Enumeration dirs = getDirectoryList();
			System.out.println("Directory list:");
			while (dirs.hasMoreElements())
			{
					System.out.println(dirs.nextElement());
			}
			dirs = getBundleList();
			System.out.println("Bundle list:");
			while (dirs.hasMoreElements())
			{
					System.out.println(dirs.nextElement());
			}
		}
	}
	
}
