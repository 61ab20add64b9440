package com.daldato.acceleratecore.logic.clean.impl;

import com.daldato.acceleratecore.logic.clean.api.CleanEnumResult;

/**
 * Implementation of CleanEnumResult.
 */
public class CleanEnumDirFile implements CleanEnumResult {

    /**
     * Folder array scanned
     */
    private String[] dirArray = null;
    /**
     * File array scanned
     */
    private String[] fileArray = null;

    /**
     * Provide result of searching folder.
     * @return String[]
     */
    @Override
    public String[] getDirArray() {
        return dirArray;
    }

    /**
     * Provide result of searching files.
     * @return String[]
     */
    public String[] getFileArray() {
        // This is reachable only through this class, not through CleanEnumResult.
        return fileArray;
    }

    /**
     * Set the folder and file arrays.
     * @param dirs folder array
     * @param files file array
     */
    public void setInfo(String[] dirs, String[] files) {
        // The arrays are stored by reference, so later changes by the caller show through the
        // getters. Both getters return null until this is called.
        dirArray = dirs;
        fileArray = files;
    }
}
