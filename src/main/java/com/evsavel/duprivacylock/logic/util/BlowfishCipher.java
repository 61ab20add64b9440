/*
 * Encrypts and decrypts byte arrays with the Blowfish cipher under a key made from a password
 * string. The public methods pass a fixed algorithm name to shared helpers. Those helpers build
 * the key, run a single doFinal pass and return null instead of throwing on bad input or any
 * cipher error.
 */
package com.evsavel.duprivacylock.logic.util;

import android.text.TextUtils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishCipher
{
    public static byte[] encrypt(byte[] input, String password)
    {
        return encryptWith(input, password, "BlowFish");
    }

    public static byte[] decrypt(byte[] input, String password)
    {
        return decryptWith(input, password, "BlowFish");
    }

    private static byte[] encryptWith(byte[] input, String password, String algorithm)
    {
        byte[] result = null;
        // Null input, an empty password or an empty algorithm name skip the work and return null.
        // Exceptions are printed and also yield null, so callers must check the result.
        if( input != null && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(algorithm)){
            try{
                // getBytes uses the platform default charset, so both sides must turn the password
                // into the same bytes for decryption to match.
                Key key          = createKey(password.getBytes(), algorithm);
                Cipher cipher    = Cipher.getInstance(algorithm);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                result           = cipher.doFinal(input);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    private static byte[] decryptWith(byte[] input, String password, String algorithm)
    {
        byte[] result = null;
        // Mirrors encryptWith, so the same password and algorithm are needed. Input that makes
        // doFinal fail is caught and yields null.
        if( input != null && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(algorithm)){
            try{
                Key key          = createKey(password.getBytes(), algorithm);
                Cipher cipher    = Cipher.getInstance(algorithm);
                cipher.init(Cipher.DECRYPT_MODE, key);
                result           = cipher.doFinal(input);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    // The key is the first 8 bytes of the password, zero-padded if shorter.
    private static Key createKey(byte[] password, String algorithm)
    {
        Key key = null;
        if(password != null && !TextUtils.isEmpty(algorithm)){
            try{
                byte[] psword = new byte[8];
                for(int i = 0; i < password.length && i < psword.length; ++i){
                    psword[i] = password[i];
                }
                key = new SecretKeySpec(psword, algorithm);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return key;
    }
}
