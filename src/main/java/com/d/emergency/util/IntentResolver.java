package com.d.emergency.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.daldato.library.util.StorageUtils;

import java.io.File;
import java.util.List;

/** Intents of the emergency update: install, launch, open a page or the first market that can. */
public final class IntentResolver {
    private IntentResolver() {
    }

    public static boolean isInstalled(Context c, String pkg) {
        if (c == null || pkg == null) {
            return false;
        }
        try {
            c.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isResolvable(Context c, Intent intent) {
        return c.getPackageManager().resolveActivity(intent, 0) != null;
    }

    private static boolean start(Context c, Intent i) {
        if (!(c instanceof android.app.Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!isResolvable(c, i)) {
            return false;
        }
        c.startActivity(i);
        return true;
    }

    /** Hands the APK to the package installer; false when the file is missing. */
    public static boolean installPackage(Context c, String path) {
        File f = path == null ? null : new File(path);
        if (c == null || f == null || !f.exists()) {
            return false;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(StorageUtils.getShareableUri(c, f), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return start(c, i);
    }

    public static boolean launchApp(Context c, String pkg) {
        Intent i = c.getPackageManager().getLaunchIntentForPackage(pkg);
        return i != null && start(c, i);
    }

    public static boolean openUrl(Context c, String url) {
        return url != null && start(c, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the first of the URLs that some app can show; false when none can. */
    public static boolean openUrls(Context c, List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                if (openUrl(c, url)) {
                    return true;
                }
            }
        }
        return false;
    }
}
