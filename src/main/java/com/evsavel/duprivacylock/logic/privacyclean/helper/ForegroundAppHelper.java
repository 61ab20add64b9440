/*
 * Decides whether a home screen app is in the foreground by checking the current top package
 * against every package that answers ACTION_MAIN with CATEGORY_HOME. The top package is found one
 * of three ways by API level: running tasks before Lollipop, usage stats from Lollipop MR1 on, and
 * on Lollipop itself a scan of running processes reading the processState field by reflection.
 * When no name comes back, the last non-empty name is reused from a static field shared by all
 * calls.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于检查前台是不是launcher
 */
public class ForegroundAppHelper {

    //获取不到前台包名时使用上次保存的结果
    private static String lastForegroundPackage = "";

    /**
     * Collects the package of each activity resolving the home intent with MATCH_DEFAULT_ONLY; a
     * device can list several launchers.
     */
    private static List<String> getHomeLauncherPackages(Context context) {
        List<String> homes = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : activities) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            homes.add(activityInfo.packageName);
        }
        return homes;
    }

    private static String getTopPackageName(ActivityManager activityManager , Context context) {
        String topPackageName = null;
        if (activityManager == null) {
            return topPackageName;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = null;
            try {
                // Takes the single top task; any exception yields "", which isHomeAppForeground
                // replaces with the cached name.
                runningTaskInfo = activityManager.getRunningTasks(1);
                topPackageName = runningTaskInfo.get(0).topActivity.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
            //5.1以上获取前台应用的方法
            topPackageName = getTopPackageFromUsageStats(context);
        }else{
            Field processStateField = null;
            try {
                // processState is read reflectively from each process entry; if the field does not
                // exist, null is returned.
                processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (NoSuchFieldException e) {
                return topPackageName;
            }

            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                ActivityManager.RunningAppProcessInfo foregroundProcess = null;
                for (ActivityManager.RunningAppProcessInfo p : processes) {
                    // Only foreground processes with importanceReasonCode 0 are candidates, and
                    // the first whose processState reads 2 is taken; a failed read leaves state 0,
                    // so that process is skipped.
                    if (p != null && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && p.importanceReasonCode == 0) {
                        int state = 0;
                        try {
                            state = processStateField.getInt(p);
                        } catch (IllegalAccessException e) {
                            // 读取失败时跳过该进程
                        }
                        if (state == 2) {
                            foregroundProcess = p;
                            break;
                        }
                    }
                }
                // No matching process gives null, which the caller handles like an empty result.
                if (foregroundProcess != null)
                    topPackageName = foregroundProcess.processName;
                else
                    return null;

                // Process names with a suffix such as "com.example:remote" are cut to
                // "com.example" so they compare with package names.
                if (topPackageName.contains(":")) {
                    String[] parts = topPackageName.split(":");
                    if (parts.length > 0) {
                        topPackageName = parts[0];
                    }
                }
            }
        }
        return topPackageName;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private static String getTopPackageFromUsageStats(Context context) {
        String currentApp = null;
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        // Asks for daily stats covering only the last 10 seconds; a null list gives null.
        List<UsageStats> usageStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
        if (usageStats != null) {
            UsageStats recentStats = null;
            // Starting at 0 lets any entry with a positive last-used time win; on ties the earlier
            // entry in the list is kept.
            long lastUsedTime = 0;
            for (UsageStats su : usageStats) {
                if(su.getLastTimeUsed()>lastUsedTime){
                    lastUsedTime=su.getLastTimeUsed();
                    recentStats=su;
                }
            }
            if (recentStats != null) {
                currentApp = recentStats.getPackageName();
            }
        }
        return currentApp;
    }

    /*
    * 检查home程序是否位于前台
    * */
    public static boolean isHomeAppForeground(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<String> launcherPackages = getHomeLauncherPackages(context);
        String packageName = getTopPackageName(activityManager, context);
        // A non-empty name refreshes the cache; null or "" falls back to the cached name, and
        // false is returned only when both are empty.
        if(!TextUtils.isEmpty(packageName)){
            lastForegroundPackage = packageName;
        }else if(!TextUtils.isEmpty(lastForegroundPackage)){
            packageName = lastForegroundPackage;
        }
        if(TextUtils.isEmpty(packageName))
            return false;

        // Exact string match against the launcher package list built above.
        return launcherPackages.contains(packageName);
    }
}
