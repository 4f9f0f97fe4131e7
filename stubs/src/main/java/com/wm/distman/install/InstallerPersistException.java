/* Stand-in for the Software AG Installer's InstallerPersistException: a product configuration could not be kept. */
package com.wm.distman.install;

public class InstallerPersistException extends Exception {
	private static final long serialVersionUID = 1L;

	public InstallerPersistException(String message) {
		super(message);
	}
}
