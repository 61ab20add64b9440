package com.duapps.antivirus.trash.util;

/** PathFile under the name the rules scanner uses. */
public class SafeFile extends PathFile {
    public SafeFile(String path) {
        super(path);
    }
}
