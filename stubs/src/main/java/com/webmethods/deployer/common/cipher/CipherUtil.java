/* Stand-in for the webMethods Deployer's cipher utility: a value is "encrypted" as "{ENC}" followed by its Base64 form (a plain reversible scheme, no secrecy). */
package com.webmethods.deployer.common.cipher;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class CipherUtil {
	private static final String PREFIX = "{ENC}";

	public static boolean isEncrypted(String value) {
		return value != null && value.startsWith(PREFIX);
	}

	public static String decrypt(String value) {
		return new String(Base64.getDecoder().decode(value.substring(PREFIX.length())), StandardCharsets.UTF_8);
	}
}
