package com.daldato.library.notify.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

public class PackageUtils {
    /**
     * get the installer package name.
     * 
     * @param context the caller's context
     * @param packageName the package maybe installed currently
     * @return Returns the name of the application that installed this package, otherwise null is
     * reuturned.
     */
    public static String getInstallerPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }

        String ret = null;

        PackageManager pm = context.getPackageManager();

        try {
            // Any exception, including an unknown package, yields null.
            ret = pm.getInstallerPackageName(packageName);
        } catch (Exception e) {
            // Skip it
        }

        return ret;
    }

    /**
     * get package version code.
     * 
     * @param context context the caller's context.
     * @param packageName the package currently installed.
     * @return Returns the version code of the package, otherwise -1 is reuturned.
     */
    public static int getVersionCode(Context context, String packageName) {
        // -1 marks a blank name, a missing context or a package that is not installed.
        int ret = -1;

        if (context == null || TextUtils.isEmpty(packageName)) {
            return ret;
        }

        PackageManager pm = context.getPackageManager();

        PackageInfo pi = null;

        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ret;
        }

        if (pi != null) {
            ret = pi.versionCode;
        }

        return ret;
    }

    /**
     * Reads the package info of an APK file.
     *
     * @return  not null if success
     */
    public static PackageInfo getArchiveInfo(Context context, String filePath) {
        PackageInfo packageInfo = null;

        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            
            // Missing, unreadable or non-regular paths give null without calling the package
            // manager.
            if (file.exists() && file.isFile() && file.canRead()) {
                PackageManager pm = context.getPackageManager();
                // Flags 0 reads only basic fields; the result is null when the archive cannot be
                // parsed.
                packageInfo = pm.getPackageArchiveInfo(filePath, 0);
            }
        }
        
        return packageInfo;
    }
}
