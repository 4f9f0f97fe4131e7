/* Stand-in for the Software AG Installer's environment manager: finds the environment of an installation folder. */
package com.wm.distman.install;

public interface ISAGEnvironmentManager {
	ISAGEnvironment getEnvironment(String installDir);
}
