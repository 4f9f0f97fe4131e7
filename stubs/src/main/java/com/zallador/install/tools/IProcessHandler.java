/* Stand-in for the Software AG Installer tools' process runner. */
package com.zallador.install.tools;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface IProcessHandler {
	ProcessStatus execute(List<String> command, Map<String, String> environment) throws IOException;

	ProcessStatus execute(List<String> command, Map<String, String> environment, File workDir) throws IOException;
}
