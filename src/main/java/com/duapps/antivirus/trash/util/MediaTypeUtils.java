package com.duapps.antivirus.trash.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The MIME type of a file from its extension, or null when unknown.
 */
public class MediaTypeUtils {
    public static String getMimeType(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
    }
}
