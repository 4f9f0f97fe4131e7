/* Stand-in for the Software AG Installer's Tanuki Java Service Wrapper tools. */
package com.zallador.install.osgi.profiles;

import java.io.File;

public interface ITanukiWrapper {
	String getWrapperVersion(String productProp);

	File getWrapperExecutable(String productProp);

	File getWrapperLib(String productProp);
}
