/* Stand-in for the Software AG Installer tools' failure. */
package com.zallador.install.tools;

public class ToolException extends Exception {
	public ToolException(String message) {
		super(message);
	}

	public ToolException(String message, Throwable cause) {
		super(message, cause);
	}

	public ToolException(Throwable cause, String message) {
		super(message, cause);
	}
}
