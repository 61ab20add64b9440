package com.daldato.acceleratecore.common.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** CPU figures read from /proc. */
public final class UsageUtils {
    private UsageUtils() {
    }

    /** The one-minute load average (/proc/loadavg), or 0 when it cannot be read. */
    public static double getLevel() {
        String line = readLine("/proc/loadavg");
        if (line == null) {
            return 0;
        }
        try {
            return Double.parseDouble(line.trim().split("\\s+")[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The share of CPU time in use, 0–100, over a 200 ms window of /proc/stat; 0 when unreadable. */
    public static double getUsage(Context context) {
        long[] a = readCpu();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
        long[] b = readCpu();
        return usage(a, b);
    }

    /** Usage between two (total, idle) samples. */
    static double usage(long[] a, long[] b) {
        if (a == null || b == null || b[0] <= a[0]) {
            return 0;
        }
        return 100.0 * ((b[0] - a[0]) - (b[1] - a[1])) / (b[0] - a[0]);
    }

    /** {total, idle} jiffies from the first line of /proc/stat. */
    static long[] readCpu() {
        String line = readLine("/proc/stat");
        if (line == null || !line.startsWith("cpu")) {
            return null;
        }
        String[] f = line.trim().split("\\s+");
        long total = 0;
        long idle = 0;
        for (int i = 1; i < f.length; i++) {
            long v = Long.parseLong(f[i]);
            total += v;
            if (i == 4 || i == 5) {
                idle += v;
            }
        }
        return new long[]{total, idle};
    }

    private static String readLine(String path) {
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            return r.readLine();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
