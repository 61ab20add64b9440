package com.duapps.antivirus.trash.appinfo;

import android.content.pm.PackageManager;

import com.duapps.antivirus.base.AntivirusApp;

/** Reads an installed app's info, failing for a package that is not installed. */
public class PackageInfoReader {
    public static AppInfo readPackage(String packageName) throws PackageManager.NameNotFoundException {
        AppInfo info = AppInfoManager.getInstance(AntivirusApp.getInstance()).getAppInfo(packageName);
        if (info == null) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        return info;
    }
}
