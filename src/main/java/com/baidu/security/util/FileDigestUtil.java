package com.baidu.security.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The SHA-1 of a file as lowercase hex, or null when it cannot be read.
 */
public class FileDigestUtil {
    public static String getFileDigest(String filePath) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            in = new FileInputStream(filePath);
            byte[] buffer = new byte[8192];
            int r;
            while ((r = in.read(buffer)) != -1) {
                digest.update(buffer, 0, r);
            }
            return Md5Utils.bytesToHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
