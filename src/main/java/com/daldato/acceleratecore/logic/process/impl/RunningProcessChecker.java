/*
 * Answers isAllowed by asking ProcessUtils whether the process with the stored pid is running.
 * setPid should be called first, otherwise pid 0 is the one checked.
 */
package com.daldato.acceleratecore.logic.process.impl;

import android.content.Context;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.common.utils.ProcessUtils;
import com.daldato.acceleratecore.logic.process.api.ProcessChecker;

/**
 * 判断进程已经在运行。
 */
public class RunningProcessChecker implements ProcessChecker {
    // Application Context
    private Context context = null;
    // PID
    private int pid = 0;

    /**
     * Constructor.
     */
    public RunningProcessChecker() {
        this.context = AccelerateCore.getContext();

        init();
    }

    /**
     * Initialize fields.
     */
    private void init() {

    }

    /**
     * 是否允许当前进程的操作。
     * 
     * @return {@code true} 允许 {@code false} 不允许
     */
    @Override
    public boolean isAllowed() {
        // Evaluated on every call, so the answer reflects the process state at call time rather
        // than at setPid time.
        return ProcessUtils.isProcessRunning(pid);
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
