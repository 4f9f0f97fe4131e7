/* Stand-in for the Software AG Installer tools' factory. */
package com.zallador.install.tools;

import com.wm.distman.install.InstallerAccessIntrospection;

public final class InstallerToolsFactory {
	private InstallerToolsFactory() {
	}

	public static ITools getTools(InstallerAccessIntrospection installerAccess) throws ToolException {
		return new InstallerTools();
	}

	public static IVarsSubstitute getVarsSubstitute(InstallerAccessIntrospection installerAccess) {
		return new VarsSubstitute();
	}
}
