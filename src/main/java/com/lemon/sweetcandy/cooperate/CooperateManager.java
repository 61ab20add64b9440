/*
 * Decides whether this app should yield to another installed app that publishes a newer timestamp
 * through CandyTimeStampReader. Peers are two hard-coded packages plus any launcher app whose
 * application metadata carries the private lockscreen action. Each peer is read by a separate
 * provider call, and most methods also run a package-manager query, so these calls cost IPC.
 * shouldCooperate compares peers against the local timestamp from CandyTimeStore and
 * hasLockscreenOverride compares against 0. The other methods either pick the newest peer or list
 * all peer timestamps.
 */
package com.lemon.sweetcandy.cooperate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.lemon.sweetcandy.CandyTimeStore;
import com.lemon.sweetcandy.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CooperateManager {

    public static boolean shouldCooperate(Context context) {
        long timeStamp = CandyTimeStore.getInstance(context).getCandyTimeStamp();
        return isOtherAppNewer(context, timeStamp);
    }

    /**
     * Returns true as soon as any peer's timestamp is strictly greater than timeStamp, so a tie
     * keeps this app in charge. Example: a local value of 100 with peers at 100 and 90 gives
     * false.
     */
    private static boolean isOtherAppNewer(Context context, long timeStamp) {
        String myPkgName = context.getPackageName();
        long otherTimeStamp = 0;
        // Each of the two hard-coded packages checks only the other one. Any other package takes
        // the larger of both; for example, 50 and 80 give 80.
        if (myPkgName.equals("com.daldato.dxbs")) {
            otherTimeStamp = CandyTimeStampReader.getDuCandyTimeStamp(context,
                    "com.daldato.optimizer.duplay");
        } else if (myPkgName.equals("com.daldato.optimizer.duplay")) {
            otherTimeStamp = CandyTimeStampReader.getDuCandyTimeStamp(context,
                    "com.daldato.dxbs");
        } else {
            otherTimeStamp = Math.max(CandyTimeStampReader.getDuCandyTimeStamp(context,
                    "com.daldato.optimizer.duplay"), CandyTimeStampReader.getDuCandyTimeStamp(context,
                    "com.daldato.dxbs"));
        }
        // This returns before the package scan when a hard-coded peer already wins.
        if (otherTimeStamp > timeStamp) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> allInstalledPkg = null;
        // A failing query is caught and leaves the list null, so the scan is skipped and the
        // method returns false.
        try {
            allInstalledPkg = pm.
                    queryIntentActivities(intent, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            DebugLog.error("SweetCandyCoopMgr", e.getMessage());
        }
        if (allInstalledPkg != null) {
            for (int i = 0; i < allInstalledPkg.size(); i++) {
                ResolveInfo resolveInfo = allInstalledPkg.get(i);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    String pkgname = resolveInfo.activityInfo.packageName;
                    // This skips this app's own package, so its own provider never counts as a
                    // newer peer.
                    if (!TextUtils.isEmpty(pkgname) && !pkgname.equals(myPkgName)) {
                        ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
                        // metaData is only populated because the query passed GET_META_DATA. Apps
                        // without the exact private action value are not treated as peers.
                        if (appInfo.metaData != null) {
                            String action = appInfo.metaData.getString("du_lockscreen_action");
                            if (!TextUtils.isEmpty(action) &&
                                    action.equals("com.du.action.private")) {
                                long otherAppTimeStamp = CandyTimeStampReader.getDuCandyTimeStamp(context,
                                        pkgname);
                                if (otherAppTimeStamp > timeStamp) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;

    }

    /**
     * With a threshold of 0, any reachable peer with a positive timestamp counts, because
     * unreachable peers read as 0.
     */
    public static boolean hasLockscreenOverride(Context context) {
        return isOtherAppNewer(context, 0);
    }

    /**
     * This reads the last-timestamp provider method instead and needs only a positive value. The
     * hard-coded packages count here only if they carry the metadata. Exceptions from the
     * package-manager query and null activityInfo are not handled, so they reach the caller.
     */
    public static boolean hasPrivateLockscreenApp(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> allInstalledPkg = pm.queryIntentActivities(intent,
                PackageManager.GET_META_DATA);
        if (allInstalledPkg != null) {
            String myPkgName = context.getPackageName();
            for (int i = 0; i < allInstalledPkg.size(); i++) {
                ResolveInfo resolveInfo = allInstalledPkg.get(i);
                String pkgname = resolveInfo.activityInfo.packageName;
                if (TextUtils.isEmpty(pkgname) || pkgname.equals(myPkgName)) {
                    continue;
                }
                ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
                if (appInfo.metaData != null) {
                    String action = appInfo.metaData.getString("du_lockscreen_action");
                    if (!TextUtils.isEmpty(action) &&
                            action.equals("com.du.action.private")) {
                        long otherAppLastTimeStamp = CandyTimeStampReader.getDuCandyLastTimeStamp(context,
                                pkgname);
                        // A peer whose provider is missing or refuses access reads as 0, so it
                        // never matches here.
                        if (otherAppLastTimeStamp > 0) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;

    }

    /**
     * Keeps a running maximum, starting with the two hard-coded packages and then the
     * metadata-tagged launcher apps. The strict greater-than check means the first source seen
     * wins a tie. Returns null when every timestamp is 0. Example: values 0 and 200, then a tagged
     * app at 200, keep the second hard-coded package.
     */
    public static String getNewestCandyPackage(Context context) {
        String pkgName = null;
        long timeStamp = CandyTimeStampReader.getDuCandyTimeStamp(context,
                "com.daldato.dxbs");
        if (timeStamp > 0) {
            pkgName = "com.daldato.dxbs";
        }
        long temp = CandyTimeStampReader.getDuCandyTimeStamp(context,
                "com.daldato.optimizer.duplay");
        if (temp > timeStamp) {
            timeStamp = temp;
            pkgName = "com.daldato.optimizer.duplay";
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> allInstalledPkg = pm.queryIntentActivities(intent,
                PackageManager.GET_META_DATA);
        if (allInstalledPkg != null) {
            for (int i = 0; i < allInstalledPkg.size(); i++) {
                ResolveInfo resolveInfo = allInstalledPkg.get(i);
                // Unlike isOtherAppNewer, this does not skip this app's own package, so this app
                // can be the one returned.
                String otherPkgName = resolveInfo.activityInfo.packageName;
                if (TextUtils.isEmpty(otherPkgName)) {
                    continue;
                }
                ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
                if (appInfo.metaData != null) {
                    String action = appInfo.metaData.getString("du_lockscreen_action");
                    if (!TextUtils.isEmpty(action) &&
                            action.equals("com.du.action.private")) {
                        // A package with several launcher activities is queried once per activity,
                        // but equal values never replace the current pick.
                        long otherTimeStamp = CandyTimeStampReader.getDuCandyTimeStamp(context, otherPkgName);
                        if (otherTimeStamp > timeStamp) {
                            timeStamp = otherTimeStamp;
                            pkgName = otherPkgName;
                        }
                    }
                }
            }
        }

        return pkgName;
    }

    /**
     * Collects each positive timestamp from the hard-coded packages and the tagged launcher apps.
     * A hard-coded package that also carries the metadata is read and added twice, and so is an
     * app with several launcher activities.
     */
    public static List<Long> getCandyTimeStamps(Context context) {
        List<Long> timestamps = new ArrayList<Long>();
        long candyTimeStamp = CandyTimeStampReader.getDuCandyTimeStamp(context,
                "com.daldato.dxbs");
        if (candyTimeStamp > 0) {
            timestamps.add(candyTimeStamp);
        }
        long playTimeStamp = CandyTimeStampReader.getDuCandyTimeStamp(context,
                "com.daldato.optimizer.duplay");
        if (playTimeStamp > 0) {
            timestamps.add(playTimeStamp);
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> allInstalledPkg = pm.queryIntentActivities(intent,
                PackageManager.GET_META_DATA);
        if (allInstalledPkg != null) {
            for (int i = 0; i < allInstalledPkg.size(); i++) {
                ResolveInfo resolveInfo = allInstalledPkg.get(i);
                String otherPkgName = resolveInfo.activityInfo.packageName;
                if (TextUtils.isEmpty(otherPkgName)) {
                    continue;
                }
                ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
                if (appInfo.metaData != null) {
                    String action = appInfo.metaData.getString("du_lockscreen_action");
                    if (!TextUtils.isEmpty(action) &&
                            action.equals("com.du.action.private")) {
                        // Zero values are dropped, so unreachable providers never appear in the
                        // list.
                        long timeStamp = CandyTimeStampReader.getDuCandyTimeStamp(context, otherPkgName);
                        if (timeStamp > 0) {
                            timestamps.add(timeStamp);
                        }
                    }
                }
            }
        }
        // newest first
        Collections.sort(timestamps, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                // Passing the arguments in reverse order sorts the list in descending order; for
                // example, [5, 9, 7] becomes [9, 7, 5].
                return Long.compare(o2, o1);
            }
        });

        return timestamps;

    }

}
