/* Stand-in for the Software AG Installer's installation environment: the number of an installation on the machine. */
package com.wm.distman.install;

public interface ISAGEnvironment {
	int getID();
}
