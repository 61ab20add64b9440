/*
 * Hashes bytes with MD5 and prints the digest as the absolute value of a signed BigInteger, in
 * base 36 by default.
 */
package com.duapps.antivirus.handler;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5工具类
 */
public class Md5Util {
    public static String md5(byte[] data) {
        return md5Radix(data, 36);
    }

    public static String md5Radix(byte[] data, int radix) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            // The digest is read as two's complement, so abs() drops the sign and leading zeros
            // vanish, and the length varies. Any exception yields null.
            return (new BigInteger(md5.digest())).abs().toString(radix);
        } catch (Exception e) {
            return null;
        }
    }
}
