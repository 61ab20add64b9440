package com.daldato.acceleratecore.logic.process.impl;

import android.content.Context;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.common.utils.ProcessUtils;
import com.daldato.acceleratecore.logic.process.api.ProcessCheck;
import com.daldato.acceleratecore.logic.process.api.ProcessChecker;

/**
 * 判断给定的程序包是否已经安装。
 */
public class InstalledPkgChecker implements ProcessCheck, ProcessChecker {
    // Application Context
    private Context context = null;
    // Package name
    private String pkgName = null;

    /**
     * Constructor.
     */
    public InstalledPkgChecker() {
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
    public boolean isAvailable() {
        return ProcessUtils.isPackageInstalled(context, pkgName);
    }

    @Override
    public boolean isAllowed() {
        return isAvailable();
    }

    /**
     * Set the package name(process name).
     * 
     * @param name
     *            Package/Process name
     */
    public void setPkgName(String name) {
        pkgName = name;
    }
}
