/*
 * Builds a form-encoded string of key=value pairs joined by "&" from a map of parameters.
 */
package com.daldato.library.download;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class UrlUtils {

    public static String encodeParams(HashMap<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        // Pairs follow HashMap iteration order, which is unspecified; an empty map gives an empty
        // string.
        Iterator<String> paramsIterator = params.keySet().iterator();
        while (paramsIterator.hasNext()) {
            String key = paramsIterator.next();
            String value = params.get(key);
            key = urlEncode(key, paramsEncoding);
            // A null value yields "key=" with nothing after it; both parts are encoded, e.g. "a b"
            // and "c&d" give a+b=c%26d.
            value = value == null? "" : urlEncode(value, paramsEncoding);
            if (encodedParams.length() > 0) {
                encodedParams.append("&");
            }
            encodedParams.append(key);
            encodedParams.append("=");
            encodedParams.append(value);
        }
        return encodedParams.toString();
    }

    private static String urlEncode(String string, String charset) {
        try {
            // A null charset falls back to ISO-8859-1; an unknown charset name surfaces as an
            // IllegalArgumentException.
            return URLEncoder.encode(string, charset == null? "ISO-8859-1" : charset);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new IllegalArgumentException(unsupportedEncodingException);
        }
    }

}
