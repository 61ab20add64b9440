package com.baidu.resultcard;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * When the app was first installed, from the package manager.
 */
public class InstallTimeHelper {

    /** The first install time of the app, or fallback when the context or package is unknown. */
    public static long getInstallTime(Context context, long fallback) {
        if (context == null) {
            return fallback;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return fallback;
        }
    }
}
