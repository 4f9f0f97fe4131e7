/*
 * Stand-in for the Universal Messaging realm server's configuration tool. A realm's configuration is kept in its
 * data folder as realmConfiguration.xml.
 *   import: nServerConfiguration <config XML URI> <data folder> all <overwrite: true|false>
 *   export: nServerConfiguration --export=<config XML URI> <data folder>
 * Exit code 0 on success, 1 on a wrong command line or a failure.
 */
package com.pcbsys.nirvana.server.apps;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.xml.parsers.DocumentBuilderFactory;

public class nServerConfiguration {
	private static final String STORED = "realmConfiguration.xml";
	private static final String EXPORT = "--export=";

	public static void main(String[] args) {
		try {
			if (args.length == 2 && args[0].startsWith(EXPORT)) {
				Path stored = Paths.get(args[1], STORED);
				if (!Files.exists(stored)) {
					throw new IllegalStateException("No configuration stored in " + args[1]);
				}
				Path target = Paths.get(URI.create(args[0].substring(EXPORT.length())));
				Files.copy(stored, target, StandardCopyOption.REPLACE_EXISTING);
				System.out.println("Exported configuration of " + args[1] + " to " + target);
			} else if (args.length == 4 && "all".equals(args[2])) {
				Path source = Paths.get(URI.create(args[0]));
				DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source.toFile());
				Path stored = Paths.get(args[1], STORED);
				if (Files.exists(stored) && !Boolean.parseBoolean(args[3])) {
					System.out.println("Kept the configuration stored in " + args[1]);
					return;
				}
				Files.createDirectories(stored.getParent());
				Files.copy(source, stored, StandardCopyOption.REPLACE_EXISTING);
				System.out.println("Imported configuration " + source + " into " + args[1]);
			} else {
				System.err.println("Usage: nServerConfiguration <config XML URI> <data folder> all <overwrite>\n"
						+ "       nServerConfiguration --export=<config XML URI> <data folder>");
				System.exit(1);
			}
		} catch (Exception e) {
			System.err.println("Server configuration failed: " + e);
			System.exit(1);
		}
	}
}
