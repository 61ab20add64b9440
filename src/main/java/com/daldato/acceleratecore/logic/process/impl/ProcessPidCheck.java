/*
 * Decides whether a process is available from its process id through ProcessUtils. Set the id with
 * setPid first, since it starts at 0, and note that each isAvailable call queries again.
 */
package com.daldato.acceleratecore.logic.process.impl;

import android.content.Context;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.common.utils.ProcessUtils;
import com.daldato.acceleratecore.logic.process.api.ProcessCheck;

/**
 * Use the process id to check a process.
 */
public class ProcessPidCheck implements ProcessCheck {

    private Context context = null;
    /**
     * The process's id.
     */
    private int pid = 0;

    public ProcessPidCheck() {
        context = AccelerateCore.getContext();
        initFields();
    }

    private void initFields() {

    }

    @Override
    public boolean isAvailable() {
        return ProcessUtils.isPidAvailable(pid);
    }

    /**
     * Replaces the id used by later isAvailable calls.
     */
    public void setPid(int pid) {
        this.pid = pid;
    }
}
