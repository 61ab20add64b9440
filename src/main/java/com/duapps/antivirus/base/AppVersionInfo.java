/*
 * Keeps one shared instance that reads this app's own version name and code from the
 * PackageManager on the first request and then serves the cached values.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 类描述：
 * 应用版本信息类
 */
public final class AppVersionInfo {

    private static AppVersionInfo instance = new AppVersionInfo();
    private String versionName;
    private int versionCode;
    private long lastUpdateTime = -1;
    private boolean enabled = false;

    private boolean loaded = false;
    private boolean pending = false;
    private boolean failed = false;

    public static AppVersionInfo getInstance() {
        return instance;
    }

    /**
     * The package lookup runs once. If the lookup fails, the name is stored as empty and the code
     * as 0, and loaded is still set, so later calls never query again.
     */
    private void loadVersionInfo(Context context) {
        if (!loaded) {
            try {
                PackageInfo packageInfo =
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "";
                versionCode = 0;
            }
            loaded = true;
        }
    }

    public int getVersionCode(final Context context, int defaultValue) {
        loadVersionInfo(context);
        return loaded ? this.versionCode : defaultValue;
    }
}
