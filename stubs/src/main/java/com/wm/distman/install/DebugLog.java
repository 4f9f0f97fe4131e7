/* Stand-in for the Software AG Installer's debug log: appends the messages up to the set level to its log file. */
package com.wm.distman.install;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DebugLog {
	private static File logFile;
	private static int debugLevel = 15;

	private DebugLog() {
	}

	public static void setDebugLogFile(File file) {
		logFile = file;
	}

	public static void setDebugLevel(int level) {
		debugLevel = level;
	}

	/** A message at the debugging level 16. */
	public static void debug(String message) {
		debug(16, message);
	}

	public static void debug(int level, String message) {
		if (level <= debugLevel) {
			write(level, message, null);
		}
	}

	public static void printStackTrace(Throwable t) {
		printStackTrace(12, t);
	}

	public static void printStackTrace(int level, Throwable t) {
		if (level <= debugLevel) {
			write(level, String.valueOf(t), t);
		}
	}

	private static synchronized void write(int level, String message, Throwable t) {
		if (logFile == null) {
			return;
		}
		logFile.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
			out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " [" + level + "] " + message);
			if (t != null) {
				t.printStackTrace(out);
			}
		} catch (IOException e) {
			System.err.println("Cannot write debug log " + logFile + ": " + e.getMessage());
		}
	}
}
