/*
 * Holds the details of one running process, which callers fill in through the setters, and reuses
 * AppInfoImpl for the package name, label and icon. Availability is not computed here. It is
 * delegated to a ProcessCheck supplied with setCheck, so the same object can be checked again
 * later with whatever strategy the caller attached.
 */
package com.daldato.acceleratecore.logic.process.impl;

import android.content.Context;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.logic.app.impl.AppInfoImpl;
import com.daldato.acceleratecore.logic.process.api.ProcessCheck;
import com.daldato.acceleratecore.logic.process.api.ProcessInfo;

/**
 * Implementation of {@link ProcessInfo}
 */
public class ProcessInfoImpl extends AppInfoImpl implements ProcessInfo {

    private Context context = null;
    /**
     * The process id
     */
    private int pid = 0;
    /**
     * The user id
     */
    private int uid = 0;
    /**
     * The process name
     */
    private String processName = null;
    /**
     * The importance of process, {@link android.app.ActivityManager.RunningAppProcessInfo#importance}
     */
    private int importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
    /**
     * The available check for current process
     */
    private ProcessCheck check = null;

    public ProcessInfoImpl() {
        context = AccelerateCore.getContext();
        initFields();
    }

    private void initFields() {

    }

    @Override
    public int getPid() {
        return pid;
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public String getProcessName() {
        return processName;
    }

    /**
     * Returns false until a check is set; after that, the check recomputes the answer on every
     * call, and it is not cached.
     */
    @Override
    public boolean isAvailable() {
        return check == null ? false : check.isAvailable();
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * Until this is called, the importance stays at IMPORTANCE_BACKGROUND.
     */
    public void setImportance(int importance) {
        this.importance = importance;
    }

    /**
     * Passing null makes isAvailable report false again.
     */
    public void setCheck(ProcessCheck check) {
        this.check = check;
    }
}
