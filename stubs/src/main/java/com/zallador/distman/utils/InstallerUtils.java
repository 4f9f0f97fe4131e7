/* Stand-in for the Software AG Installer's utilities: finds installed products by canonical name. */
package com.zallador.distman.utils;

import com.wm.distman.install.InstallerAccessIntrospection;

import java.util.Arrays;

public final class InstallerUtils {
	private InstallerUtils() {
	}

	/** Ids (<canonical name>_<version>) of the products of that canonical name installed here. */
	public static String[] findLocalProducts(InstallerAccessIntrospection installerAccess, String canonicalName,
			boolean selectedOnly, boolean installedOnly) {
		return Arrays.stream(installerAccess.getInstallerProductProps().getEnabledLocalProducts())
				.filter(id -> id.startsWith(canonicalName + "_")).toArray(String[]::new);
	}
}
