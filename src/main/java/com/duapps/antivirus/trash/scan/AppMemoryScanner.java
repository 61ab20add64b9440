/*
 * Builds APP_MEM entries for running apps from their current memory use. collectRunningMemory maps
 * each accepted process pid and started service pid to a name. It asks MemorySizeCalc for the
 * memory of all those pids in one call and sums the results per name. scanRunningApps walks those
 * names and skips whitelisted, excluded and unknown ones. It turns the rest into items sized from
 * the summed memory and reports the APP_MEM total unless cancelled partway.
 */
package com.duapps.antivirus.trash.scan;

import android.app.ActivityManager;
import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.trash.TrashPrefs;
import com.duapps.antivirus.trash.appinfo.AppInfo;
import com.duapps.antivirus.trash.appinfo.AppInfoManager;
import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.AppMemTrashItem;
import com.duapps.antivirus.trash.model.item.TrashFile;
import com.duapps.antivirus.trash.util.MemorySizeCalc;
import com.duapps.antivirus.trash.util.ProcessFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 运行中应用占用内存扫描类
 */
public class AppMemoryScanner extends BaseScanner {
    private final ActivityManager activityManager;

    public AppMemoryScanner(Context context, TrashHandler handler) {
        super(context, handler);
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public void startScan(int baseProgress) {
        this.running = true;
        scanRunningApps(baseProgress);
        this.running = false;
    }

    private void scanRunningApps(int inProgress) {
        if (!this.cancelled) {
            Map<String, Long> processMem = collectRunningMemory();
            if (!this.cancelled) {
                List<String> whiteList = null;
                long totalSize = 0;
                // For example, a stored time 120000 ms ago applies the skip list, while one 400000
                // ms ago does not.
                long prevTime = TrashPrefs.getLastTime(this.context);
                //5分钟内跳过列表中的进程
                if (System.currentTimeMillis() - prevTime < 300000) {
                    whiteList = TrashPrefs.getSkipList(this.context);
                }

                int processCount = processMem.size();
                int processIndex = 0;
                Iterator i$ = processMem.keySet().iterator();
                while (i$.hasNext()) {
                    String processName = (String) i$.next();
                    // Returning here also skips the APP_MEM total.
                    if (this.cancelled) {
                        return;
                    }

                    // The index counts every process, including skipped ones, so skipped processes
                    // still advance progress.
                    int progress = progressFor(inProgress, processIndex, processCount);
                    processIndex++;

                    // Whitelisted and excluded names only advance progress; no app info is looked
                    // up for them.
                    if ((whiteList != null && whiteList.contains(processName)) || this.excludedPackages.contains(processName)) {
                        this.progressReporter.update(progress, null);
                    } else {
                        AppInfo appInfo = AppInfoManager.getInstance(this.context).getAppInfo(processName);
                        // Names the app info manager doesn't know yield no item.
                        if (appInfo == null) {
                            this.progressReporter.update(progress, null);
                        } else {
                            this.progressReporter.update(progress, appInfo.getLabel());
                            TrashFile item = new AppMemTrashItem(this.context);
                            item.category = TrashCategory.APP_MEM;
                            item.packageName = processName;
                            item.label = appInfo.getLabel();
                            // The summed memory is multiplied by 1024, so a sum of 2048 gives a
                            // size of 2097152.
                            item.size = ((Long) processMem.get(processName)).longValue() * 1024;
                            // The size is added before the cancellation check, so it counts even
                            // when the item is not handed over.
                            totalSize += item.size;
                            if (!this.cancelled) {
                                this.handler.addItem(TrashCategory.APP_MEM, item);
                            }
                        }
                    }
                }
                this.progressReporter.reportTotal(TrashCategory.APP_MEM, totalSize);
            }
        }
    }

    /**
     * Returns a map from process or package name to memory summed over all its pids. The map is
     * empty when no pid passes the filters.
     */
    private Map<String, Long> collectRunningMemory() {
        Map<String, Long> mem = new HashMap();
        Map<Integer, String> processes = new HashMap();
        List<ActivityManager.RunningAppProcessInfo> appInfos = this.activityManager.getRunningAppProcesses();
        if (appInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appInfos) {
                String processName = ProcessFilter.getProcessName(appProcess);
                if (ProcessFilter.accept(processName, appProcess.uid)) {
                    // Keyed by pid, so each pid is listed once, under the last name written for
                    // it.
                    processes.put(appProcess.pid, processName);
                }
            }
        }

        // Asks for at most 100 services, and only started services that are not restarting count.
        // A service whose pid is already listed replaces that pid's process name with its package
        // name.
        List<ActivityManager.RunningServiceInfo> serviceInfos = this.activityManager.getRunningServices(100);
        if (serviceInfos != null) {
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
                if (serviceInfo.started && serviceInfo.restarting <= 0) {
                    String servicePackage = serviceInfo.service.getPackageName();
                    if (ProcessFilter.accept(servicePackage, serviceInfo.uid)) {
                        processes.put(serviceInfo.pid, servicePackage);
                    }
                }
            }
        }

        Set<Integer> pids = processes.keySet();
        if (!pids.isEmpty()) {
            // Pids are copied in key-set order, and result i is paired back with pidQuery[i], so
            // both arrays must keep the same order.
            int[] pidQuery = new int[pids.size()];
            int pidIndex = 0;
            for (Integer pid : pids) {
                pidQuery[pidIndex] = pid.intValue();
                pidIndex++;
            }
            int[] memoryArray = MemorySizeCalc.calc(AntivirusApp.getInstance(), pidQuery);
            for (int i = 0; i < memoryArray.length; i++) {
                long memory = (long) memoryArray[i];
                String runningProcess = (String) processes.get(Integer.valueOf(pidQuery[i]));
                // Several pids under one name add up; for example, pids reporting 3000 and 5000
                // give 8000 for that name.
                if (mem.containsKey(runningProcess)) {
                    mem.put(runningProcess, Long.valueOf(memory + ((Long) mem.get(runningProcess)).longValue()));
                } else {
                    mem.put(runningProcess, Long.valueOf(memory));
                }
            }
        }
        return mem;
    }
}
