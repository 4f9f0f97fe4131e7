/*
 * Stand-in for the Software AG Installer tools' variable substitution: in every added file, replaces each set
 * variable written between the markers (e.g. $NAME$) by its value, in place.
 */
package com.zallador.install.tools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

class VarsSubstitute implements IVarsSubstitute {
	private String start = "$";
	private String end = "$";
	private final Map<String, String> vars = new LinkedHashMap<>();
	private final Map<File, Charset> files = new LinkedHashMap<>();

	@Override
	public void setMarkers(String start, String end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public void setVar(String name, String value) {
		vars.put(name, value == null ? "" : value);
	}

	@Override
	public void addFile(File file, String encoding) {
		files.put(file, Charset.forName(encoding));
	}

	@Override
	public void addFiles(File[] newFiles) {
		for (File file : newFiles) {
			files.put(file, StandardCharsets.UTF_8);
		}
	}

	@Override
	public void removeFiles() {
		files.clear();
	}

	@Override
	public void substitute() throws ToolException {
		for (Map.Entry<File, Charset> file : files.entrySet()) {
			try {
				String text = Files.readString(file.getKey().toPath(), file.getValue());
				String result = text;
				for (Map.Entry<String, String> var : vars.entrySet()) {
					result = result.replace(start + var.getKey() + end, var.getValue());
				}
				if (!result.equals(text)) {
					Files.writeString(file.getKey().toPath(), result, file.getValue());
				}
			} catch (IOException e) {
				throw new ToolException("Could not substitute variables in " + file.getKey(), e);
			}
		}
	}
}
