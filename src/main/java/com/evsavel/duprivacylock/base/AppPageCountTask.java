/*
 * Counts the launcher activities whose package is in the locked list from AppInfoRepository, then
 * stores that count as "appPageCount" in the "homePageCount" preferences. As a Runnable it does
 * all its work in run(): it reads the repository and the package manager first, then makes a
 * single preference write at the end.
 */
package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.evsavel.duprivacylock.applist.AppInfoRepository;

import java.util.List;

final class AppPageCountTask implements Runnable {

    final Context context;

    AppPageCountTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AppInfoRepository repository = new AppInfoRepository(context);
        String[] lockedPackageNames = repository.getLockedPackageNames();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        // The break stops at the first matching locked name, so each launcher activity adds at
        // most one. A package with two launcher activities still adds two.
        int count = 0;
        // count launchable apps that are locked
        for (ResolveInfo resolveInfo : apps) {
            for (String lockedPackage : lockedPackageNames) {
                if (resolveInfo.activityInfo.packageName.equals(lockedPackage)) {
                    count++;
                    break;
                }
            }

        }
        SharedPreferences preferences = context.getSharedPreferences("homePageCount", Context.MODE_PRIVATE);
        preferences.edit().putInt("appPageCount", count).apply();
    }
}
