/*
 * Builds a snapshot of running app processes from ActivityManager and serves it by index. Each
 * refresh clears the list and rebuilds it, creating a ProcessInfoImpl per process through the
 * logic factory and attaching a ProcessNameCheck keyed to the process's first package. Callers
 * should refresh before reading, since the list is empty after construction, and should read the
 * count and the entries from the same snapshot.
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
import com.daldato.acceleratecore.logic.process.api.RunningProcessProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the list of running processes.
 */
public class RunningProcessList extends BaseManagerImpl<Object> implements RunningProcessProvider {

    private Context context = null;

    private boolean ready = false;

    private Helper firstHelper = null;
    private Helper secondHelper = null;

    private List<ProcessInfoImpl> processes = null;

    public RunningProcessList() {
        context = AccelerateCore.getContext();
        initFields();
    }

    private void initFields() {
        firstHelper = (Helper) CommonCore.getFactory().createObject(Helper.class);
        secondHelper = (Helper) CommonCore.getFactory().createObject(Helper.class);
        processes = new ArrayList<ProcessInfoImpl>();
    }

    @Override
    public void refresh() {
        loadProcesses();
    }

    private void loadProcesses() {
        // Clearing first makes refresh a full replacement rather than an append.
        processes.clear();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            // Entries that are null or list no package are skipped, so getCount can be smaller
            // than the number of processes the system reports.
            if (info != null && info.pkgList.length != 0) {
                int pid = info.pid;
                int uid = info.uid;
                String processName = info.processName;
                String packageName = info.pkgList[0];
                // The cast needs the factory to hand back a ProcessInfoImpl; any other
                // implementation fails here with ClassCastException.
                ProcessInfoImpl process =
                        (ProcessInfoImpl) AccelerateCore.getLogicFactory().createInstance(ProcessInfo.class);
                process.setPid(pid);
                process.setUid(uid);
                process.setProcessName(processName);
                process.setImportance(info.importance);
                process.setPackageName(packageName);
                ProcessNameCheck check = (ProcessNameCheck) AccelerateCore.getLogicFactory().createInstance(
                        ProcessCheck.class, ProcessNameCheck.class);
                check.setProcessName(packageName);
                process.setCheck(check);
                processes.add(process);
            }
        }
    }

    @Override
    public int getCount() {
        return processes.size();
    }

    @Override
    public ProcessInfo getProcess(int index) {
        // Valid indices run from 0 to getCount() - 1; any other index makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return processes.get(index);
    }
}
