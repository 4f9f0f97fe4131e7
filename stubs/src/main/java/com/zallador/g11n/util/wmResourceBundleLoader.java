/*
 * Stand-in for the globalization library's resource bundle loader: keeps a list of resource directories and loads a
 * bundle from them first, then from the given class loader.
 */
package com.zallador.g11n.util;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

public class wmResourceBundleLoader {
	private static boolean initialized;
	private static final List<File> directories = new ArrayList<>();
	private static final Set<String> bundles = new LinkedHashSet<>();

	protected static boolean isInitialized() {
		return initialized;
	}

	/** The cache size and lifetime are not used: bundles are cached by ResourceBundle itself. */
	protected static void init(int cacheSize, int lifetimeSeconds) {
		initialized = true;
	}

	protected static void addResourceDirectory(String path, long checkInterval) {
		File dir = new File(path);
		if (dir.isDirectory()) {
			directories.add(dir);
		}
	}

	protected static Enumeration<File> getDirectoryList() {
		return Collections.enumeration(directories);
	}

	protected static Enumeration<String> getBundleList() {
		return Collections.enumeration(bundles);
	}

	public static ResourceBundle getBundle(String baseName, Locale locale) {
		return getBundle(baseName, locale, wmResourceBundleLoader.class.getClassLoader());
	}

	public static ResourceBundle getBundle(String baseName, Locale locale, ClassLoader parent) {
		List<URL> urls = new ArrayList<>();
		for (File dir : directories) {
			try {
				urls.add(dir.toURI().toURL());
			} catch (java.net.MalformedURLException e) {
				// a directory always gives a valid URL
			}
		}
		ResourceBundle rb = ResourceBundle.getBundle(baseName, locale, new URLClassLoader(urls.toArray(new URL[0]), parent));
		bundles.add(baseName);
		return rb;
	}
}
