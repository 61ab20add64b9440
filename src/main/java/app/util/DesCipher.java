/*
 * Turns strings into Base64-encoded DES ciphertext and back, using ECB mode with PKCS5 padding.
 * encrypt and decrypt wrap private byte helpers, and each helper rebuilds the key on every call
 * from KEY. Any failure is printed and returned as null instead of being thrown.
 */
package app.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES helper for obfuscating text; the key is derived from the package name, version code and license.
 */
public final class DesCipher {

    /**
     * Computed once when the class loads, so later changes to the license or version code are not
     * seen in this process. DESKeySpec uses only the first 8 bytes of the UTF-8 key.
     */
    private static final String KEY = MediaUtils.deriveKey(DeviceInfo.getPackageName() + DeviceInfo.getVersionCode()
            + DeviceInfo.getLicense());


    /**
     * Decrypt the secret text
     */
    public static String decrypt(String secret) {
        String result = null;
        try {
            // Input that is not valid Base64, or is null, throws before decryption and ends as a
            // null result. A null array from a failed decrypt also throws in new String below.
            byte[] data = decryptBytes(Base64.decode(secret, Base64.DEFAULT));
            if (secret != null) {
                // Uses the platform default charset, as getBytes does in encrypt.
                result = new String(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decrypts the given bytes
     */
    private static byte[] decryptBytes(byte[] source) {
        byte[] data = null;
        try {
            // Setup or decryption errors, such as bad padding from a different key, are printed
            // and give null.
            DESKeySpec dks = new DESKeySpec(KEY.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            // choose the DES algorithm /ECB/PKCS5Padding
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            data = cipher.doFinal(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Encrypt the clear text
     */
    public static String encrypt(String clearText) {
        String result = null;
        try {
            // A null clearText throws here and is caught, so the method returns null.
            byte[] temp = encryptBytes(clearText.getBytes());
            if (temp != null) {
                // With the DEFAULT flag, the encoded text may contain line breaks.
                byte[] data = Base64.encode(temp, Base64.DEFAULT);
                result = new String(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Encrypts the given bytes
     */
    private static byte[] encryptBytes(byte[] source) {
        byte[] data = null;
        try {
            // choose the DES algorithm
            DESKeySpec dks = new DESKeySpec(KEY.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            // PKCS5 padding rounds the length up to the next multiple of 8 bytes, so 5 bytes
            // become 8 and 8 bytes become 16.
            data = cipher.doFinal(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
