package com.daldato.library.dxbase;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Key of a URL in the download table: the MD5 of the URL. */
public final class SignUtils {
    private SignUtils() {
    }

    public static String sign(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return HexUtils.toHexString(md.digest(String.valueOf(url).getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }
}
