package com.duapps.antivirus.trash.util;

import java.io.File;

/**
 * A File of a scanned path: listing never throws and gives null when the folder cannot be read.
 */
public class PathFile extends File {
    public PathFile(String path) {
        super(path);
    }

    @Override
    public File[] listFiles() {
        try {
            return super.listFiles();
        } catch (SecurityException e) {
            return null;
        }
    }
}
