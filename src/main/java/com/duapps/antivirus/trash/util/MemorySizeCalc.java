package com.duapps.antivirus.trash.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Memory figures: per-process PSS and the device's free and total RAM (/proc/meminfo).
 */
public class MemorySizeCalc {

    /** Total PSS in KB of each pid, in the order given. */
    public static int[] calc(Context context, int[] pids) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am == null ? null : am.getProcessMemoryInfo(pids);
        int[] result = new int[pids.length];
        for (int i = 0; infos != null && i < infos.length && i < result.length; i++) {
            result[i] = infos[i] == null ? 0 : infos[i].getTotalPss();
        }
        return result;
    }

    /** {available KB, total KB}; zeros when /proc/meminfo cannot be read. */
    public static int[] getMemoryInfo() {
        int total = 0;
        int available = -1;
        int free = 0;
        int cached = 0;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                int kb = (int) Long.parseLong(parts[1]);
                if (line.startsWith("MemTotal:")) {
                    total = kb;
                } else if (line.startsWith("MemAvailable:")) {
                    available = kb;
                } else if (line.startsWith("MemFree:")) {
                    free = kb;
                } else if (line.startsWith("Cached:")) {
                    cached = kb;
                }
            }
        } catch (Exception e) {
            return new int[]{0, 0};
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
        }
        return new int[]{available >= 0 ? available : free + cached, total};
    }
}
