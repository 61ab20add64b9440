package com.duapps.antivirus.trash.app;

import android.content.pm.PackageManager;

import com.duapps.antivirus.trash.appinfo.AppInfo;
import com.duapps.antivirus.trash.appinfo.PackageInfoReader;

/** PackageInfoReader under the name the rules scanner uses. */
public class AppInfoLoader {
    public static AppInfo getAppInfo(String packageName) throws PackageManager.NameNotFoundException {
        return PackageInfoReader.readPackage(packageName);
    }
}
