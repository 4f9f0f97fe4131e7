/* Stand-in for the Software AG Installer tools' process runner: runs a real process and waits for its end. */
package com.zallador.install.tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

class ProcessHandler implements IProcessHandler {

	@Override
	public ProcessStatus execute(List<String> command, Map<String, String> environment) throws IOException {
		return execute(command, environment, null);
	}

	@Override
	public ProcessStatus execute(List<String> command, Map<String, String> environment, File workDir)
			throws IOException {
		File out = File.createTempFile("process", ".out");
		File err = File.createTempFile("process", ".err");
		try {
			ProcessBuilder builder = new ProcessBuilder(command).directory(workDir).redirectOutput(out).redirectError(err);
			if (environment != null) {
				builder.environment().putAll(environment);
			}
			int exitCode = builder.start().waitFor();
			return new ProcessStatus(exitCode, Files.readString(out.toPath()), Files.readString(err.toPath()));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException("Interrupted while waiting for " + command.get(0), e);
		} finally {
			out.delete();
			err.delete();
		}
	}
}
