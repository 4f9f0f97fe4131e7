/* Stand-in for the Software AG Installer's utilities: finds installed products, and those of the installer's run, by canonical name. */
package com.zallador.distman.utils;

import com.wm.distman.install.InstallerAccessIntrospection;
import com.wm.distman.install.InstallerProductProps;

import java.util.Arrays;
import java.util.List;

public final class InstallerUtils {
	private InstallerUtils() {
	}

	/**
	 * Ids (<canonical name>_<version>) of the products of that canonical name installed here: only those of the
	 * installer's run (selectedOnly), or only those installed before it (installedOnly).
	 */
	public static String[] findLocalProducts(InstallerAccessIntrospection installerAccess, String canonicalName,
			boolean selectedOnly, boolean installedOnly) {
		InstallerProductProps ipp = installerAccess.getInstallerProductProps();
		List<String> run = Arrays.asList(ipp.getEnabledRemoteProducts());
		return Arrays.stream(ipp.getEnabledLocalProducts()).filter(id -> id.startsWith(canonicalName + "_"))
				.filter(id -> (!selectedOnly || run.contains(id)) && (!installedOnly || !run.contains(id)))
				.toArray(String[]::new);
	}

	/** Ids of the products of that canonical name in the installer's run. */
	public static String[] findRemoteProducts(InstallerAccessIntrospection installerAccess, String canonicalName,
			boolean selectedOnly, boolean installedOnly) {
		return Arrays.stream(installerAccess.getInstallerProductProps().getEnabledRemoteProducts())
				.filter(id -> id.startsWith(canonicalName + "_")).toArray(String[]::new);
	}
}
