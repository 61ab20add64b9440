package com.evsavel.duprivacylock.applist;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Usage access, which the lock needs from Android 5.1 on to see the app in front.
 */
public class PermissionChecker {

    /** Android 5.1 and later hide other apps' tasks without usage access. */
    public static boolean isUsageAccessRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean needsPermission() {
        return isUsageAccessRequired();
    }

    public static boolean shouldRequestUsageAccess() {
        return isUsageAccessRequired();
    }

    public static boolean hasUsageAccess(Context context) {
        if (!isUsageAccessRequired()) {
            return true;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasPermission(Context context) {
        return hasUsageAccess(context);
    }

    public static boolean isGranted(Context context) {
        return hasUsageAccess(context);
    }

    public static boolean isUsageAccessGranted(Context context) {
        return hasUsageAccess(context);
    }
}
