package com.baidu.scenery.process;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans /proc for numeric directory names and builds an AndroidAppProcess for each; entries that
 * fail to load are skipped, so the list may be shorter than the process count.
 */
public class ProcessLister {


    private static boolean debug;

    /**
     * Formats only when arguments are given, so a message containing a bare % with no arguments is
     * logged as is.
     */
    public static void logDebug(String str, Object... objArr) {
        if (debug) {
            if (objArr.length != 0) {
                str = String.format(str, objArr);
            }
            Log.d("AndroidProcesses", str);
        }
    }

    public static void logError(Throwable th, String str, Object... objArr) {
        if (debug) {
            if (objArr.length != 0) {
                str = String.format(str, objArr);
            }
            Log.d("AndroidProcesses", str, th);
        }
    }

    public static List<AndroidAppProcess> listAppProcesses() {
        List<AndroidAppProcess> arrayList = new ArrayList<>();
        // listFiles() returns null if /proc cannot be read, and the length access below would then
        // throw.
        File[] listFiles = new File("/proc").listFiles();
        int length = listFiles.length;
        for (int i = 0; i < length; i++) {
            File file = listFiles[i];
            if (file.isDirectory()) {
                int parseInt;
                try {
                    // Only numeric names are process ids; other /proc entries such as "self" are
                    // skipped here.
                    parseInt = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    continue;
                }
                try {
                    arrayList.add(new AndroidAppProcess(parseInt));
                } catch (NotAppProcessException e2) {
                } catch (IOException e3) {
                    logError(e3, "Error reading from /proc/%d.", Integer.valueOf(parseInt));
                }
            }
        }
        return arrayList;
    }
}
