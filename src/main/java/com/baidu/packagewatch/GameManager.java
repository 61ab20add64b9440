package com.baidu.packagewatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/** Tells games apart from other installed apps, by what the app declares of itself. */
public class GameManager {

    /** Whether the installed package declares itself a game (category game, or the older game flag). */
    @SuppressWarnings("deprecation")
    public static boolean isGamePackage(String packageName, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (Build.VERSION.SDK_INT >= 26 && info.category == ApplicationInfo.CATEGORY_GAME)
                    || (info.flags & ApplicationInfo.FLAG_IS_GAME) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
