/*
 * Reacts to app install and removal broadcasts, skipping those that are part of an update. On
 * removal it reports the package and picks between the game-uninstall and generic-uninstall
 * scenes. The pick uses an installed-package check, executor priority and AppLauncher.shouldSkip.
 * Two seconds later it dispatches that scene with the app name from the saved AppRecord, then
 * deletes the record. On install it reports the package, reports a reinstall within a day of a
 * recorded uninstall, saves an AppRecord, and dispatches "scenery_install" at most once per
 * second.
 */
package com.baidu.scenery.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.baidu.util.PackageUtils;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.dispatcher.SceneryHandler;
import com.baidu.scenery.dispatcher.battery.SceneryRegistry;
import com.baidu.scenery.dispatcher.battery.UninstallScenery;
import com.baidu.scenery.dispatcher.battery.UninstallTask;
import com.baidu.scenery.dispatcher.record.AppRecord;
import com.baidu.scenery.dispatcher.record.AppRecordStore;
import com.baidu.scenery.helper.ReportHelper;
import com.baidu.scenery.helper.SceneryLog;

import java.net.URI;

public class PackageRemoveReceiver extends BroadcastReceiver {
    /**
     * Shared across all install broadcasts and only touched inside the handler runnable, where it
     * throttles "scenery_install" to one dispatch per 1000 ms.
     */
    static long lastInstallTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();

        if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
            handlePackageRemoved(context, intent);
        } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
            handlePackageAdded(context, intent);
        }
    }

    public static void handlePackageRemoved(Context context, Intent intent) {
        // An update sends REMOVED then ADDED with EXTRA_REPLACING set. Ignoring both keeps an
        // update from looking like an uninstall plus an install.
        boolean replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (replace) {
            return;
        }

        // For data "package:com.example.app" the scheme-specific part is com.example.app.
        final String packageName = intent.getData().getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        //日志上报
        ReportHelper.reportCustom(context, 1, packageName);

        UninstallScenery gameUninstallExecutor = (UninstallScenery) SceneryRegistry.getInstance().getExecutor("scenery_game_uninstall");
        UninstallTask uninstallExecutor = (UninstallTask) SceneryRegistry.getInstance().getExecutor("scenery_uninstall");
        // Both executors are needed because each branch can fall back from one scene to the other.
        if (gameUninstallExecutor == null || uninstallExecutor == null) {
            return;
        }

        if (SceneryLog.isEnabled()) {
            SceneryLog.debug("scenery", "gameUninstallExecutor.getPriority():" + gameUninstallExecutor.getPriority() + " uninstallExecutor.getPriority():" + uninstallExecutor.getPriority());
            SceneryLog.debug("scenery", "gameExecutor.mGameAppFlag:" + gameUninstallExecutor.skipInstallCheck);
        }
        // 按优先级选择卸载场景，被跳过时改用另一个场景
        if (PackageUtils.checkPackage(context, packageName)) {
            if (gameUninstallExecutor.getPriority() >= uninstallExecutor.getPriority()) {
                if (!AppLauncher.shouldSkip(context, "scenery_game_uninstall")) {
                    scheduleUninstallReport(context, "scenery_game_uninstall", packageName);
                } else {
                    scheduleUninstallReport(context, "scenery_uninstall", packageName);
                }
            } else {
                if (!AppLauncher.shouldSkip(context, "scenery_uninstall")) {
                    scheduleUninstallReport(context, "scenery_uninstall", packageName);
                } else {
                    scheduleUninstallReport(context, "scenery_game_uninstall", packageName);
                }
            }
        } else {
            // When checkPackage is false and the game executor's skipInstallCheck is false, the
            // generic uninstall scene is always used without consulting priority or shouldSkip.
            if (!gameUninstallExecutor.skipInstallCheck) {
                scheduleUninstallReport(context, "scenery_uninstall", packageName);
            } else {
                if (gameUninstallExecutor.getPriority() >= uninstallExecutor.getPriority()) {
                    if (!AppLauncher.shouldSkip(context, "scenery_game_uninstall")) {
                        scheduleUninstallReport(context, "scenery_game_uninstall", packageName);
                    } else {
                        scheduleUninstallReport(context, "scenery_uninstall", packageName);
                    }
                } else {
                    if (!AppLauncher.shouldSkip(context, "scenery_uninstall")) {
                        scheduleUninstallReport(context, "scenery_uninstall", packageName);
                    } else {
                        scheduleUninstallReport(context, "scenery_game_uninstall", packageName);
                    }
                }
            }
        }
    }

    private static void scheduleUninstallReport(final Context context, final String action, final String packageName) {
        // 延迟读取本地记录，再分发卸载场景并删除记录
        SceneryHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppRecord record = AppRecordStore.getRecord(context, packageName);
                if (record != null) {
                    String appName = record.getAppName();
                    // A record with no app name cannot fill the scene extras, so it is only
                    // deleted.
                    if (TextUtils.isEmpty(appName)) {
                        AppRecordStore.removeRecord(context, packageName);
                    } else {
                        Bundle extra = new Bundle();
                        extra.putString("scenery_extra_uninstall_appname", appName);
                        extra.putString("scenery_extra_uninstall_pkgname", packageName);
                        SceneryHandler.getInstance().dispatchScene(action, extra);
                        // Deleting after dispatch means a repeated removal broadcast for the same
                        // package finds no record and dispatches nothing.
                        AppRecordStore.removeRecord(context, packageName);
                    }
                }
            }
        }, 2000);
    }

    public static void handlePackageAdded(final Context context, Intent intent) {
        boolean replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (replace) {
            return;
        }

        // getDataString has the form "package:<name>", so the scheme-specific part is the package
        // name, as in handlePackageRemoved.
        final URI uri = URI.create(intent.getDataString());
        final String packageName = uri.getSchemeSpecificPart();

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        //日志上报
        ReportHelper.reportCustom(context, 0, packageName);

        // 上一次卸载的应用
        long lastUninstallTime = DispatchHelper.getUninstallTime(context, packageName);
        // Counts as a reinstall only if an uninstall time was recorded and it is less than
        // DAY_IN_MILLIS (86,400,000 ms) old. Example: uninstalled at t and reinstalled at t + 3 h
        // qualifies, while t + 25 h does not.
        if (lastUninstallTime > 0 && (System.currentTimeMillis() - lastUninstallTime < DateUtils.DAY_IN_MILLIS)) {

            String packageCache = DispatchHelper.getPackageCache(context, packageName);
            if (!TextUtils.isEmpty(packageCache)) {
                ReportHelper.reportInstall(context, packageName, packageCache, null);
            }

        }

        // Without a registered "scenery_install" executor, no AppRecord is saved either, so later
        // removals of this package dispatch no uninstall scene.
        boolean contains = SceneryRegistry.getInstance().getExecutor("scenery_install") != null;

        if (contains) {
            SceneryHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The record is saved for every install, even when the dispatch below is
                    // throttled.
                    AppRecordStore.saveRecord(context, packageName);
                    long now = System.currentTimeMillis();
                    // Example: installs at 10,000 ms and 10,600 ms dispatch only the first, and
                    // the 600 ms gap leaves lastInstallTime at 10,000. A third install at 11,200
                    // ms is 1,200 ms later and dispatches.
                    if (now - lastInstallTime > 1000) {
                        lastInstallTime = now;
                        Bundle extra = new Bundle();
                        extra.putLong("scenery_extra_start_time", SystemClock.elapsedRealtime());
                        extra.putString("scenery_extra_install_pkgname", packageName);
                        SceneryHandler.getInstance().dispatchScene("scenery_install", extra);
                    }
                }
            });
        }
    }


}
