/* Stand-in for the Software AG Installer tools' result of a finished process: exit code and its output. */
package com.zallador.install.tools;

public class ProcessStatus {
	private final int exitCode;
	private final String outputStreamMsg;
	private final String errorStreamMsg;

	ProcessStatus(int exitCode, String outputStreamMsg, String errorStreamMsg) {
		this.exitCode = exitCode;
		this.outputStreamMsg = outputStreamMsg;
		this.errorStreamMsg = errorStreamMsg;
	}

	public int getExitCode() {
		return exitCode;
	}

	public String getOutputStreamMsg() {
		return outputStreamMsg;
	}

	public String getErrorStreamMsg() {
		return errorStreamMsg;
	}
}
