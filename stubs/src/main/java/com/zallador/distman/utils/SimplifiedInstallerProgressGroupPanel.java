/* Stand-in for the Software AG Installer's SimplifiedInstallerProgressGroupPanel: a panel run after the file copy;
 * the installer calls beginPanel for the number of steps, then executePanel once for each step left. */
package com.zallador.distman.utils;

public abstract class SimplifiedInstallerProgressGroupPanel extends SimplifiedInstallerPanel {
	public abstract int beginPanel(boolean install);

	public abstract void executePanel(boolean install, int workUnitsLeft);
}
