package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of the SDK's identity text (package, version code, licence): the lookup's DES key and
 * its check.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** The MD5 of the text in lower-case hex; "" for no text. */
    public static String digest(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The DES key text: the first 8 hex digits of the digest, which DESKeySpec needs at least. */
    public static String deriveKey(String text) {
        String d = digest(text);
        return d.length() < 8 ? d : d.substring(0, 8);
    }
}
