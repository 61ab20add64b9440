package com.duapps.antivirus.trash.util;

import android.content.pm.ApplicationInfo;

import com.duapps.antivirus.base.AntivirusApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** File listing and sizes for the rules scanner. */
public class StorageUtils {
    /** The names in a folder, null when it cannot be listed. */
    public static String[] listNames(File dir) {
        try {
            return dir.list();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** {file count, byte size} down to maxDepth levels. */
    public static long[] measure(File file, int maxDepth) {
        return FileSizeCalc.calc(file, maxDepth);
    }

    /** Package names of the installed apps. */
    public static List<String> getInstalledPackages() {
        List<String> list = new ArrayList<String>();
        for (ApplicationInfo info : AntivirusApp.getInstance().getPackageManager().getInstalledApplications(0)) {
            list.add(info.packageName);
        }
        return list;
    }
}
