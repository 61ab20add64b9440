/*
 * Caches the app's version name and code, read once from the package manager and shared through
 * one instance.
 */
package com.duapps.antivirus.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Get app version information.
 */
public final class AppVersionInfo {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AppVersionInfo instance = new AppVersionInfo();
    private int versionCode;
    private String versionName;
    private long lastUpdateTime = -1;
    private boolean hasVersionName = false;
    private boolean isLoaded = false;
    private boolean hasOverride = false;
    private boolean hasFallback = false;

    public static AppVersionInfo getInstance() {
        return instance;
    }

    /**
     * Reads package info only on the first call; isLoaded stops later calls from repeating the
     * lookup.
     */
    private void loadPackageInfo(final Context context) {
        if (!isLoaded) {
            try {
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pkgInfo.versionName;
                versionCode = pkgInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "";
                versionCode = 0;
            }
            isLoaded = true;
        }
    }

    public int getVersionCode(final Context context, final int defaultCode) {
        loadPackageInfo(context);
        return isLoaded ? versionCode : defaultCode;
    }

    public String getVersionName(final Context context, final String defaultName) {
        loadPackageInfo(context);
        return isLoaded ? versionName : defaultName;
    }
}
