package com.duapps.antivirus.trash.util;

import android.content.Context;

import java.util.List;

/**
 * The folders a junk scan walks (the top-level folders of the storage roots, at most 30), for the
 * screen to list again when it shows the last scan.
 */
public class ScannedPathProvider {
    public static String[] getPaths(Context context) {
        String[] roots = FileSizeCalc.getStoragePaths(context);
        List<String> names = new ScanPathCollector().collect(roots);
        int n = Math.min(30, names.size());
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) {
            paths[i] = (roots.length > 0 ? roots[0] : "") + names.get(i);
        }
        return paths;
    }
}
