package com.evsavel.advancedprotection.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.duapps.antivirus.base.Logger;
import com.evsavel.duprivacylock.AppRecommender;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockManager;

import java.net.URI;

/**
 * Handles package broadcasts: a fresh install may lead to recommending the new app, then the
 * worker thread is started.
 */
public class ApiForApplock$InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The data string has the form "package:<name>", so the scheme-specific part is the bare
        // package name.
        URI uri = URI.create(intent.getDataString());
        String pkgName = uri.getSchemeSpecificPart();
        //如果是重新安装，那么不显示
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            if (TextUtils.isEmpty(pkgName)) {
                Logger.logDebug("InstallReceiver", "pkgName----- == null");
                return;
            }
            // The password check below returns without starting the worker thread; later returns
            // start it first.
            if (!LockManager.hasPassword()) {
                Logger.logDebug("InstallReceiver", "isPasswordNoExist");
                return;
            }

            if (!SettingsStore.isNewAppReminderEnabled(context)) {
                Logger.logDebug("InstallReceiver", "isNotSwitchOn");
                new ApiForApplock$InstallReceiver$1(this, intent, context).start();
                return;
            }
            boolean eligible = new AppInfoRepository(context).isEligible(pkgName);
            if (!eligible) {
                new ApiForApplock$InstallReceiver$1(this, intent, context).start();
                return;
            }

            // The package set records apps already recommended, so each is recommended at most
            // once.
            boolean isshow = SettingsStore.getPackageSet(context).contains(pkgName);
            if (isshow) {
                Logger.logDebug("InstallReceiver", pkgName + "haved showed");
                new ApiForApplock$InstallReceiver$1(this, intent, context).start();
                return;
            }

            // -1 means the package is not in the recommend list.
            int needIndex = new AppInfoRepository(context).getRecommendIndex(pkgName);
            if (needIndex == -1) {
                Logger.logDebug("InstallReceiver", pkgName + "is not in recomendlist");
                new ApiForApplock$InstallReceiver$1(this, intent, context).start();
                return;
            }

            //加入名单
            SettingsStore.addPackage(context, pkgName);
            // Recorded before recommending, so a repeated broadcast does not show it again.
            AppRecommender.getInstance().recommend(pkgName);
        }

        // Runs for every action, including removals and replacements, unless an early return above
        // skipped it.
        new ApiForApplock$InstallReceiver$1(this, intent, context).start();
    }
}
