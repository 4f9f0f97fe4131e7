/*
 * Plays the installer's part around the Universal Messaging panels from the command line. With
 * "install" it copies a built installation to a new folder and points its installDir at that
 * folder. It then fills in and submits the configuration page and runs each product panel's steps.
 * With "uninstall" it runs only the panels' steps, in a different order with the client last. One
 * InstallerAccessIntrospection, built over the target folder, the install flag and the product
 * list, is shared by the configuration page and every panel. It collects the global variables and
 * errors printed at the end.
 */
package com.zallador.num.examples;

import com.wm.distman.install.InstallerAccessIntrospection;
import com.zallador.num.install.NUMClientInstallPanel;
import com.zallador.num.install.NUMConfigPanel;
import com.zallador.num.install.NUMEnterpriseManagerInstallPanel;
import com.zallador.num.install.NUMInstallActions;
import com.zallador.num.install.NUMRealmServerInstallPanel;
import com.zallador.num.install.NUMTemplateApplicationsInstallPanel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Does the Software AG Installer's part for the Universal Messaging panels, and no more:
 * {@code install <built sample installation> <new installation>} copies the installation (the installer's file copy),
 * runs the configuration page as its user would and then the progress panels' steps;
 * {@code uninstall <installation>} runs the progress panels' uninstall steps.
 */
public class InstallerPanelsExample {
	private static final String[] PRODUCTS = { "NUMClient_10.7.0.0", "NUMRealmServer_10.7.0.0",
			"NUMEnterpriseManager_10.7.0.0", "NUMTemplateApplications_10.7.0.0" };

	public static void main(String[] args) throws IOException {
		// args[0] must be present; any word other than "install" selects uninstall.
		boolean install = "install".equals(args[0]);
		// The target folder is the third argument for install and the second for uninstall, made
		// absolute before any panel sees it.
		File installDir = new File(args[install ? 2 : 1]).getAbsoluteFile();
		if (install)
			copyInstallation(Paths.get(args[1]), installDir.toPath());
		InstallerAccessIntrospection access = new InstallerAccessIntrospection(installDir, install, PRODUCTS);
		// A configuration page that still reports messages stops the run before any panel step.
		if (install && !configure(access))
			return;
		NUMInstallActions[] panels = install
				? new NUMInstallActions[] { new NUMClientInstallPanel(), new NUMRealmServerInstallPanel(), new NUMEnterpriseManagerInstallPanel(), new NUMTemplateApplicationsInstallPanel() }
				: new NUMInstallActions[] { new NUMEnterpriseManagerInstallPanel(), new NUMTemplateApplicationsInstallPanel(), new NUMRealmServerInstallPanel(), new NUMClientInstallPanel() };
		for (NUMInstallActions panel : panels) {
			panel.setInstallerAccess(access);
			// beginPanel gives the step count and each step receives the steps still left, so a
			// count of 3 runs executePanel with 3, 2 and 1.
			for (int left = panel.beginPanel(install); left > 0; left--) {
				panel.executePanel(install, left);
				System.out.println("step: " + panel.getText(panel.getProductProp() + ".Status.L"));
			}
		}
		// The TreeMap sorts the variables by name, so the printout order does not depend on the
		// map the access object returns.
		new TreeMap<>(access.getGlobalVars()).forEach((name, value) -> System.out.println("global variable " + name + " = " + value));
		System.out.println("registered errors: " + access.getErrors().size());
		access.getErrors().forEach(error -> System.out.println("registered error: " + error));
	}

	/** The configuration page: first with a licence file, which the licence check refuses, then without one. */
	private static boolean configure(InstallerAccessIntrospection access) {
		NUMConfigPanel page = new NUMConfigPanel();
		page.setInstallerAccess(access);
		page.beginPanel(true);
		page.enterText("NUMRealmServer.LicenseFile.text", access.getInstallDir() + "/UniversalMessaging/server/templates/licence.xml");
		page.enterText("NUM.Realm.Server.Name.ID", "umpanels");
		page.selectIndex("NUM.Interface.Binding.ID", 0);
		page.enterText("NUM.Interface.Port.ID", "9010");
		page.enterText("NUM.Data.Dir.ID", access.getInstallDir() + "/umpanels-data");
		page.selectIndex("NUM.Profile.ID", 1);
		page.selectIndex("NUM.Instance.Create.ID", 0);
		page.selectIndex("NUMRegCheckbox", -1);
		System.out.print(page);
		// Messages are cleared before each endPanel, so after the loop they hold only the second
		// attempt, the one made with the licence field emptied.
		for (int attempt = 1; attempt <= 2; attempt++) {
			page.getMessages().clear();
			page.endPanel(true, true);
			page.getMessages().forEach(message -> System.out.println("config page: " + message));
			page.enterText("NUMRealmServer.LicenseFile.text", "");
		}
		return page.getMessages().isEmpty();
	}

	/** Copies the installation and names its new folder in install/etc/installconfig.prop. */
	private static void copyInstallation(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk yields each directory before its contents, so every parent exists when
			// its files are copied; the first path is the source itself, which creates the target
			// folder and fails if it already exists.
			for (Path file : (Iterable<Path>) files::iterator)
				Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.COPY_ATTRIBUTES);
		}
		Path config = to.resolve("install/etc/installconfig.prop");
		List<String> lines = Files.readAllLines(config).stream()
				.map(line -> line.startsWith("installDir=") ? "installDir=" + to : line).collect(Collectors.toList());
		Files.write(config, lines);
	}
}
