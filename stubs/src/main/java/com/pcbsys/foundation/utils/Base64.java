/* Stand-in for the Universal Messaging foundation class Base64: standard Base64 encoding of bytes. */
package com.pcbsys.foundation.utils;

public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
