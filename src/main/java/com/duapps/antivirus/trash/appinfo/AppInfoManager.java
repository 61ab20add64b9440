package com.duapps.antivirus.trash.appinfo;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Installed apps by package name, cached; null for a package that is not installed.
 */
public class AppInfoManager {
    private static AppInfoManager sInstance;
    private final PackageManager pm;
    private final Map<String, AppInfo> cache = new HashMap<String, AppInfo>();

    private AppInfoManager(Context context) {
        pm = context.getApplicationContext().getPackageManager();
    }

    public static synchronized AppInfoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppInfoManager(context);
        }
        return sInstance;
    }

    public synchronized AppInfo getAppInfo(String packageName) {
        if (packageName == null) {
            return null;
        }
        AppInfo info = cache.get(packageName);
        if (info == null) {
            try {
                info = new AppInfo(pm, pm.getApplicationInfo(packageName, 0));
                cache.put(packageName, info);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return info;
    }
}
