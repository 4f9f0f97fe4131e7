/* Stand-in for the Universal Messaging foundation class fStringByteConverter: a string as UTF-8 bytes. */
package com.pcbsys.foundation.utils;

import java.nio.charset.StandardCharsets;

public class fStringByteConverter {
	public static byte[] convert(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
