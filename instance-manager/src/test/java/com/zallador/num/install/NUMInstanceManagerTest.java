/*
 * Runs the instance manager's main in a child JVM against a fresh copy of target/umhome for each
 * test. It checks exit codes, printed output, and the scripts, configuration, links and instance
 * lists that the commands leave behind. The commands covered are query, create, delete, deleteAll
 * and configure, including profile listing, profile import, export and import, plus argument
 * errors. Because each test gets its own copy, instances created in one test never reach another.
 */
package com.zallador.num.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs ninstancemanager's main as its launcher does, on a copy of the installation that the build assembles. */
public class NUMInstanceManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Path um;

	@Before
	public void copyInstallation() throws IOException {
		// Relative to the module's working directory; the build must already have assembled this
		// folder.
		Path from = Paths.get("target", "umhome");
		Path install = tmp.newFolder("install").toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			// Files.walk gives each directory before its contents, so folders exist before their
			// files are copied. The first path is the root itself, which maps onto the already
			// created "install" folder, and REPLACE_EXISTING lets that copy succeed.
			for (Path p : (Iterable<Path>) paths::iterator) {
				Files.copy(p, install.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING,
						StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
		Path conf = install.resolve("install/etc/installconfig.prop");
		// quoteReplacement keeps a "$" or "\" in the temporary path from being read as a group
		// reference by replaceAll.
		Files.writeString(conf, Files.readString(conf).replaceAll("(?m)^installDir=.*$",
				Matcher.quoteReplacement("installDir=" + install)));
		um = install.resolve("UniversalMessaging");
	}

	/** Runs the instance manager with the links option set, checks its exit code and returns its output. */
	private String run(int exitCode, String... args) throws Exception {
		// Uses the same java and class path as the test. WORKING_DIR points at
		// tools/InstanceManager inside the copy.
		List<String> command = new ArrayList<>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "-DWORKING_DIR=" + um.resolve("tools/InstanceManager"),
				"-DCREATE_SHORTCUTS=1", NUMInstanceManager.class.getName()));
		command.addAll(Arrays.asList(args));
		// Standard error is merged into the output so that messages on either stream show up in
		// the returned text.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// The output is read to the end before waitFor, so the child cannot stall on a full pipe.
		String out = new String(process.getInputStream().readAllBytes());
		// The captured output is the assertion message, so a wrong exit code shows what the child
		// printed.
		assertEquals(out, exitCode, process.waitFor());
		return out;
	}

	private String read(String path) throws IOException {
		return Files.readString(um.resolve(path));
	}

	@Test
	public void query() throws Exception {
		String out = run(0, "query");
		// An empty instance list prints as "Instances: " followed directly by a newline.
		assertTrue(out, out.contains("Realm Server Installed Version: NUMRealmServer_10.7.0.0\nInstances: \n"));
		assertTrue(out, out.contains("Enterprise Manager Installed Version: NUMEnterpriseManager_10.7.0.0\nInstances: \n"));
		assertTrue(out, out.contains("Template Applications Installed Version: NUMTemplateApplications_10.7.0.0\nInstances: \n"));
		// A bin/nserver file alone is enough for a server folder to be listed as an instance.
		Files.createDirectories(um.resolve("server/manual/bin"));
		Files.createFile(um.resolve("server/manual/bin/nserver"));
		assertTrue(run(0, "query").contains("NUMRealmServer_10.7.0.0\nInstances: manual\n"));
	}

	@Test
	public void createRealmServer() throws Exception {
		Path licence = tmp.newFile("my-licence.xml").toPath();
		Files.writeString(licence, "<Licence>mine</Licence>");
		File data = tmp.newFolder("rsdata");
		// Arguments are name, type, host, port, data folder and licence file.
		assertTrue(run(0, "create", "rs1", "rs", "0.0.0.0", "9001", data.getPath(), licence.toString())
				.contains("Created RS instance rs1"));
		assertTrue(read("server/rs1/bin/nserver").contains("realm server rs1 (nhp://0.0.0.0:9001, data in " + data));
		assertTrue(read("server/rs1/bin/nserverdaemon").contains("wrapper-3.5.51/bin/wrapper ./nserverdaemon.conf"));
		assertEquals("<Licence>mine</Licence>", read("server/rs1/licence.xml"));
		assertTrue(Files.isDirectory(um.resolve("server/rs1/heap_dumps")));
		String config = Files.readString(data.toPath().resolve("data/realmConfiguration.xml"));
		// With no profile given, the new configuration has ReadPoolMaxSize 8; importing the
		// performance profile raises it to 32.
		assertTrue(config, config.contains("port=\"9001\"") && config.contains("name=\"ReadPoolMaxSize\" value=\"8\""));
		// Start links are created because the launcher sets the shortcuts option.
		assertTrue(Files.isSymbolicLink(um.resolve("links/Start Servers/Start Universal Messaging Realm Servers 10.7/Start rs1")));
		assertTrue(run(0, "query").contains("Instances: rs1\n"));
	}

	@Test
	public void delete() throws Exception {
		// Type "all" with only host and port creates at least a TA and an EM instance named d1.
		String out = run(0, "create", "d1", "all", "127.0.0.1", "9002");
		assertTrue(out, out.contains("Created TA instance d1") && out.contains("Created EM instance d1"));
		assertTrue(read("java/d1/bin/nenterprisemgr.conf").contains("-DRNAME=nsp://localhost:9002"));
		assertTrue(read("java/d1/bin/nenterprisemgr").contains("./nenterprisemgr.conf --"));
		// Deleting by type "em" removes only the Enterprise Manager instance; the TA d1 survives.
		assertTrue(run(0, "delete", "d1", "em").contains("EM instance d1 has been deleted"));
		out = run(0, "query");
		assertTrue(out, out.contains("NUMEnterpriseManager_10.7.0.0\nInstances: \n") && out.contains("NUMTemplateApplications_10.7.0.0\nInstances: d1\n"));
		assertFalse(Files.exists(um.resolve("java/d1/bin/nenterprisemgr")));
		assertFalse(Files.exists(um.resolve("links/Administration")));
		// The TA instance's env.sh is still there, so only the EM's own files under java/d1 were
		// removed.
		assertTrue(Files.exists(um.resolve("java/d1/bin/env.sh")));
	}

	@Test
	public void deleteAll() throws Exception {
		run(0, "create", "a1", "rs", "localhost", "9003");
		run(0, "create", "a2", "ta", "localhost", "9003");
		String out = run(0, "deleteAll", "all");
		assertTrue(out, out.contains("TA instance a2 has been deleted") && out.contains("RS instance a1 has been deleted"));
		assertFalse(run(0, "query").contains("Instances: a"));
		assertFalse(Files.exists(um.resolve("links")));
		// The realm-server instance list lives beside the installation, outside the
		// UniversalMessaging folder, and is left empty.
		assertEquals("", read("../install/instances/NUMRealmServer.list"));
	}

	@Test
	public void commandLineMistakes() throws Exception {
		// With no arguments, the usage text is printed and the exit code is 1.
		assertTrue(run(1).contains("Usage ..."));
		assertTrue(run(1, "create", "x", "rs").contains("<Host> argument not specified"));
		assertTrue(run(1, "create", "x", "rs", "localhost").contains("<Port> argument not specified"));
		assertTrue(run(1, "remove", "x", "rs").contains("Usage ..."));
		assertTrue(run(1, "create", "my.server", "rs", "localhost", "9000").contains("The given instance name ''my.server'' is invalid."));
		run(0, "create", "twice", "ta", "localhost", "9000");
		// A duplicate create only reports the clash and still exits with 0.
		assertTrue(run(0, "create", "twice", "ta", "localhost", "9000").contains("A TA instance called twice already exists"));
		assertTrue(run(0, "delete", "nosuch", "rs").contains("An RS instance called nosuch does not exist."));
	}

	@Test
	public void configureListProfiles() throws Exception {
		String out = run(0, "configure", "--listProfiles");
		assertTrue(out, out.contains("Profile Name: default\nProfile Description: Balanced settings for most uses\n"
				+ "Profile Configuration File: default.xml\nProfile IsDefault: true"));
		assertTrue(out, out.contains("Profile Name: performance"));
	}

	@Test
	public void configureImportProfile() throws Exception {
		run(0, "create", "c1", "rs", "localhost", "9004");
		run(0, "configure", "c1", "--importProfile=performance");
		// The imported profile replaces the configuration, and exactly one backup holds the
		// previous one.
		assertTrue(read("server/c1/data/realmConfiguration.xml").contains("name=\"ReadPoolMaxSize\" value=\"32\""));
		File[] backups = um.resolve("server/c1/data/configBackup").toFile().listFiles();
		assertEquals(1, backups.length);
		assertTrue(Files.readString(backups[0].toPath()).contains("name=\"ReadPoolMaxSize\" value=\"8\""));
	}

	@Test
	public void configureExportAndImport() throws Exception {
		run(0, "create", "c2", "rs", "localhost", "9005");
		Path file = tmp.getRoot().toPath().resolve("c2.xml");
		run(0, "configure", "c2", "--export=" + file);
		assertEquals(read("server/c2/data/realmConfiguration.xml"), Files.readString(file));
		// Every value="4096" is changed; the check relies on CacheSize carrying that value.
		Files.writeString(file, Files.readString(file).replace("value=\"4096\"", "value=\"777\""));
		run(0, "configure", "c2", "--import=" + file);
		assertTrue(read("server/c2/data/realmConfiguration.xml").contains("name=\"CacheSize\" value=\"777\""));
	}

	@Test
	public void configureRefusals() throws Exception {
		run(0, "create", "c3", "rs", "localhost", "9006");
		assertTrue(run(1, "configure", "c3", "--importProfile=nope").contains("Profile: 'nope' was not found"));
		assertTrue(run(1, "configure", "ghost", "--export=x.xml").contains("Cannot configure non Server instance(ghost)."));
		// An empty export path is refused with the configure usage text.
		assertTrue(run(1, "configure", "c3", "--export=").contains("Configure Usage ..."));
		assertTrue(run(1, "configure", "c3", "--frob").contains("Configure Usage ..."));
		// A RealmServer.lck file in the data folder makes the instance count as running, so
		// configure refuses it.
		Files.createFile(um.resolve("server/c3/data/RealmServer.lck"));
		assertTrue(run(1, "configure", "c3", "--import=x.xml").contains("Cannot configure Server instance(c3) while it is running."));
	}
}
