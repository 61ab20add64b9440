package com.daldato.acceleratecore.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class AppUtils {
    private AppUtils() {
    }

    /** The app's label, or the package name when it is not installed. */
    public static String getLabel(Context c, String pkg) {
        try {
            PackageManager pm = c.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
            return String.valueOf(pm.getApplicationLabel(ai));
        } catch (Exception e) {
            return pkg;
        }
    }

    /** The app's icon, or the system's default icon when it is not installed. */
    public static Drawable getIcon(Context c, String pkg) {
        PackageManager pm = c.getPackageManager();
        try {
            return pm.getApplicationIcon(pkg);
        } catch (Exception e) {
            return pm.getDefaultActivityIcon();
        }
    }
}
