package com.baidu.scenery.process;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Easily access the Linux procfs entries for processes.
 * <p>
 * A {@link List} of running Android app processes can be obtained using the {@link
 * #listAppProcesses()} method.
 * </p>
 */
public class AndroidProcesses {

    private static boolean logEnabled;

    public static void log(String msg, Object... args) {
        // Output only appears when logEnabled is set. The message is formatted only when args are
        // given, so a bare message containing '%' is logged as is.
        if (logEnabled) {
            Log.d("AndroidProcesses", args.length != 0 ? String.format(msg, args) : msg);
        }
    }

    public static void logError(Throwable t, String msg, Object... args) {
        if (logEnabled) {
            Log.d("AndroidProcesses", args.length != 0 ? String.format(msg, args) : msg, t);
        }
    }

    /**
     * Get a list of <b>running</b> android app processes.
     *
     * @return A list of running app processes
     */
    public static List<AndroidAppProcess> listAppProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<>();
        File[] files = new File("/proc").listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                int pid;
                try {
                    // Only numeric directory names are process ids. Entries such as "self" are
                    // skipped.
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    continue;
                }
                // Processes that aren't app processes are skipped silently. Read errors, such as a
                // process that exited during the scan, are logged and skipped, so the list never
                // fails as a whole.
                try {
                    AndroidAppProcess process = new AndroidAppProcess(pid);
                    processes.add(process);
                } catch (NotAppProcessException ignored) {
                } catch (IOException e) {
                    logError(e, "Error reading from /proc/%d.", pid);
                }
            }
        }
        return processes;
    }
}
