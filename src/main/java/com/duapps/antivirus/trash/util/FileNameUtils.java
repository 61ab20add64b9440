package com.duapps.antivirus.trash.util;

/**
 * Display names of files.
 */
public class FileNameUtils {
    /** The file name without its extension. */
    public static String getLabel(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
