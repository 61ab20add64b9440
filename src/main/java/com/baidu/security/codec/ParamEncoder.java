package com.baidu.security.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes request parameters: URL-safe Base64 of the UTF-8 text when asked, else the text as is.
 */
public class ParamEncoder {
    private static final ParamEncoder INSTANCE = new ParamEncoder();

    public static ParamEncoder getInstance() {
        return INSTANCE;
    }

    public String encode(String value, boolean encode) {
        if (!encode || value == null) {
            return value;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
