package com.duapps.scene.monitor;

import android.os.Handler;
import android.os.HandlerThread;

import com.duapps.scene.SceneHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Samples the CPU times of /proc/stat every 10 seconds and adds the differences to
 * SceneHelper.cpuTotalTime and cpuBusyTime, which the CPU overload check reads and resets.
 */
public class SceneMonitor implements Runnable {
    static final long PERIOD_MS = 10 * 1000L;
    private static SceneMonitor instance;
    private Handler handler;
    private long lastTotal = -1;
    private long lastIdle;

    public static synchronized SceneMonitor getInstance() {
        if (instance == null) {
            instance = new SceneMonitor();
        }
        return instance;
    }

    public synchronized void start() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("SceneMonitor");
            thread.start();
            handler = new Handler(thread.getLooper());
            handler.post(this);
        }
    }

    @Override
    public void run() {
        long[] times = readCpuTimes("/proc/stat");
        if (times != null) {
            sample(times[0], times[1]);
        }
        handler.postDelayed(this, PERIOD_MS);
    }

    /** Adds the time since the last sample (all and idle jiffies) to the helper's counters. */
    void sample(long total, long idle) {
        if (lastTotal >= 0 && total > lastTotal) {
            long dTotal = total - lastTotal;
            SceneHelper.cpuTotalTime += dTotal;
            SceneHelper.cpuBusyTime += dTotal - Math.max(0, idle - lastIdle);
        }
        lastTotal = total;
        lastIdle = idle;
    }

    /** {all, idle + iowait} jiffies of the "cpu" line, or null when the file can't be read. */
    static long[] readCpuTimes(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu ")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0);
            return new long[]{total, idle};
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
