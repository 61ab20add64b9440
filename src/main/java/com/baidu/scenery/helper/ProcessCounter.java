/*
 * Counts distinct running app packages and lists process IDs, picking a source by API level: from
 * Android 5.1 (LOLLIPOP_MR1) on it uses ProcessLister, and before that
 * ActivityManager.getRunningAppProcesses. Counting keeps only UIDs of 10000 and above, Android's
 * first application UID. It collapses several processes of one package into one entry, so the
 * result counts packages, not processes.
 */
package com.baidu.scenery.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.scenery.process.AndroidAppProcess;
import com.baidu.scenery.process.ProcessLister;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProcessCounter {
    /**
     * 获取后台进程数量
     */
    public static int getRunningProcessCount(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return countAppProcessesV22(context);
        } else {
            return countAppProcessesLegacy(context);
        }
    }

    private static int countAppProcessesV22(Context context) {
        int processCount = 0;
        // A null list gives 0 rather than an exception.
        List<AndroidAppProcess> processInfos = ProcessLister.listAppProcesses();
        if (processInfos == null) {
            return processCount;
        }
        Set<String> processNames = new HashSet<String>();
        for (AndroidAppProcess process : processInfos) {
            if (process == null) {
                continue;
            }
            if (process.uid >= 10000) {
                processNames.add(process.getPackageName());
            }
        }
        // Example: entries (uid 1000, x), (10050, a), (10050, a) and (10060, b) leave the set {a,
        // b}, so the count is 2.
        processCount = processNames.size();
        return processCount;
    }

    private static int countAppProcessesLegacy(Context context) {
        int processCount = 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return processCount;
        }
        Set<String> processNames = new HashSet<String>();
        for (ActivityManager.RunningAppProcessInfo process : processInfos) {
            if (process == null) {
                continue;
            }
            if (process.uid >= 10000) {
                String processName = process.processName;
                // Skipped so that split never sees a null name and no empty name is counted.
                if (TextUtils.isEmpty(processName)) {
                    continue;
                }
                // Strips the process suffix, so "com.example:remote" and "com.example" count as
                // one package.
                processName = processName.split(":")[0];
                processNames.add(processName);
            }
        }
        processCount = processNames.size();
        return processCount;
    }

    /**
     * Returns one pid per list entry, in the order the source gives them, with no UID filtering.
     * It returns an empty array when the source gives null.
     */
    public static int[] getProcessIds(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return getProcessIdsV22(context);
        } else {
            return getProcessIdsLegacy(context);
        }
    }

    private static int[] getProcessIdsV22(Context context) {
        List<AndroidAppProcess> processInfos = ProcessLister.listAppProcesses();
        // Sized to the list up front so that idx fills it exactly.
        int[] pids = new int[null != processInfos ? processInfos.size() : 0];
        int idx = 0;
        if (processInfos != null) {
            for (AndroidAppProcess process : processInfos) {
                pids[idx++] = process.pid;
            }
        }
        return pids;
    }

    private static int[] getProcessIdsLegacy(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        int[] pids = new int[null != processInfos ? processInfos.size() : 0];
        int idx = 0;
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo process : processInfos) {
                pids[idx++] = process.pid;
            }
        }
        return pids;
    }

}
