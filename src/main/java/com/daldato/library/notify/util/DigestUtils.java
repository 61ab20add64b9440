package com.daldato.library.notify.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.daldato.library.dxbase.HexUtils;
import com.daldato.library.dxbase.IoUtils;
import com.daldato.library.notify.cache.SceneItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    /**
     * One cache holds both string SHA1 results and file MD5 results, keyed by the input string or
     * path, so a path that equals some hashed string shares its entry.
     */
    private static final SceneItem cache = new SceneItem(100);

    /**
     * Each thread gets its own MessageDigest because instances are not thread safe.
     */
    private static final ThreadLocal<MessageDigest> sha1Digest = new ThreadLocal<MessageDigest>();

    private static final ThreadLocal<MessageDigest> md5Digest = new ThreadLocal<MessageDigest>();

    private static final char[] hexDigits = "0123456789abcdef".toCharArray();

    /**
     * Returns the SHA1 hash of the supplied string as lower-case
     * hexadecimal, prefixed with the character 'a'. Results are cached.
     *
     * @param data the string to hash
     *
     * @return the prefixed hexadecimal SHA1 string, or null
     */
    public static String sha1Hex(String data) {
        String ret = null;

        if (data == null) {
            return ret;
        }

        // The cache is guarded by its own monitor; hashing happens outside the lock, so two
        // threads may compute the same value and both store it.
        synchronized(cache) {
            ret = cache.get(data);
        }

        if (ret != null) {
            return ret;
        }

        MessageDigest d = sha1Digest.get();

        if (d == null) {
            try {
                d = MessageDigest.getInstance("SHA1");
            } catch (NoSuchAlgorithmException nsae) {

            }

            // A null digest is stored too, so a thread whose lookup failed tries again on its next
            // call.
            sha1Digest.set(d);
        } else {
            // reset clears any state a previous call on this thread left behind.
            d.reset();
        }

        if (d != null) {
            byte[] bytes = d.digest(toUtf16Bytes(data));
            ret = toHex('a', bytes);

            if (ret != null) {
                synchronized(cache) {
                    cache.put(data, ret);
                }
            }
        }

        return ret;
    }

    // Encodes each char as two bytes: its low byte, then its high byte
    private static byte[] toUtf16Bytes(String data) {
        char chars[] = data.toCharArray();
        byte[] bytes = new byte[chars.length * 2];
        for (int i = 0; i < chars.length; i++) {
            // The first byte holds the low 8 bits and the second the high 8 bits; for 'A' (0x41)
            // the pair is 41 00, and for 0xE9 it is E9 00.
            byte byteVal = (byte) chars[i];
            bytes[i*2] = byteVal;
            bytes[i*2+1] = (byte) (chars[i] >> 8);
        }
        return bytes;
    }

    /**
     * Converts a series of bytes into a string of 2-digit hexadecimal
     * values, preceded by the given prefix character.  Hex letters are
     * all lower-case.
     *
     * @param separator the prefix character
     * @param data the data to convert to hex
     *
     * @return the prefixed hexadecimal string of the data
     */
    public static String toHex(char separator, byte[] data) {
        // One extra slot for the prefix; 20 SHA1 bytes give 41 chars.
        char[] chars = new char[data.length * 2 + 1];
        chars[0] = separator;

        for (int i = 0; i < data.length; i++) {
            // Masking turns the signed byte into 0..255, so -1 becomes 0xff and gives "ff".
            int b = data[i] & 0xff;
            chars[1 + i * 2] = hexDigits[b >>> 4];
            chars[1 + i * 2 + 1] = hexDigits[b & 0xf];
        }
        return new String(chars);
    }

    /**
     * @return 已安装包的 APK 文件 MD5，包不存在时返回 null
     */
    public static String getPackageMd5(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        PackageInfo packageInfo = null;

        PackageManager pm = context.getPackageManager();

        try {
            packageInfo = pm.getPackageInfo(pkgName, 0);

        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        // Hashes the installed base APK at sourceDir.
        return getFileMd5(packageInfo.applicationInfo.sourceDir);
    }

    public static String getFileMd5(String path) {
        String ret = null;

        File file = new File(path);

        // Missing, unreadable or non-regular files give null before the cache is checked.
        if (!file.exists() || !file.canRead() || !file.isFile()) {
            return ret;
        }

        synchronized(cache) {
            // The cache is keyed by path alone, so a file changed after its first hash keeps
            // returning the old MD5.
            ret = cache.get(path);
        }

        if (ret != null) {
            return ret;
        }

        MessageDigest d = md5Digest.get();

        if (d == null) {
            try {
                d = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException nsae) {

            }

            md5Digest.set(d);
        } else {
            d.reset();
        }

        if (d == null) {
            return ret;
        }

        InputStream fis = null;

        try {
            fis = new FileInputStream(file);

            byte[] buffer = new byte[4096];
            int n = 0;

            do {
                n = fis.read(buffer);

                if (n > 0) {
                    d.update(buffer, 0, n);
                }

            } while (n > 0);

            byte[] bytes = d.digest();
            ret = HexUtils.toHexString(bytes);

            if (ret != null) {
                synchronized(cache) {
                    cache.put(path, ret);
                }
            }
        } catch (IOException e) {
            // On a read error the result stays null and nothing is cached.
            e.printStackTrace();
        } finally {
            IoUtils.close(fis);
        }

        return ret;
    }

    /**
     * Uses a new digest on every call and never touches the cache; returns null if SHA1 is
     * unavailable.
     */
    public static byte[] sha1Bytes(byte[] data) { // we did not cache
        MessageDigest d = null;
        byte[] ret = null;

        try {
            d = MessageDigest.getInstance("SHA1");
            d.reset();
            d.update(data);
            ret = d.digest();
        } catch (NoSuchAlgorithmException e) {

        }

        return ret;
    }
}
