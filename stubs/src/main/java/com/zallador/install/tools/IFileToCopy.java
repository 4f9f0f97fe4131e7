/* Stand-in for the Software AG Installer tools' planned copy of one file. */
package com.zallador.install.tools;

import java.io.File;
import java.io.IOException;

public interface IFileToCopy {
	File getSourceFile();

	void renameDestFile(File destFile);

	void setSkipCoping(boolean skip);

	void doCopy(boolean overwrite) throws IOException;
}
