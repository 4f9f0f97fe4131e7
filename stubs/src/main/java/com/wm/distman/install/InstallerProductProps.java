/*
 * Stand-in for the Software AG Installer's product properties. The products installed in an installation are
 * registered as files install/products/<product id>.prop (the id is <canonical name>_<version>), each holding
 * that product's properties. The installer's remote products are those of its install or uninstall run.
 */
package com.wm.distman.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

public class InstallerProductProps {
	private final File installDir;
	private final File registryDir;
	private final String[] runProducts;

	InstallerProductProps(File installDir, String[] runProducts) {
		this.installDir = installDir;
		this.runProducts = runProducts;
		this.registryDir = new File(installDir, "install" + File.separator + "products");
	}

	/** Ids of the products installed here, sorted. */
	public String[] getEnabledLocalProducts() {
		String[] files = registryDir.list((dir, name) -> name.endsWith(".prop"));
		if (files == null) {
			return new String[0];
		}
		Arrays.sort(files);
		return Arrays.stream(files).map(f -> f.substring(0, f.length() - ".prop".length())).toArray(String[]::new);
	}

	public String[] getEnabledRemoteProducts() {
		return runProducts;
	}

	/** The canonical name of a product id. */
	public String getNodeName(String productId) {
		return productId.substring(0, productId.lastIndexOf('_'));
	}

	/** The version of a product id. */
	public String productVersionString(String productId, int encryptionLevel) {
		return productId.substring(productId.lastIndexOf('_') + 1);
	}

	/** The folder a product is installed in: with one installation per registry, the installation folder. */
	public String productInstallDir(String productId, boolean remote, boolean absolute) {
		return absolute ? installDir.getAbsolutePath() : installDir.getPath();
	}

	public String getProp(String productId, String key) {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(new File(registryDir, productId + ".prop"))) {
			props.load(in);
		} catch (IOException e) {
			DebugLog.debug(12, "Cannot read product registry entry " + productId + ": " + e.getMessage());
		}
		return props.getProperty(key);
	}
}
