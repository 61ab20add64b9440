package com.daldato.acceleratecore.logic.process.impl;

import android.app.ActivityManager;
import android.content.Context;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.base.BaseFactory;
import com.daldato.acceleratecore.base.framework.api.Task;
import com.daldato.acceleratecore.base.framework.impl.BaseComponent;
import com.daldato.acceleratecore.logic.process.api.ProcessChecker;
import com.daldato.acceleratecore.logic.process.api.ProcessInfo;
import com.daldato.acceleratecore.logic.process.api.ProcessList;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程列表实现对象。
 */
public class ProcessInfoList extends BaseComponent<Object> implements ProcessList {
    // Application context
    private Context context = null;
    // State
    private boolean loaded = false;
    // Primary task
    private Task primaryTask = null;
    // Secondary task
    private Task secondaryTask = null;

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
        primaryTask = (Task) BaseFactory.getInstance().create(Task.class);
        secondaryTask = (Task) BaseFactory.getInstance().create(Task.class);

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
        processes.clear();

        // Get running processes.
        ActivityManager am = (ActivityManager) this.context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> rps = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo rp : rps) {
            if (null != rp && 0 != rp.pkgList.length) {
                int pid = rp.pid;
                int uid = rp.uid;
                String name = rp.processName;
                String pkg = rp.pkgList[0];
                int importance = rp.importance;

                ProcessInfoImpl info = (ProcessInfoImpl) AccelerateCore.getFactory()
                        .create(ProcessInfo.class);

                info.setPid(pid);
                info.setUid(uid);
                info.setProcessName(name);
                info.setThreshold(importance);
                info.setPkgName(pkg);

                InstalledPkgChecker checker = (InstalledPkgChecker) AccelerateCore.getFactory()
                        .createWithImpl(ProcessChecker.class, InstalledPkgChecker.class);
                checker.setPkgName(pkg);

                info.setChecker(checker);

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
        return processes.get(index);
    }

}
