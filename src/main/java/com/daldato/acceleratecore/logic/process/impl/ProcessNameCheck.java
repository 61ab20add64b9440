/*
 * Decides whether a process is available by asking ProcessUtils about a package name. The name
 * must be set through setProcessName before isAvailable is called, and the answer is looked up
 * anew on each call.
 */
package com.daldato.acceleratecore.logic.process.impl;

import android.content.Context;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.common.utils.ProcessUtils;
import com.daldato.acceleratecore.logic.process.api.ProcessCheck;

/**
 * Checks a process by its package name.
 */
public class ProcessNameCheck implements ProcessCheck {

    private Context context = null;
    /**
     * Package name of the process.
     */
    private String processName = null;

    public ProcessNameCheck() {
        context = AccelerateCore.getContext();
        initFields();
    }

    private void initFields() {

    }

    @Override
    public boolean isAvailable() {
        return ProcessUtils.isPackageAvailable(context, processName);
    }

    /**
     * Stores the package name that isAvailable passes to ProcessUtils.
     */
    public void setProcessName(String packageName) {
        processName = packageName;
    }
}
