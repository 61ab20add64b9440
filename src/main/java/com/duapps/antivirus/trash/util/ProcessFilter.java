package com.duapps.antivirus.trash.util;

import android.app.ActivityManager;
import android.os.Process;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which running processes count as user apps that may be stopped: not system uids, not this app,
 * not system packages.
 */
public class ProcessFilter {

    public static boolean accept(String processName, int uid) {
        if (processName == null || processName.length() == 0) {
            return false;
        }
        if (uid < Process.FIRST_APPLICATION_UID || uid == Process.myUid()) {
            return false;
        }
        return !processName.equals("system") && !processName.startsWith("com.android.")
                && !processName.startsWith("android.");
    }

    /** The package part of a process name ("pkg:remote" → "pkg"). */
    public static String getProcessName(ActivityManager.RunningAppProcessInfo info) {
        String name = info.processName;
        int idx = name == null ? -1 : name.indexOf(':');
        return idx > 0 ? name.substring(0, idx) : name;
    }

    /** KB of PSS per accepted running package. */
    public static Map<String, Long> getRunningProcessMemory(ActivityManager am) {
        Map<String, Long> result = new HashMap<String, Long>();
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos == null) {
            return result;
        }
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            String name = getProcessName(info);
            if (!accept(name, info.uid)) {
                continue;
            }
            android.os.Debug.MemoryInfo[] mem = am.getProcessMemoryInfo(new int[]{info.pid});
            long kb = mem == null || mem.length == 0 || mem[0] == null ? 0 : mem[0].getTotalPss();
            Long old = result.get(name);
            result.put(name, old == null ? kb : old + kb);
        }
        return result;
    }
}
