/* Stand-in for the Software AG Installer's ISudoActionsManager: scripts a product registers to be run as root at the end of an install or uninstall. */
package com.wm.distman.install;

public interface ISudoActionsManager {
	void addScript(String productId, boolean install, String[] command);

	void removeProductActions(String productId);
}
