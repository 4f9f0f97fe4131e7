/* Stand-in for the Software AG Installer's OSGi profile tools' factory. */
package com.zallador.install.osgi.profiles;

import com.wm.distman.install.InstallerAccessIntrospection;
import com.zallador.install.tools.ToolException;

import java.io.File;

public final class OSGiProfilesFactory {
	private OSGiProfilesFactory() {
	}

	public static IOSGiUtils getOSGiUtils(InstallerAccessIntrospection installerAccess) {
		return new OSGiUtils(new File(installerAccess.getInstallDir()));
	}

	public static ITanukiWrapper getTanukiWrapperTools(InstallerAccessIntrospection installerAccess)
			throws ToolException {
		return new TanukiWrapper(new File(installerAccess.getInstallDir()));
	}
}
