package com.duapps.antivirus.trash.util;

import java.util.Locale;

/** Forms of storage-relative paths used by the rules scanner. */
public class PathFormat {
    /** Lower case, one leading '/', no trailing '/'. */
    public static String normalize(String path) {
        String p = trim(path).toLowerCase(Locale.US);
        return "/" + p;
    }

    /** Without leading and trailing '/'. */
    public static String trim(String path) {
        String p = path == null ? "" : path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
