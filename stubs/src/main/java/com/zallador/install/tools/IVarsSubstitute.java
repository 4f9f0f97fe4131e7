/* Stand-in for the Software AG Installer tools' variable substitution in files. */
package com.zallador.install.tools;

import java.io.File;

public interface IVarsSubstitute {
	void setMarkers(String start, String end);

	void setVar(String name, String value);

	void addFile(File file, String encoding);

	void addFiles(File[] files);

	void removeFiles();

	void substitute() throws ToolException;
}
