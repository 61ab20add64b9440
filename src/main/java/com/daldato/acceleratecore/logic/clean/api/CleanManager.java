package com.daldato.acceleratecore.logic.clean.api;

import com.daldato.acceleratecore.common.base.api.BaseManager;

/**
 * Scan folder under a path, delete a folder with given filename.
 */
public interface CleanManager extends BaseManager {

    /**
     * Scan a dir
     * @param dirPath directory path
     * @param flags scan flags
     * @return directory information
     */
    public CleanDirInfo scanDirInfo(String dirPath, int flags);

    /**
     * Scan search mode
     * @param dirPath directory path
     * @param flags scan flags
     * @return enumeration result
     */
    public CleanEnumResult scanDirEnum(String dirPath, int flags);

    /**
     * Delete a dir
     * @param dirPath directory path
     * @param fileName file name
     * @return success or not
     */
    public boolean deleteDir(String dirPath, String fileName);
}
