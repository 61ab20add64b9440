/*
 * Builds a snapshot of running app processes from ActivityManager and serves it by index. Each
 * refresh clears the list, then refills it with one ProcessInfoImpl per running process that
 * reports at least one package. Each entry carries its own InstalledPkgChecker bound to that
 * process's first package. getCount and getProcess read whatever the latest refresh stored, so an
 * index is only meaningful against a count taken after the same refresh. Before any refresh the
 * list is empty.
 */
package com.daldato.acceleratecore.logic.process.impl;

import android.app.ActivityManager;
import android.content.Context;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.common.CommonCore;
import com.daldato.acceleratecore.common.base.api.Helper;
import com.daldato.acceleratecore.common.base.impl.BaseManagerImpl;
import com.daldato.acceleratecore.logic.process.api.ProcessCheck;
import com.daldato.acceleratecore.logic.process.api.ProcessInfo;
import com.daldato.acceleratecore.logic.process.api.ProcessList;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程列表实现对象。
 */
public class ProcessInfoList extends BaseManagerImpl<Object> implements ProcessList {
    // Application context
    private Context context = null;
    // State
    private boolean loaded = false;
    // Primary task
    private Helper primaryTask = null;
    // Secondary task
    private Helper secondaryTask = null;

    // Process list
    private List<ProcessInfoImpl> processes = null;

    /**
     * Constructor.
     */
    public ProcessInfoList() {
        this.context = AccelerateCore.getContext();

        init();
    }

    /**
     * Initialize fields.
     */
    private void init() {
        primaryTask = (Helper) CommonCore.getFactory().createObject(Helper.class);
        secondaryTask = (Helper) CommonCore.getFactory().createObject(Helper.class);

        // Created here so that getCount returns 0, and refresh can clear the list, even before the
        // first refresh has run.
        processes = new ArrayList<ProcessInfoImpl>();
    }

    /**
     * @see com.daldato.acceleratecore.logic.process.api.ProcessList#refresh()
     */
    @Override
    public void refresh() {
        refreshProcesses();
    }

    /**
     * 刷新进程列表。
     */
    private void refreshProcesses() {
        // Clearing first makes each refresh replace the previous snapshot instead of appending to
        // it.
        processes.clear();

        // Get running processes.
        ActivityManager am = (ActivityManager) this.context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> rps = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo rp : rps) {
            // Entries that are null or list no packages are skipped, because pkgList[0] is read
            // below.
            if (null != rp && 0 != rp.pkgList.length) {
                int pid = rp.pid;
                int uid = rp.uid;
                String name = rp.processName;
                // Only the first package of a process that hosts several packages is recorded and
                // checked.
                String pkg = rp.pkgList[0];
                int importance = rp.importance;

                ProcessInfoImpl info = (ProcessInfoImpl) AccelerateCore.getLogicFactory()
                        .createInstance(ProcessInfo.class);

                info.setPid(pid);
                info.setUid(uid);
                info.setProcessName(name);
                info.setImportance(importance);
                info.setPackageName(pkg);

                // A fresh checker is created for every process, so the package name set on one
                // entry is never shared with another.
                InstalledPkgChecker checker = (InstalledPkgChecker) AccelerateCore.getLogicFactory()
                        .createInstanceAs(ProcessCheck.class, InstalledPkgChecker.class);
                checker.setPkgName(pkg);

                info.setCheck(checker);

                processes.add(info);
            }
        }
    }

    /**
     * @see com.daldato.acceleratecore.logic.process.api.ProcessList#getCount()
     */
    @Override
    public int getCount() {
        return processes.size();
    }

    /**
     * @see com.daldato.acceleratecore.logic.process.api.ProcessList#getProcess(int)
     */
    @Override
    public ProcessInfo getProcess(int index) {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
        return processes.get(index);
    }

}
