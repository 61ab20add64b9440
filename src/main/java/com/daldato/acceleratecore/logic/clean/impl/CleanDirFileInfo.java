package com.daldato.acceleratecore.logic.clean.impl;

import com.daldato.acceleratecore.logic.clean.api.CleanDirInfo;

/**
 * Implementation of CleanDirInfo
 */
public class CleanDirFileInfo implements CleanDirInfo {

    /**
     * The count of files
     */
    private long fileCount = 0;
    /**
     * The size of files
     */
    private long fileSize = 0;

    /**
     * Provide count of files
     * @return count
     */
    @Override
    public long getFileCount() {
        return fileCount;
    }

    /**
     * Provide size of files
     * @return size
     */
    @Override
    public long getFileSize() {
        return fileSize;
    }

    /**
     * Set the file count and size
     * @param count file count
     * @param size file size
     */
    public void setInfo(long count, long size) {
        // Count and size are always set together. Both stay 0 until this is called.
        fileCount = count;
        fileSize = size;
    }
}
