package com.baidu.scenery.dispatcher.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.baidu.scenery.dispatcher.DispatchHelper;

/**
 * Keeps the label of each package installed while the app runs (preferences file
 * "scenery_app_record"), so that the uninstall popup can still name it once it is gone; counts the
 * installs recorded and the uninstalls whose record was used.
 */
public class AppRecordStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("scenery_app_record", Context.MODE_PRIVATE);
    }

    public static void saveRecord(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        String label;
        try {
            label = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        prefs(context).edit().putString(pkg, label).apply();
        DispatchHelper.addCount(context, "local_install_count");
    }

    /** The record of the package, or null when none was kept. */
    public static AppRecord getRecord(Context context, String pkg) {
        SharedPreferences prefs = prefs(context);
        return prefs.contains(pkg) ? new AppRecord(prefs.getString(pkg, null)) : null;
    }

    public static void removeRecord(Context context, String pkg) {
        prefs(context).edit().remove(pkg).apply();
        DispatchHelper.addCount(context, "local_uninstall_count");
    }
}
