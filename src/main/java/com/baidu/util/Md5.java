/*
 * Hashes strings with MD5 and renders the digest as lowercase hex text.
 */
package com.baidu.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	public static String md5(String str){
		// The string is turned into bytes with the platform default charset.
		return digest("MD5", str.getBytes());
	}

	private static String digest(String algorithm, byte[] bytes) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.reset();
			md.update(bytes);
			result = toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			result = String.valueOf(bytes.hashCode());
		}
		return result;
	}
	
	public static String toHex(byte[] bytes){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int j = bytes[i] & 0xff;
			// Bytes below 16 get a leading zero, so 0x0a becomes "0a" and each byte yields exactly
			// two characters.
			if (j < 16) {
				sb.append("0" + Integer.toHexString(j));
			} else if (j >= 16) {
				sb.append(Integer.toHexString(j));
			}
		}
		return sb.toString();
	}
}
