/*
 * Builds a list of running app processes by scanning the numeric directories under /proc and
 * wrapping each PID in an AndroidAppProcess. PIDs whose constructor throws NotAppProcessException
 * are dropped without a message. Read failures go to logError. The two logging helpers write only
 * while the static debug flag is true, so they cost nothing otherwise.
 */
package com.baidu.scenery.process;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProcessLister {


    /**
     * Gates both logging helpers. It is private and this class never assigns it, so it keeps its
     * default of false.
     */
    private static boolean debug;

    public static void logDebug(String msg, Object... args) {
        if (debug) {
            // Formats only when arguments were passed, so a message containing a literal '%' is
            // not run through String.format.
            if (args.length != 0) {
                msg = String.format(msg, args);
            }
            Log.d("AndroidProcesses", msg);
        }
    }

    public static void logError(Throwable t, String msg, Object... args) {
        if (debug) {
            if (args.length != 0) {
                msg = String.format(msg, args);
            }
            Log.d("AndroidProcesses", msg, t);
        }
    }

    public static List<AndroidAppProcess> listAppProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<>();
        // Each numeric entry in /proc is one process ID. Entries such as "self" fail to parse and
        // are skipped below.
        File[] files = new File("/proc").listFiles();
        int length = files.length;
        for (int i = 0; i < length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                int pid;
                try {
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    continue;
                }
                try {
                    // The AndroidAppProcess constructor decides whether the PID is an app. It
                    // throws NotAppProcessException for other processes, which are ignored.
                    processes.add(new AndroidAppProcess(pid));
                } catch (NotAppProcessException ignored) {
                } catch (IOException e) {
                    logError(e, "Error reading from /proc/%d.", pid);
                }
            }
        }
        return processes;
    }
}
