package com.daldato.acceleratecore.logic.clean.api;

import com.daldato.acceleratecore.common.base.api.BaseObject;

/**
 * Get information of a folder which is under cleaning.
 */
public interface CleanDirInfo extends BaseObject {

    /**
     * the count of files under the path.
     * @return count
     */
    long getFileCount();

    /**
     * the size of files under the path.
     * @return size
     */
    long getFileSize();
}
