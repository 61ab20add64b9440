/*
 * Computes MD5 digests of text, byte arrays, files and streams as 32-character lowercase hex. Text
 * and byte inputs are encoded by bytesToHex, files and streams by encodeHex, and both produce the
 * same form. The text, byte and file versions return null for empty or absent input, and all four
 * return null when hashing fails.
 */
package com.baidu.security.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * @brief MD5 util
 * 
 */
public final class Md5Utils {

	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * Java bytes are signed, so negatives are shifted into 0..255 before being split into two hex
	 * digits; for example -1 becomes 255, giving "ff".
	 */
	private static String byteToHex(byte b) {
		int n = b;
		if (n < 0)
			n += 256;
		int high = n / 16;
		int low = n % 16;
		return HEX_DIGITS[high] + HEX_DIGITS[low];
	}

	public static String bytesToHex(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++)
			resultSb.append(byteToHex(b[i]));

		return resultSb.toString();
	}

	/**
	 * 加密
	 * 
	 * @param text
	 *            需要加密的文本
	 */
	public static String md5(String text) {
		String result = null;
		// Null or empty text returns null rather than the digest of empty input; the text is
		// encoded with the default charset.
		if (!TextUtils.isEmpty(text)) {
			try {
				result = new String(text);
				MessageDigest md = MessageDigest
						.getInstance("MD5");
				result = bytesToHex(md.digest(result.getBytes()));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 加密
	 * 
	 * @param data
	 *            需要加密的字符数组
	 */
	public static String md5(byte[] data) {
		String result = null;
		if (data != null && data.length > 0) {
			try {
				MessageDigest md = MessageDigest
						.getInstance("MD5");
				result = bytesToHex(md.digest(data));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 加密
	 * 
	 * @param file
	 *            需要加密的文件
	 */
	public static String md5(File file) {
		String result = null;
		// A null or missing file returns null; the file is read in 8 KB blocks, so it is never
		// held in memory whole.
		if (file != null && file.exists()) {
			FileInputStream fis = null;
			try {
				MessageDigest md = MessageDigest
						.getInstance("MD5");
				fis = new FileInputStream(file);

				byte[] buffer = new byte[8192];
				int length = -1;
				while ((length = fis.read(buffer)) != -1) {
					md.update(buffer, 0, length);
				}
				result = encodeHex(md.digest());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reads the stream to its end but does not close it, so the caller still owns it; an empty
	 * stream gives the digest of no bytes.
	 */
	public static String md5(InputStream inputStream) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			byte[] buffer = new byte[8192];
			int length = -1;
			while ((length = inputStream.read(buffer)) != -1) {
				md.update(buffer, 0, length);
			}
			return encodeHex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    public static String encodeHex(byte[] bytes) {
        final char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        // Two characters per byte, so a 16-byte digest gives 32 characters.
        char[] chars = new char[bytes.length << 1];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i];

            // The unsigned shift and mask keep just the high nibble despite sign extension; for
            // example byte -86 (0xAA) yields 'a' then 'a'.
            chars[i << 1] = DIGITS_LOWER[(b >>> 4) & 0x0f];
            chars[(i << 1) + 1] = DIGITS_LOWER[b & 0x0f];
        }
        return new String(chars);
    }
}
