/*
 * Builds a snapshot list of running apps other than this one, refilled from scratch on each
 * refresh and then read by index through getCount and getProcess. A refresh first walks the
 * running processes reported by the activity manager, then on Android 5.0 and later adds packages
 * that show up only through started services. A map keyed by package name keeps a package already
 * taken from the process pass from being added again by the service pass. Each record carries pid,
 * uid, process name, package name and a checker bound to that package.
 */
package com.duapps.speedtest.traffic.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.common.CommonCore;
import com.daldato.acceleratecore.common.core.api.StatsTracker;
import com.daldato.acceleratecore.common.core.impl.ListenerManager;
import com.daldato.acceleratecore.logic.process.api.ProcessCheck;
import com.daldato.acceleratecore.logic.process.api.ProcessInfo;
import com.daldato.acceleratecore.logic.process.api.ProcessList;
import com.daldato.acceleratecore.logic.process.impl.InstalledPkgChecker;
import com.daldato.acceleratecore.logic.process.impl.ProcessInfoImpl;
import com.duapps.antivirus.trash.util.ProcessFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * RunningAppCollector collects the currently running apps on the device.
 */
public class RunningAppCollector extends ListenerManager<Object> implements ProcessList {

    /**
     * Taken from the core's context at construction; its package name is what lets both passes
     * skip this app itself.
     */
    private Context context = null;

    private boolean started = false;

    private StatsTracker primaryStats = null;

    private StatsTracker secondaryStats = null;

    /**
     * Allocated once in initServices and cleared at the start of every refresh, so a previous
     * snapshot is gone as soon as the next refresh begins.
     */
    private List<ProcessInfoImpl> apps = null;

    public RunningAppCollector() {
        context = AccelerateCore.getContext();

        initServices();
    }

    private void initServices() {
		primaryStats = (StatsTracker) CommonCore
				.getFactory()
				.createInstance(StatsTracker.class);
		secondaryStats = (StatsTracker) CommonCore
				.getFactory()
				.createInstance(StatsTracker.class);
        apps = new ArrayList<ProcessInfoImpl>();
    }

    @Override
    public void refresh() {
        collectRunningApps();
    }

    private void collectRunningApps() {
        // Local to one refresh; it lets the service pass skip any package already recorded.
        Map<String, ProcessInfoImpl> appMap = new HashMap<String, ProcessInfoImpl>();
        String myPkgName = context.getPackageName();
        // clear first
        apps.clear();

        // retrieve the list of running processes
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This can be null; the iterator is then left null and the process loop does not run at
        // all.
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();

        Iterator<ActivityManager.RunningAppProcessInfo> procIter =
                procList == null ? null : procList.iterator();

        // iterate each running process to find running apps
        while (procIter != null && procIter.hasNext()) {
            ActivityManager.RunningAppProcessInfo procInfo = procIter.next();
            // Processes with an empty package list are skipped because the first entry of pkgList
            // is taken as the app's package.
            if (procInfo == null || procInfo.pkgList.length == 0)
                continue;

            int pid = procInfo.pid;
            int uid = procInfo.uid;
            String procName = procInfo.processName;
            String pkgName = procInfo.pkgList[0];

			// A process is dropped when the filter rejects its name and uid, and separately when
			// its first package is this app.
			if (!ProcessFilter.accept(procName, uid)) {
				continue;
			}

			if (myPkgName.equals(pkgName)) {
                continue;
            }

            // Process records here come from the core logic factory, while the service pass below
            // constructs its records directly.
            ProcessInfoImpl pi =
                    (ProcessInfoImpl) AccelerateCore.getLogicFactory()
                            .createInstance(ProcessInfo.class);
            pi.setPid(pid);
            pi.setUid(uid);
            pi.setProcessName(procName);
            // Importance is copied only in this pass; records added from services keep the default
            // of the record type.
            pi.setImportance(procInfo.importance);
            pi.setPackageName(pkgName);

			// The checker is requested as the InstalledPkgChecker implementation of ProcessCheck
			// and bound to this record's package name.
			InstalledPkgChecker installedPkgChecker = (InstalledPkgChecker) AccelerateCore
					.getLogicFactory().createInstanceAs(ProcessCheck.class,
							InstalledPkgChecker.class);
			installedPkgChecker.setPkgName(pkgName);
			pi.setCheck(installedPkgChecker);

            apps.add(pi);
            // A second process of the same package still gets its own record here, and the map
            // then holds the later one.
            appMap.put(pkgName, pi);
        }

        // on Android 5.0 and above, also add the apps that only run started services
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // At most 100 services are returned, so any started service beyond that count is not
            // seen.
            List<ActivityManager.RunningServiceInfo> os = am.getRunningServices(100);
            if (os != null) {
                for (ActivityManager.RunningServiceInfo oi : os) {
                    // Only services that were explicitly started and are not waiting to restart
                    // count as running apps.
                    if (!oi.started || oi.restarting > 0)
                        continue;
                    String pkgName = oi.service.getPackageName();
                    ProcessInfoImpl _pi = appMap.get(pkgName);
                    if (_pi != null)
                        continue;
					// Unlike the process pass, which gives the filter the process name, this pass
					// gives it the package name.
					if (!ProcessFilter.accept(pkgName, oi.uid))
						continue;
                    if (pkgName.equals(myPkgName))
                        continue;
                    // Constructed directly rather than through the logic factory, and no
                    // importance is set.
                    ProcessInfoImpl pi = new ProcessInfoImpl();
                    pi.setPid(oi.pid);
                    pi.setUid(oi.uid);
                    pi.setProcessName(oi.process);
                    pi.setPackageName(pkgName);
					InstalledPkgChecker installedPkgChecker = (InstalledPkgChecker) AccelerateCore
							.getLogicFactory().createInstanceAs(
									ProcessCheck.class,
									InstalledPkgChecker.class);
					installedPkgChecker.setPkgName(pkgName);
					pi.setCheck(installedPkgChecker);
                    apps.add(pi);
                    // Recording the package also stops a second started service of the same
                    // package from adding another record.
                    appMap.put(pkgName, pi);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public ProcessInfo getProcess(int position) {
        return apps.get(position);
    }
}
