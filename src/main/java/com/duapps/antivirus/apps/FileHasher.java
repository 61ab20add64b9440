package com.duapps.antivirus.apps;

import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A 64-bit fingerprint of an app's signing certificates: the first eight bytes of the MD5 of all
 * of them in order.
 */
final class FileHasher {

    private FileHasher() {
    }

    static long hash(Signature[] signatures) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (Signature s : signatures) {
                md5.update(s.toByteArray());
            }
            byte[] digest = md5.digest();
            long value = 0;
            for (int i = 0; i < 8; i++) {
                value = (value << 8) | (digest[i] & 0xff);
            }
            return value;
        } catch (NoSuchAlgorithmException e) {
            return 0;
        }
    }
}
