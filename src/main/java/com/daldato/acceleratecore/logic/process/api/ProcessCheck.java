package com.daldato.acceleratecore.logic.process.api;

import com.daldato.acceleratecore.common.base.api.BaseObject;

/**
 * Availability check for a process.
 */

public interface ProcessCheck extends BaseObject {

    /**
     * the process is available or not
     * @return available or not
     */
    boolean isAvailable();
}
