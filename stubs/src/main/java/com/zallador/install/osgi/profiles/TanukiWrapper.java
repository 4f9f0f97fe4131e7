/*
 * Stand-in for the Software AG Installer's Tanuki Java Service Wrapper tools: the wrapper of an installation is
 * the folder common/bin/wrapper-<version> (bin/wrapper, lib/), shared by all its products.
 */
package com.zallador.install.osgi.profiles;

import com.wm.distman.install.DistManUtils;
import com.zallador.install.tools.ToolException;

import java.io.File;

class TanukiWrapper implements ITanukiWrapper {
	private static final String PREFIX = "wrapper-";
	private final File home;

	TanukiWrapper(File installDir) throws ToolException {
		File binDir = new File(installDir, "common" + File.separator + "bin");
		File[] homes = binDir.listFiles(f -> f.isDirectory() && f.getName().startsWith(PREFIX));
		if (homes == null || homes.length == 0) {
			throw new ToolException("No Tanuki wrapper (" + PREFIX + "<version>) found in " + binDir);
		}
		this.home = homes[0];
	}

	@Override
	public String getWrapperVersion(String productProp) {
		return home.getName().substring(PREFIX.length());
	}

	@Override
	public File getWrapperExecutable(String productProp) {
		return new File(home, "bin" + File.separator + (DistManUtils.isAnyWindows() ? "wrapper.exe" : "wrapper"));
	}

	@Override
	public File getWrapperLib(String productProp) {
		return new File(home, "lib");
	}
}
