package com.daldato.lazyswipe.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Device facts the swipe module asks: packages on top, launchers, sizes and device classes. */
public class DeviceUtils {
    /** The two sibling apps that share the swipe panel. */
    private static final String[] COOP_PACKAGES = {"com.daldato.dxbs", "com.daldato.optimizer.duplay"};

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** The installed sibling swipe apps, this app left out. */
    public static Set<String> getCoopPackages(Context context) {
        Set<String> result = new HashSet<String>();
        PackageManager pm = context.getPackageManager();
        for (String pkg : COOP_PACKAGES) {
            if (pkg.equals(context.getPackageName())) {
                continue;
            }
            try {
                pm.getPackageInfo(pkg, 0);
                result.add(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return result;
    }

    /** The packages of the foreground process, or null when none is known. */
    public static String[] getForegroundPackages(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && p.pkgList != null && p.pkgList.length > 0) {
                    return p.pkgList;
                }
            }
        }
        return null;
    }

    public static String[] getTopPackages(Context context) {
        return getForegroundPackages(context);
    }

    /** True when the home screen (a launcher) is in front. */
    public static boolean isTopPackageIn(Context context, String[] topPackages) {
        if (topPackages == null) {
            return false;
        }
        List<String> launchers = getLauncherPackages(context);
        for (String pkg : topPackages) {
            if (launchers.contains(pkg)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getLauncherPackages(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return packagesOf(context.getPackageManager().queryIntentActivities(intent, 0));
    }

    /** The apps the user can launch, this app left out. */
    public static List<String> getSupportedPackages(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> result = packagesOf(context.getPackageManager().queryIntentActivities(intent, 0));
        result.remove(context.getPackageName());
        return result;
    }

    private static List<String> packagesOf(List<ResolveInfo> infos) {
        List<String> result = new ArrayList<String>();
        if (infos != null) {
            for (ResolveInfo info : infos) {
                String pkg = info.activityInfo == null ? null : info.activityInfo.packageName;
                if (pkg != null && !result.contains(pkg)) {
                    result.add(pkg);
                }
            }
        }
        return result;
    }

    public static boolean hasHardwareMenuKey() {
        return KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_MENU);
    }

    /** The real size of the display, system bars included. */
    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(size);
        return size;
    }

    /** The size of the navigation bar: the real display less the usable part. */
    public static Point getNavigationBarSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point usable = new Point();
        wm.getDefaultDisplay().getSize(usable);
        Point real = getDisplaySize(context);
        if (usable.x < real.x) {
            return new Point(real.x - usable.x, usable.y);
        }
        if (usable.y < real.y) {
            return new Point(usable.x, real.y - usable.y);
        }
        return new Point();
    }

    public static int getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** From Android 5.1 on, other apps' foreground state can't be read, so "home only" can't be told. */
    public static boolean isHomeOnlyUnsupported() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isSpecialDevice() {
        return isHomeOnlyUnsupported();
    }

    /** Devices where the foreground app can't be read, so the blocked-app list can't apply. */
    public static boolean isRestrictedDevice() {
        return isHomeOnlyUnsupported();
    }

    public static boolean isRestrictionSkipped() {
        return isRestrictedDevice();
    }

    /** The stats key of an icon URL: its file name without the extension. */
    public static String getIconKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String joinPackages(List<String> packages) {
        return packages == null ? "" : TextUtils.join(",", packages);
    }

    public static String listToString(List<String> items) {
        return joinPackages(items);
    }
}
