package com.duapps.antivirus.trash.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * App cache sizes that this app can read and clear: its own cache, and each app's cache on shared
 * storage (Android/data/PACKAGE/cache).
 */
public class PackageCacheSize {

    private static File externalCache(String packageName) {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache");
    }

    /** Bytes of cache of the package, -1 when none can be read. */
    public static long getSize(Context context, String packageName, boolean includeExternal) {
        long size = -1;
        if (context.getPackageName().equals(packageName)) {
            size = FileSizeCalc.calc(context.getCacheDir(), Integer.MAX_VALUE)[1];
        }
        File external = externalCache(packageName);
        if (includeExternal && external.isDirectory()) {
            size = Math.max(size, 0) + FileSizeCalc.calc(external, Integer.MAX_VALUE)[1];
        }
        return size;
    }

    /** Empties the readable caches of all installed apps. */
    public static void clear(Context context) {
        clearDir(context.getCacheDir());
        for (android.content.pm.ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            clearDir(externalCache(info.packageName));
        }
    }

    private static void clearDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileSizeCalc.delete(child);
            }
        }
    }
}
