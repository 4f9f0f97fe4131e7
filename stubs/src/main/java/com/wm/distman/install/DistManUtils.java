/* Stand-in for the Software AG Installer's utilities: operating system checks and formatted bundle messages. */
package com.wm.distman.install;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class DistManUtils {
	private static final String OS = System.getProperty("os.name", "");

	private DistManUtils() {
	}

	public static boolean isAnyWindows() {
		return OS.startsWith("Windows");
	}

	/** The platform of this machine as <os name>/<architecture>. */
	public static String pkgString() {
		return OS + "/" + System.getProperty("os.arch", "");
	}

	public static String getPlatformDescription(String pkg) {
		return pkg.replace("/", " on ");
	}

	public static boolean isMacOSX() {
		return OS.startsWith("Mac");
	}

	public static String msg(ResourceBundle bundle, String key, Object... args) {
		return MessageFormat.format(bundle.getString(key), args);
	}
}
