package com.daldato.acceleratecore.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    /** True when the package is installed. */
    public static boolean isPackageInstalled(Context c, String pkg) {
        if (c == null || pkg == null) {
            return false;
        }
        try {
            c.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the process's package (the part of its name before ':') is installed and enabled. */
    public static boolean isPackageAvailable(Context c, String processName) {
        if (c == null || processName == null) {
            return false;
        }
        int colon = processName.indexOf(':');
        String pkg = colon < 0 ? processName : processName.substring(0, colon);
        try {
            return c.getPackageManager().getApplicationInfo(pkg, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when a process with this pid exists. */
    public static boolean isPidAvailable(int pid) {
        return pid > 0 && new File("/proc/" + pid).exists();
    }

    public static boolean isProcessRunning(int pid) {
        return isPidAvailable(pid);
    }
}
