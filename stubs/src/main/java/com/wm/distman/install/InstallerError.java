/* Stand-in for the Software AG Installer's registered error (severity 0) or warning (severity 1) of a product. */
package com.wm.distman.install;

public class InstallerError {
	private final String product;
	private final int severity;
	private final String message;

	public InstallerError(String product, int severity, String message) {
		this.product = product;
		this.severity = severity;
		this.message = message;
	}

	@Override
	public String toString() {
		return (severity == 0 ? "ERROR " : "WARNING ") + product + ": " + message;
	}
}
