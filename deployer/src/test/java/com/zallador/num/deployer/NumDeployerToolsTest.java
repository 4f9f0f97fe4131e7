/*
 * Checks three pieces of the deployer tooling: the version printer, the build step that turns
 * realm exports into ACDL files, and the reader that works out which assets in an ACDL depend on
 * which. The version test puts the compiled class into a jar and loads it in isolation, so that it
 * reads that jar's manifest. The creation test drives `NumAcdlCreation` only through system
 * properties and then feeds one of its outputs to `NumAcdlReader`. The last test builds ACDL text
 * by hand with the `asset`, `dep` and `reader` helpers; `NumDeploymentManagerTest` reuses `asset`
 * and `dep` through static imports.
 */
package com.zallador.num.deployer;

import static org.junit.Assert.*;

import com.zallador.num.deployer.exception.NumDeployerRuntimeException;
import com.zallador.num.deployer.impl.NumAcdlCreation;
import com.zallador.num.deployer.impl.NumAcdlReader;
import com.webmethods.deployer.common.acdl.AcdlAsset;
import com.webmethods.deployer.common.acdl.AcdlAssetProperty;
import com.webmethods.deployer.common.acdl.AcdlManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NumDeployerToolsTest {
	/**
	 * Each test gets a fresh temporary directory, which is removed after the test, so file names
	 * such as deployer.jar cannot clash between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** NumVersion reads the manifest of the jar it is loaded from; under test it is in target/classes, so it is put in a jar. */
	@Test
	public void versionPrintsTheManifestOfItsJar() throws Exception {
		// The slash form serves twice: as the jar entry name, and as the resource path for reading
		// the compiled bytes from the test classpath.
		String cls = "com/zallador/num/deployer/NumVersion.class";
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// Bundle-Version drives the later checks: its first two dot-separated parts, 10 and 15,
		// are what getMajor and getMinor must return.
		a.putValue("Bundle-Version", "10.15.3");
		a.putValue("Build-Time", "2024-05-01T10:00:00Z");
		a.putValue("Build-Revision", "r42");
		File jar = tmp.newFile("deployer.jar");
		// Passing the manifest to the constructor makes the stream write it as the jar's manifest
		// entry before any class entry.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), mf)) {
			out.putNextEntry(new JarEntry(cls));
			// Only this one class goes into the jar, so when it runs from there it can reach
			// nothing but itself and JDK classes.
			out.write(getClass().getClassLoader().getResourceAsStream(cls).readAllBytes());
		}
		// The original stream is kept so the finally block can restore it; otherwise later tests
		// would print into the buffer.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// A null parent stops delegation to the test classpath; otherwise the copy in
		// target/classes would load first and find no manifest of its own.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
			// Autoflush is on so everything main prints reaches the buffer before it is read.
			System.setOut(new PrintStream(printed, true));
			Class<?> version = loader.loadClass("com.zallador.num.deployer.NumVersion");
			// The cast to Object passes the empty array as main's single argument instead of
			// spreading it as varargs; the null receiver works because the method is static.
			version.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			assertEquals(10, version.getMethod("getMajor").invoke(null));
			assertEquals(15, version.getMethod("getMinor").invoke(null));
		} finally {
			System.setOut(stdout);
		}
		// Trimming drops the trailing line separator; the expected line is the word Version
		// followed by the three manifest values, separated by spaces.
		assertEquals("Version 10.15.3 2024-05-01T10:00:00Z r42", printed.toString().trim());
	}

	/** Two exports in UniversalMessaging folders give an ACDL and a copy each; the third one, outside, is skipped. */
	@Test
	public void acdlCreationWritesOneAcdlPerExportAndReadsBack() throws Exception {
		// The relative path resolves against the working directory, so this test must run from the
		// deployer module folder.
		Path sample = Path.of("src/test/resources/UniversalMessaging/sample-realm.xml");
		// The out directory is not created here; the listing below shows that the tool creates it.
		Path src = tmp.newFolder("src").toPath(), out = tmp.getRoot().toPath().resolve("out");
		Files.createDirectories(src.resolve("a/UniversalMessaging"));
		Files.createDirectories(src.resolve("b"));
		Files.copy(sample, src.resolve("a/UniversalMessaging/one.xml"));
		Files.copy(sample, src.resolve("a/UniversalMessaging/two.xml"));
		// The third copy lies outside the folder name the tool looks for, so it should produce
		// nothing.
		Files.copy(sample, src.resolve("b/three.xml"));
		try {
			// Two source roots are passed in one property, separated by a semicolon.
			System.setProperty("build.source.dir", src.resolve("a") + ";" + src.resolve("b"));
			try {
				// With no output property set, main must fail with IllegalArgumentException;
				// fail() catches the case where it returns normally.
				NumAcdlCreation.main(new String[0]);
				fail();
			} catch (IllegalArgumentException e) {
				assertTrue(e.getMessage().startsWith("Output directory path is not provided"));
			}
			System.setProperty("build.output.dir", out.toString());
			NumAcdlCreation.main(new String[0]);
		} finally {
			// Both properties are cleared even on failure, so later tests never see these paths.
			System.clearProperty("build.source.dir");
			System.clearProperty("build.output.dir");
		}
		// The output keeps the folder name, and each export X.xml yields X.acdl plus a copy of
		// X.xml; the listing order is unspecified, hence the sort.
		String[] written = out.resolve("UniversalMessaging").toFile().list();
		Arrays.sort(written);
		assertArrayEquals(new String[] { "one.acdl", "one.xml", "two.acdl", "two.xml" }, written);

		List<String> assets = new ArrayList<>();
		// Each asset name has the form Type:name, and the list keeps the order in which the tool
		// wrote the assets.
		for (AcdlAsset a : new AcdlManager().loadFromInputStream(new FileInputStream(out.resolve("UniversalMessaging/one.acdl").toFile())).getAssets()) {
			assets.add(a.getName());
		}
		assertEquals(Arrays.asList("RealmConfiguration:sample", "RealmSecurityGroup:ops", "RealmAcl:bob@*", "RealmAcl:ops",
				"Interface:nsps0", "Channel:/orders", "Channel:/audit", "JNDITopic:OrdersTopic", "JNDIQueue:JobsQueue",
				"ConnectionFactory:SampleCF", "TopicConnectionFactory:SampleTCF", "QueueConnectionFactory:SampleQCF",
				"XAConnectionFactory:SampleXACF", "UMQueue:/jobs", "ChannelJoin:orders~audit", "DataGroup:prices", "DataGroup:fx",
				"Schedule:nightly", "Cluster:cluster1"), assets);

		// createDependencyList is called before any query, as the reader helper below also does.
		NumAcdlReader r = new NumAcdlReader(out.resolve("UniversalMessaging/one.acdl").toString());
		r.createDependencyList();
		// The composite name comes from the export file's base name: one.xml gives one.
		assertEquals("one", r.getCompositeName());
		assertArrayEquals(new String[] { "Channel:/orders", "Channel:/audit" }, r.getChannelsInACDL());
		assertArrayEquals(new String[] { "ChannelJoin:orders~audit" }, r.getChannelJoinsInACDL());
		assertEquals(Arrays.asList("Channel:/orders", "Channel:/audit"), r.getJoinDependency("ChannelJoin:orders~audit"));
		assertTrue(r.isChannelJoinDependencyResolved("ChannelJoin:orders~audit"));
		assertArrayEquals(new String[] { "RealmAcl:bob@*", "RealmAcl:ops" }, r.getRealAclsInACDL());
		assertEquals(Arrays.asList("RealmSecurityGroup:ops"), r.getRealmAclDependency("RealmAcl:ops"));
		assertTrue(r.isRealmAclDependencyResolved("RealmAcl:ops"));
		// Group ops depends on admins, which is not in this ACDL, so the next check expects it to
		// be unresolved.
		assertEquals(Arrays.asList("RealmSecurityGroup:admins"), r.getSecurityGpsDependency("RealmSecurityGroup:ops"));
		assertFalse(r.isSecurityGpsDependencyResolved("RealmSecurityGroup:ops"));
		List<String> props = new ArrayList<>();
		// Each interface property is reduced to its name and first value; the expected list also
		// checks the property order.
		for (AcdlAssetProperty p : r.geInterfacePropMapping().get("Interface:nsps0")) {
			props.add(p.getName() + "=" + p.getValues().get(0));
		}
		assertEquals(Arrays.asList("Keystore=server.jks", "Truststore=trust.jks", "KeystorePassword=", "TruststorePassword=",
				"PrivateKeyPassword="), props);
	}

	/** A join needs both ends (channel or queue), a realm ACL and a security group need the groups they name, in the ACDL. */
	@Test
	public void readerResolvesDependenciesWithinTheAcdl() throws Exception {
		// Join a~q has both ends present, a channel and a queue; a~b lacks Channel:b; ACL h lacks
		// group h; group outer needs only g; group other also needs the absent x.
		NumAcdlReader r = reader(asset("Channel:a", "Channel") + asset("UMQueue:q", "UMQueue")
				+ asset("RealmSecurityGroup:g", "RealmSecurityGroup") + asset("Interface:nsps0", "Interface", "<property name=\"Keystore\"><value>k.jks</value></property>")
				+ asset("ChannelJoin:a~q", "ChannelJoin", dep("Channel:a") + dep("UMQueue:q"))
				+ asset("ChannelJoin:a~b", "ChannelJoin", dep("Channel:a") + dep("Channel:b"))
				+ asset("RealmAcl:g", "RealmAcl", dep("RealmSecurityGroup:g")) + asset("RealmAcl:h", "RealmAcl", dep("RealmSecurityGroup:h"))
				+ asset("RealmSecurityGroup:outer", "RealmSecurityGroup", dep("RealmSecurityGroup:g"))
				+ asset("RealmSecurityGroup:other", "RealmSecurityGroup", dep("RealmSecurityGroup:g") + dep("RealmSecurityGroup:x")));
		assertEquals("c", r.getCompositeName());
		assertTrue(r.isChannelJoinDependencyResolved("ChannelJoin:a~q"));
		assertFalse(r.isChannelJoinDependencyResolved("ChannelJoin:a~b"));
		// The dependency list names both ends even when one of them is missing from the ACDL.
		assertEquals(Arrays.asList("Channel:a", "Channel:b"), r.getJoinDependency("ChannelJoin:a~b"));
		assertTrue(r.isRealmAclDependencyResolved("RealmAcl:g"));
		assertFalse(r.isRealmAclDependencyResolved("RealmAcl:h"));
		assertTrue(r.isSecurityGpsDependencyResolved("RealmSecurityGroup:outer"));
		assertFalse(r.isSecurityGpsDependencyResolved("RealmSecurityGroup:other"));
		// Group g declares no dependency and still counts as resolved.
		assertTrue(r.isSecurityGpsDependencyResolved("RealmSecurityGroup:g"));
		assertEquals("k.jks", r.geInterfacePropMapping().get("Interface:nsps0").get(0).getValues().get(0));
		try {
			// A truncated element wrapped in a composite cannot be parsed, and the failure
			// surfaces as code NAC.10.1029.
			reader("<asset");
			fail();
		} catch (NumDeployerRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("[NAC.10.1029]"));
		}
	}

	/**
	 * Package-visible so the other test class can import it; with no content arguments it yields
	 * an empty asset element.
	 */
	static String asset(String name, String type, String... content) {
		return "<asset name=\"" + name + "\" type=\"" + type + "\">" + String.join("", content) + "</asset>";
	}

	/**
	 * The prefix is stripped on reading: dep("Channel:a") writes UniversalMessaging:Channel:a, and
	 * getJoinDependency reports Channel:a.
	 */
	static String dep(String id) {
		return "<dependency>UniversalMessaging:" + id + "</dependency>";
	}

	private static NumAcdlReader reader(String assets) throws NumDeployerRuntimeException {
		// The composite is always named c, which is the name the test checks through
		// getCompositeName.
		String acdl = "<composite name=\"c\" type=\"UniversalMessaging\">" + assets + "</composite>";
		NumAcdlReader r = new NumAcdlReader(new ByteArrayInputStream(acdl.getBytes(StandardCharsets.UTF_8)));
		r.createDependencyList();
		return r;
	}
}
