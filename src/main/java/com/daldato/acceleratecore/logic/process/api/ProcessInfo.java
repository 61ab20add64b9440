package com.daldato.acceleratecore.logic.process.api;

import com.daldato.acceleratecore.common.base.api.BaseObject;
import com.daldato.acceleratecore.logic.app.api.AppInfo;

/**
 * It is used to hold information of running processes,
 * and can check its own availability.
 */
public interface ProcessInfo extends BaseObject, ProcessCheck, AppInfo {

    /**
     * provide process's pid
     * @return pid
     */
    int getPid();

    /**
     * provide process's uid
     * @return uid
     */
    int getUid();

    /**
     * provide process's name
     * @return process name
     */
    String getProcessName();
}
