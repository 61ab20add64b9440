package com.duapps.antivirus.trash.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The trash cloud's reply cipher: Base64 of AES with md5(token) as key. Null when it fails. */
public class TokenCipher {
    public static char[] decrypt(String data, String token) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(String.valueOf(token).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8).toCharArray();
        } catch (Exception e) {
            return null;
        }
    }
}
