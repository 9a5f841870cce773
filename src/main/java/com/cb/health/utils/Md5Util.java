/*
 * Hashes the string's bytes in the platform default charset with MD5 and returns 32 lowercase hex
 * digits. A missing algorithm is rethrown as a RuntimeException.
 */
package com.cb.health.utils;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// This pads single-digit bytes. For example, 0x0a becomes "0a", because toHexString
			// alone gives "a".
			if ((0xFF & hash[i]) < 0x10) {
				hex.append("0");
			}
			// The 0xFF mask turns a negative byte such as -1 into 255, printed as "ff" rather than
			// "ffffffff".
			hex.append(Integer.toHexString((0xFF & hash[i])));
		}

		return hex.toString();
	}
}
