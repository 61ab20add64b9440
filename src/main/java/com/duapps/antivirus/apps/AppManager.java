package com.duapps.antivirus.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.duapps.antivirus.base.AntivirusApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Installed-app lookup with a cache of AppInfo by package name, and of labels that outlive it.
 * The members are static; getInstance exists for the callers that reach them through an instance.
 */
public class AppManager {
    /** Installer types: none recorded (preinstalled), the Play store, another installer. */
    public static final int SOURCE_NONE = 0;
    public static final int SOURCE_STORE = 1;
    public static final int SOURCE_OTHER = 2;

    private static final AppManager INSTANCE = new AppManager();
    private static final Map<String, AppInfo> apps = new HashMap<String, AppInfo>();
    private static final Map<String, String> labels = new HashMap<String, String>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return AntivirusApp.getInstance();
    }

    /** The package's info, or null when it is not installed. */
    public static PackageInfo queryPackageInfo(String packageName) {
        try {
            return context().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The installed app, or null when the package is not installed. */
    public static AppInfo queryAppInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        synchronized (apps) {
            AppInfo info = apps.get(packageName);
            if (info != null && info.isInstalled()) {
                return info;
            }
        }
        PackageInfo pi = queryPackageInfo(packageName);
        if (pi == null) {
            return null;
        }
        AppInfo info = new AppInfo(pi);
        synchronized (apps) {
            apps.put(packageName, info);
        }
        return info;
    }

    /** Never null: a package that is not installed gives an entry with isInstalled() false. */
    public static AppInfo getAppInfo(String packageName) {
        AppInfo info = queryAppInfo(packageName);
        return info != null ? info : new AppInfo(packageName);
    }

    public static AppInfo getApp(String packageName) {
        return getAppInfo(packageName);
    }

    public static AppInfo getByPackage(String packageName) {
        return getAppInfo(packageName);
    }

    public static AppInfo findAppInfo(String packageName) {
        return queryAppInfo(packageName);
    }

    public static AppInfo getInstalledApp(String packageName) throws PackageManager.NameNotFoundException {
        AppInfo info = queryAppInfo(packageName);
        if (info == null) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        return info;
    }

    /** Every installed package, read afresh from the package manager. */
    public static ArrayList<AppInfo> getAppList() {
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();
        List<PackageInfo> packages;
        try {
            packages = context().getPackageManager().getInstalledPackages(0);
        } catch (RuntimeException e) {
            return result;
        }
        synchronized (apps) {
            for (PackageInfo pi : packages) {
                AppInfo info = apps.get(pi.packageName);
                if (info == null || !info.isInstalled()) {
                    info = new AppInfo(pi);
                    apps.put(pi.packageName, info);
                }
                result.add(info);
            }
        }
        return result;
    }

    public static ArrayList<AppInfo> getApps() {
        return getAppList();
    }

    public static List<AppInfo> getInstalledApps() {
        return getAppList();
    }

    /** The apps looked up so far that are installed. */
    public static List<AppInfo> getKnownApps() {
        List<AppInfo> result = new ArrayList<AppInfo>();
        synchronized (apps) {
            for (AppInfo info : apps.values()) {
                if (info.isInstalled()) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    public static int getSourceType(String packageName) {
        String installer;
        try {
            installer = context().getPackageManager().getInstallerPackageName(packageName);
        } catch (RuntimeException e) {
            return SOURCE_NONE;
        }
        if (TextUtils.isEmpty(installer)) {
            return SOURCE_NONE;
        }
        return "com.android.vending".equals(installer) ? SOURCE_STORE : SOURCE_OTHER;
    }

    /** The app's icon, or null when the package is not installed. */
    public static Drawable loadIcon(AppInfo app) {
        try {
            return context().getPackageManager().getApplicationIcon(app.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The label kept by saveLabel, else the package name. */
    public static String loadLabel(AppInfo app) {
        synchronized (labels) {
            String label = labels.get(app.packageName);
            return label != null ? label : app.packageName;
        }
    }

    public static void saveLabel(String packageName, String label) {
        synchronized (labels) {
            labels.put(packageName, label);
        }
    }

    /** Drops the cached labels, after a language change. */
    public static void refresh() {
        synchronized (labels) {
            labels.clear();
        }
        synchronized (apps) {
            for (AppInfo info : apps.values()) {
                info.clearLabel();
            }
        }
    }
}
