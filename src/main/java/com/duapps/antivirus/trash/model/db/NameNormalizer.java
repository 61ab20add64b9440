package com.duapps.antivirus.trash.model.db;

import java.util.Locale;

/** The key form of folder and package names in the rules database: trimmed, lower case. */
public class NameNormalizer {
    public static String normalize(String name) {
        return name == null ? null : name.trim().toLowerCase(Locale.US);
    }
}
