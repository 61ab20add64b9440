package com.baidu.security.util;

import android.util.Base64;

/**
 * Base64 coding of the native cipher's input and output (flags as android.util.Base64).
 */
public class CodecUtils {
    public static byte[] encode(byte[] data, int flags) {
        return data == null ? null : Base64.encode(data, flags);
    }

    public static byte[] decode(byte[] data, int flags) {
        return data == null ? null : Base64.decode(data, flags);
    }
}
