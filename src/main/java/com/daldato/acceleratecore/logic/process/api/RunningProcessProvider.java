package com.daldato.acceleratecore.logic.process.api;

import com.daldato.acceleratecore.common.base.api.BaseManager;

/**
 * Process refresh and access.
 */

public interface RunningProcessProvider extends BaseManager {

    /**
     * refresh the process list
     */
    void refresh();

    /**
     * provide process count
     * @return process count
     */
    int getCount();

    /**
     * provide process according to the index
     * @param index position in the list
     * @return the process
     */
    ProcessInfo getProcess(int index);
}
