package com.duapps.antivirus.trash.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.ApkFile;

import java.io.File;

/**
 * Reads APK files found on storage: label, package, version and whether that version (or a newer
 * one) is already installed. An installed or broken APK is preselected for cleaning.
 */
public class PluginRegistry {
    private static PluginRegistry sInstance;
    private final Context context;

    PluginRegistry(Context context) {
        this.context = context;
    }

    public static synchronized PluginRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new PluginRegistry(AntivirusApp.getInstance());
        }
        return sInstance;
    }

    /** Null when the path is no file. */
    public ScanResult find(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        ApkFile apk = new ApkFile();
        apk.category = TrashCategory.APK_FILE;
        apk.path = path;
        apk.name = file.getName();
        apk.size = file.length();
        apk.time = file.lastModified();
        apk.lastModified = apk.time;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null) {
            apk.flags = ApkFile.FLAG_BROKEN;
            apk.label = apk.name;
        } else {
            apk.packageName = info.packageName;
            apk.versionCode = info.versionCode;
            apk.versionName = info.versionName;
            if (info.applicationInfo != null) {
                info.applicationInfo.sourceDir = path;
                info.applicationInfo.publicSourceDir = path;
                apk.label = String.valueOf(info.applicationInfo.loadLabel(pm));
            } else {
                apk.label = info.packageName;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(info.packageName, 0);
                apk.flags = installed.versionCode > info.versionCode ? ApkFile.FLAG_INSTALLED | ApkFile.FLAG_OLD
                        : installed.versionCode == info.versionCode ? ApkFile.FLAG_INSTALLED : 0;
            } catch (PackageManager.NameNotFoundException e) {
                apk.flags = 0;
            }
        }
        apk.selected = apk.hasFlag(ApkFile.FLAG_BROKEN) || apk.hasFlag(ApkFile.FLAG_INSTALLED);
        return new ScanResult(apk);
    }

    public ScanResult lookup(String path) {
        return find(path);
    }
}
