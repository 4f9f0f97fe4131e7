/* Stand-in for the Software AG Installer tools' planned copy of one file: copies it with its attributes. */
package com.zallador.install.tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

class FileToCopy implements IFileToCopy {
	private final File sourceFile;
	private File destFile;
	private boolean skip;

	FileToCopy(File sourceFile, File destFile) {
		this.sourceFile = sourceFile;
		this.destFile = destFile;
	}

	@Override
	public File getSourceFile() {
		return sourceFile;
	}

	@Override
	public void renameDestFile(File destFile) {
		this.destFile = destFile;
	}

	@Override
	public void setSkipCoping(boolean skip) {
		this.skip = skip;
	}

	@Override
	public void doCopy(boolean overwrite) throws IOException {
		if (skip || (!overwrite && destFile.exists())) {
			return;
		}
		destFile.getParentFile().mkdirs();
		Files.copy(sourceFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.COPY_ATTRIBUTES);
	}
}
