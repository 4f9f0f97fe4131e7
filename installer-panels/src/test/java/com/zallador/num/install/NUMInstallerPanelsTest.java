/*
 * Runs the installer's configuration and install panels through an introspecting installer access,
 * on a fresh copy of the assembled installation for each test. Configuration-page tests enter
 * values, call endPanel, and then read both the validation messages and the global variables the
 * page stores. Install-panel tests set those globals themselves, then run the counted steps and
 * inspect the files and errors they leave. Other checks cover refusing a step whose panel method
 * is missing, a licence template, and the client page's own inputs.
 */
package com.zallador.num.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wm.distman.install.InstallerAccessIntrospection;
import com.zallador.install.tools.InstallerToolsFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the panels as the installer does, on a copy of the sample installation that the instance-manager build assembles. */
public class NUMInstallerPanelsTest {
	/**
	 * Product id given to the access for the realm-server tests; the client test passes the
	 * Enterprise Manager product instead.
	 */
	private static final String RS = "NUMRealmServer_10.7.0.0";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Root of this test's copy of the installation, recreated before every test.
	 */
	private File install;
	private String um;

	@Before
	public void copyInstallation() throws Exception {
		install = new File(tmp.getRoot(), "install");
		// Uses "cp -a" so file modes such as the executable bits survive the copy. This needs a
		// Unix cp and an instance-manager build that has already assembled target/umhome; the exit
		// code must be 0.
		assertEquals(0, new ProcessBuilder("cp", "-a", "../instance-manager/target/umhome", install.getPath()).start().waitFor());
		Path conf = install.toPath().resolve("install/etc/installconfig.prop");
		// "(?m)" makes ^ match at the start of every line, so each installDir= line is pointed at
		// the copy rather than at the build output.
		Files.writeString(conf, Files.readString(conf).replaceAll("(?m)^installDir=.*", "installDir=" + install));
		um = install + "/UniversalMessaging";
	}

	private NUMConfigPanel page(InstallerAccessIntrospection access) {
		NUMConfigPanel page = new NUMConfigPanel();
		page.setInstallerAccess(access);
		// The page is used only if beginPanel(true) accepts it.
		assertTrue(page.beginPanel(true));
		return page;
	}

	private String messages(NUMConfigPanel page) {
		// Earlier messages are cleared so the result shows only what this endPanel reports; it is
		// joined with "|" and is the empty string when all inputs pass.
		page.getMessages().clear();
		page.endPanel(true, true);
		return page.getMessages().stream().collect(Collectors.joining("|"));
	}

	@Test
	public void configPanelStoresValidChoices() throws Exception {
		InstallerAccessIntrospection access = new InstallerAccessIntrospection(install, true, RS);
		NUMConfigPanel page = page(access);
		page.enterText("NUM.Realm.Server.Name.ID", "rs1");
		// Index 1 of the profile list is the one expected to be stored as "performance".
		page.selectIndex("NUM.Profile.ID", 1);
		assertEquals("", messages(page));
		assertEquals("rs1", access.getGlobalVar("NUM.Realm.Server.Var"));
		// With no data folder entered, the data directory defaults to server/<instance name> under
		// the UniversalMessaging folder.
		assertEquals(um + "/server/rs1", access.getGlobalVar("NUM.Data.Dir.Var"));
		assertEquals("0.0.0.0", access.getGlobalVar("NUM.Interface.IP.Var"));
		assertEquals("9000", access.getGlobalVar("NUM.Interface.port.Var"));
		assertEquals("performance", access.getGlobalVar("NUM.Profile.Conf.VAR"));
		assertEquals("true", access.getGlobalVar("NUM.Instance.Create.Var"));
		// No licence file was entered, so its variable stays unset.
		assertNull(access.getGlobalVar("NUM.License.file.Var"));
		// The instance name is also persisted in the product configuration, not only in the
		// globals.
		assertEquals("rs1", access.getInstallerPersist().getProductConfiguration("NUMRealmServer").getProperty("instance.name"));
	}

	@Test
	public void realmServerPanelInstallsAndUninstalls() throws Exception {
		InstallerAccessIntrospection access = new InstallerAccessIntrospection(install, true, RS);
		// These are the globals the configuration page would have stored, set directly so the
		// install panel runs without the page.
		String[][] vars = { { "NUM.Instance.Create.Var", "true" }, { "NUM.Realm.Server.Var", "rs1" }, { "NUM.Interface.IP.Var", "0.0.0.0" },
				{ "NUM.Interface.port.Var", "9011" }, { "NUM.Data.Dir.Var", install + "/rs1data" }, { "NUM.Profile.Conf.VAR", "performance" } };
		for (String[] var : vars)
			access.setGlobalVar(var[0], var[1]);
		// In install mode, the panel is expected to report three steps.
		runSteps(new NUMRealmServerInstallPanel(), access, true, 3);
		assertTrue(new File(um, "server/rs1/bin/nserver").exists());
		assertTrue(new File(install, "rs1data/data/configBackup").isDirectory());	// configure imported the profile there
		assertEquals("[]", access.getErrors().toString());

		access.setGlobalVar("NUM.Profile.Conf.VAR", "nosuch");	// the instance exists; configure refuses the profile
		runSteps(new NUMRealmServerInstallPanel(), access, true, 3);
		// The whole error list is compared, so this message must be the only error.
		assertEquals("[ERROR NUMRealmServer: CreateInstance.error Could not create the instance of Universal Messaging Realm Server:"
				+ " Could not create instance (rs): rs1]", access.getErrors().toString());

		// A new access in uninstall mode starts with its own empty error list.
		InstallerAccessIntrospection uninstall = new InstallerAccessIntrospection(install, false, RS);
		// Uninstalling reports two steps and removes the instance folder.
		runSteps(new NUMRealmServerInstallPanel(), uninstall, false, 2);
		assertFalse(new File(um, "server/rs1").exists());
		assertEquals("[]", uninstall.getErrors().toString());
	}

	@Test
	public void stepWithoutItsMethodIsNotAdded() throws Exception {
		InstallerAccessIntrospection access = new InstallerAccessIntrospection(install, true, RS);
		NUMRealmServerInstallPanel panel = new NUMRealmServerInstallPanel();
		panel.setInstallerAccess(access);
		// Steps for install mode, bound to the panel whose methods each step calls.
		INUMInstallSteps.Steps steps = new INUMInstallSteps.Steps(panel, true);
		assertFalse(steps.add(INUMInstallSteps.STEP.CREATE_CL_STARTMENU));	// the realm server panel has no createStartMenu(STEP)
		assertTrue(steps.isEmpty());
		// Only the prefix up to ": " is checked; the text that follows is left open.
		assertTrue(access.getErrors().toString(), access.getErrors().toString().startsWith("[ERROR NUMRealmServer: AddStepFailed.error"
				+ " Could not add step CreateStartMenu of " + NUMRealmServerInstallPanel.class.getName() + ": "));
	}

	/**
	 * beginPanel must return the step count. executePanel is then called with the remaining count
	 * going down, for example 3, 2, 1, and never with 0.
	 */
	private void runSteps(NUMInstallActions panel, InstallerAccessIntrospection access, boolean install, int steps) {
		panel.setInstallerAccess(access);
		assertEquals(steps, panel.beginPanel(install));
		for (int left = steps; left > 0; left--)
			panel.executePanel(install, left);
	}

	@Test
	public void licenceFilesAreRefused() throws Exception {
		// The licence template shipped in the installation is expected to fail validation.
		String licence = um + "/server/templates/licence.xml";
		assertEquals(NUMLicenseValidator.TAMPERED_LICENSE_ERROR_CODE,
				new NUMLicenseValidator(licence, InstallerToolsFactory.getTools(null)).validateLicense("10.7.0.0"));
		InstallerAccessIntrospection access = new InstallerAccessIntrospection(install, true, RS);
		NUMConfigPanel page = page(access);
		page.enterText("NUMRealmServer.LicenseFile.text", licence);
		// A refused licence keeps the page from storing the realm server name.
		assertEquals("The licence file " + licence + " is not valid.", messages(page));
		assertNull(access.getGlobalVar("NUM.Realm.Server.Var"));
	}

	@Test
	public void realmServerInputChecks() throws Exception {
		NUMConfigPanel page = page(new InstallerAccessIntrospection(install, true, RS));
		page.enterText("NUMRealmServer.LicenseFile.text", "/no/licence.xml");
		page.enterText("NUM.Realm.Server.Name.ID", "Bad Name");
		// Index -1 means no interface is selected.
		page.selectIndex("NUM.Interface.Binding.ID", -1);
		page.enterText("NUM.Data.Dir.ID", "/data dir");
		page.selectIndex("NUM.Profile.ID", 2);
		// One message per invalid field, in this order; splitting on "|" turns the joined text
		// back into the array.
		assertArrayEquals(new String[] { page.msg("NUM.LicenseFile.Missing.error"), page.msg("NUM.Realm.Server.Name.Invalid.error"),
				page.msg("NUM.Interface.validate.error"), page.msg("NUM.DataDir.validate.error"), page.msg("NUM.Profile.validate.error") },
				messages(page).split("\\|"));
		// With every field cleared, only the missing name and the empty data folder are reported.
		// An empty licence, interface 0 and profile 0 all pass.
		page.enterText("NUMRealmServer.LicenseFile.text", "");
		page.enterText("NUM.Realm.Server.Name.ID", "");
		page.selectIndex("NUM.Interface.Binding.ID", 0);
		page.enterText("NUM.Data.Dir.ID", "");
		page.selectIndex("NUM.Profile.ID", 0);
		assertEquals(page.msg("NUM.Realm.Server.Name.Missing.error") + "|" + page.msg("NUM.DataDir.validate.error"), messages(page));
		// A bin/nserver file under server/rs2 is enough for rs2 to count as an existing instance,
		// so that name is refused.
		new File(um, "server/rs2/bin").mkdirs();
		new File(um, "server/rs2/bin/nserver").createNewFile();
		page.enterText("NUM.Realm.Server.Name.ID", "rs2");
		assertEquals(page.msg("NUM.Realm.Server.Name.Invalid.error"), messages(page));
	}

	@Test
	public void clientInputChecks() throws Exception {
		// The Enterprise Manager product makes the page check the client fields instead of the
		// realm-server ones.
		InstallerAccessIntrospection access = new InstallerAccessIntrospection(install, true, "NUMEnterpriseManager_10.7.0.0");
		NUMConfigPanel page = page(access);
		page.enterText("NUM.Client.Profile.ID", "");
		// The RNAME uses the http scheme here and is refused; the same host and port with nsp is
		// accepted below.
		page.enterText("NUM.Client.RNAME.ID", "http://localhost:9000");
		assertEquals(page.msg("NUM.Client.Profile.Invalid.error") + "|" + page.msg("NUM.RName.Invalid.error"), messages(page));
		// The bin/nenterprisemgr file makes em1 an existing client instance, which is refused as a
		// profile.
		new File(um, "java/em1/bin").mkdirs();
		new File(um, "java/em1/bin/nenterprisemgr").createNewFile();
		page.enterText("NUM.Client.Profile.ID", "em1");
		page.enterText("NUM.Client.RNAME.ID", "nsp://localhost:9000");
		assertEquals(page.msg("NUM.Client.Profile.Validate.error"), messages(page));
		page.enterText("NUM.Client.Profile.ID", "em2");
		assertEquals("", messages(page));
		assertEquals("127.0.0.1", access.getGlobalVar("NUM.Interface.IP.Var"));
	}
}
