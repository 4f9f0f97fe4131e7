package com.zallador.num.deployer;

import java.io.IOException;
import java.net.URL;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * 
 * Reads the version information from the manifest of the jar containing this class.
 *
 */
public class NumVersion {
	
	private static Manifest manifest;
	static {
		// Starts empty so the getters return null attributes instead of failing when the jar
		// cannot be read.
		manifest = new Manifest();
		URL url = NumVersion.class.getProtectionDomain().getCodeSource().getLocation();
		try {
			// The code-source location is opened as a jar, so this only finds a manifest when the
			// class is loaded from a jar file.
			JarFile jar = new JarFile(url.getFile());
			manifest = jar.getManifest();
			jar.close();
		} catch (IOException e) {
			System.err.println("Missing manifest file for URL: "+url.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Obtain major number of version.
	 * 
	 * @return Returns major number of version.
	 */
	public static int getMajor() {
		String bundleVersion = manifest.getMainAttributes().getValue("Bundle-Version"); //$NON-NLS-1$
		// Bundle-Version must contain a dot; for example "10.5.0" gives 10.
		String subString = bundleVersion.substring(0,bundleVersion.indexOf('.'));
		return Integer.parseInt(subString);
	}

	/**
	 * Obtain minor number of version.
	 * 
	 * @return Returns minor number of version.
	 */
	public static int getMinor() {
		String bundleVersion = manifest.getMainAttributes().getValue("Bundle-Version"); //$NON-NLS-1$
		// Needs at least two dots; "10.5.0" leaves "5.0" here and then gives 5.
		String subString = bundleVersion.substring(bundleVersion.indexOf('.')+1);
		subString = subString.substring(0,subString.indexOf('.'));
		return Integer.parseInt(subString);
	}

	/**
	 * Obtain full version number.
	 * 
	 * @return Returns full version number.
	 */
	public static String getNumber() {
		return manifest.getMainAttributes().getValue("Bundle-Version"); //$NON-NLS-1$
	}

	/**
	 * Obtain the build date.
	 * 
	 * @return Returns build date.
	 */
	public static String getDate() {
		return manifest.getMainAttributes().getValue("Build-Time"); //$NON-NLS-1$
	}
	
	/**
	 * Obtain the label the release is based on.
	 * 
	 * @return Returns the label the release is based on.
	 */
	public static String getLabel() {
		return manifest.getMainAttributes().getValue("Build-Revision"); //$NON-NLS-1$
	}
	
	
	/**
	 * Obtain full version, label and build date.
	 * 
	 * @param args Arguments
	 */
	public static void main(String[] args) {
		System.out.println("Version "+getNumber()+" "+getDate()+" "+getLabel()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
