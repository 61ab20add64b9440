/*
 * Decides whether this app should hand du search to another installed app. shouldCooperate reads
 * this app's open time from SearchPrefs, and hasCooperatingApp scans launcher activities; a
 * candidate counts when its metadata declares the private du search action and its provider,
 * queried through CooperateSharedPrefsHelper, returns a time stamp newer than that open time.
 * sendFloatWindowRefresh broadcasts a refresh tagged with this package name.
 */
package com.duapps.search.internal.cooperate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.duapps.search.internal.util.DebugLog;
import com.duapps.search.internal.util.SearchPrefs;

import java.util.List;

public class CooperateManager {
    public static boolean shouldCooperate(Context context) {
        SearchPrefs pref = SearchPrefs.getInstance(context);
        long openTime = pref.getOpenTime();
        return hasCooperatingApp(context, openTime);
    }

    /**
     * Looks for another launcher app that declares the private du search action and whose
     * time stamp is newer than the given open time.
     */
    private static boolean hasCooperatingApp(Context context, long openTime) {
        int candidateIsDxbs;
        boolean found = false;
        String selfPackageName = context.getPackageName();
        // True when this app is one of the two dxbs packages; with it set, only dxbs candidates
        // can win.
        boolean isSelfCDxbs = selfPackageName.equals("com.daldato.dxbs") || selfPackageName.equals("com.daldato.optimizer.duplay");
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launcherApps;
        try {
            // Without GET_META_DATA activityInfo.applicationInfo.metaData is null and no app could
            // match.
            launcherApps = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
            // Any exception from the package query, like a null result, ends the search with
            // false.
            if (launcherApps == null) {
                return false;
            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logException("DuSearchCoopMgr", "Search Cooperate Query Exception: ", e);
            }
            return false;
        }
        for (int index = 0; index < launcherApps.size(); index++) {
            ResolveInfo rlv = launcherApps.get(index);
            if (rlv != null && rlv.activityInfo != null) {
                String packageName = rlv.activityInfo.packageName;
                // This app's own launcher activity is skipped so it never cooperates with itself.
                if (!TextUtils.isEmpty(packageName) && !packageName.equals(selfPackageName)) {
                    // candidateIsDxbs is 1 when the candidate is itself one of the two dxbs
                    // packages, 0 otherwise.
                    if (packageName.equals("com.daldato.dxbs") || packageName.equals("com.daldato.optimizer.duplay")) {
                        candidateIsDxbs = 1;
                    } else {
                        candidateIsDxbs = 0;
                    }
                    ApplicationInfo appInfo = rlv.activityInfo.applicationInfo;
                    // Apps without metadata cannot declare the action and are passed over.
                    if (appInfo.metaData != null) {
                        String action = appInfo.metaData.getString("du_search_action");
                        if (!TextUtils.isEmpty(action) && action.equals("com.du.action.private")) {
                            // With an open time of 1000, a candidate returning 1500 wins, while a
                            // candidate whose provider is missing returns 0 and cannot win; the
                            // first winning app ends the loop.
                            long ts = CooperateSharedPrefsHelper.getDuSearchTimeStamp(context, packageName);
                            // a dxbs app only yields to another dxbs app
                            if (ts > openTime && (!isSelfCDxbs || candidateIsDxbs != 0)) {
                                found = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    public static void sendFloatWindowRefresh(Context context) {
        Intent intent = new Intent("com.duapps.search.action.FloatWindowRefresh");
        // pkg_from lets receivers tell which package sent the refresh.
        intent.putExtra("pkg_from", context.getPackageName());
        context.sendBroadcast(intent);
    }
}
