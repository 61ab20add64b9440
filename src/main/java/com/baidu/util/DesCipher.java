package com.baidu.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import android.util.Base64;

/**
 * Utility class for DES encryption and decryption tasks.
 */
public class DesCipher {
    /**
     * Encrypts a string using a base64 key and returns the result as base64.
     * 
     * @param value
     *        the input value.
     * @param key
     *        the key.
     * @return the base64 encrypted value.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encrypt(String value, String key)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyRawBytes = Base64
                .decode(key, 0);
        Key secretKey = createKey(keyRawBytes);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encryptedBytes = cipher.doFinal(value.getBytes());
        return Base64.encodeToString(encryptedBytes, 0);
    }

    /**
     * Gets the decrypted value of a base64 string input using a base64 key.
     * 
     * @param value
     *        the input value.
     * @param key
     *        the key.
     * @return the decrypted value of a base64 string input using a base64 key.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String decrypt(String value, String key)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyRawBytes = Base64
                .decode(key, 0);
        Key secretKey = createKey(keyRawBytes);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] decryptedBytes = Base64
                .decode(value, 0);
        byte[] cleartextBytes = cipher.doFinal(decryptedBytes);
        return new String(cleartextBytes);
    }

    /**
     * Creates a DES key using a key represented as a byte array.
     * 
     * @param keyInBytes
     *        the key byte array representation.
     * @return the key.
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static Key createKey(byte[] keyInBytes)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException {
        DESKeySpec keySpec = new DESKeySpec(keyInBytes);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        Key key = skf.generateSecret(keySpec);
        return key;
    }
}
