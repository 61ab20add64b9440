/*
 * Reads a whole file into a String, returning null when the file is missing or when an IOException
 * is caught while reading.
 */
package com.duapps.speedtest.measure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	public static String readFile(String fileName) {
		InputStream in = null;
		String result = null;
		try {
			File inFile = new File(fileName);
			if (!inFile.exists()) {
				return null;
			}
			in = new FileInputStream(inFile);

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int bytes;
			// Copies the file in 1024-byte chunks until read returns -1 at end of file.
			while ((bytes = in.read(buff)) != -1) {
				os.write(buff, 0, bytes);
			}
			os.close();
			in.close();
			// Bytes are decoded with the platform default charset.
			result = os.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
