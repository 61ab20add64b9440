package com.baidu.security.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Java cipher of cloud bodies when the native cec library is not used: AES with the MD5 of the
 * app secret as key. Null when the data cannot be processed.
 */
public class CecCipher {

    public static byte[] encrypt(String secret, byte[] plain) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, secret).doFinal(plain);
        } catch (Exception e) {
            FileUtils.logThrowable(e);
            return null;
        }
    }

    public static String decrypt(String secret, byte[] data) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, secret).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            FileUtils.logThrowable(e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String secret) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
