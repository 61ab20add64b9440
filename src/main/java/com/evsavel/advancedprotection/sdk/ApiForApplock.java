/*
 * Handles package broadcasts. On a fresh install (ACTION_PACKAGE_ADDED without EXTRA_REPLACING)
 * the package must pass a chain of checks before it is recommended: it must have a name, a lock
 * password must exist, the new-app reminder must be on, the package must be eligible, not yet
 * recorded, and have a recommend index. Such a package is recorded in SettingsStore and passed to
 * AppRecommender. Every path except an empty name or a missing password then starts a
 * PackageCheckThread. That thread turns protection on through ThemeSdk when the added package is
 * com.evsavel.advancedprotection and self-defence is enabled.
 */
package com.evsavel.advancedprotection.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.duapps.antivirus.base.Logger;
import com.evsavel.duprivacylock.AppRecommender;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockManager;

import java.net.URI;

public class ApiForApplock {
    public static class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string has the form package:<name>, so its scheme-specific part is the bare
            // package name. A broadcast without data gives a null string, and URI.create then
            // throws.
            URI uri = URI.create(intent.getDataString());
            String pkgName = uri.getSchemeSpecificPart();
            //如果是重新安装，那么不显示
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                // An empty name returns before any thread is started, so no self-protection check
                // runs for it.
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

                // With the reminder switched off nothing is recorded, but the thread still runs so
                // the self-protection check is not skipped.
                if (!SettingsStore.isNewAppReminderEnabled(context)) {
                    Logger.logDebug("InstallReceiver", "isNotSwitchOn");
                    new PackageCheckThread(this, intent, context).start();
                    return;
                }
                // A fresh AppInfoRepository is built for each query, here and again for the index
                // lookup below.
                boolean eligible = new AppInfoRepository(context).isEligible(pkgName);
                if (!eligible) {
                    new PackageCheckThread(this, intent, context).start();
                    return;
                }

                // The stored package set keeps a package from being recommended twice, because a
                // name joins it only just before recommend is called.
                boolean isshow = SettingsStore.getPackageSet(context).contains(pkgName);
                if (isshow) {
                    Logger.logDebug("InstallReceiver", pkgName + "haved showed");
                    new PackageCheckThread(this, intent, context).start();
                    return;
                }

                int needIndex = new AppInfoRepository(context).getRecommendIndex(pkgName);
                // -1 means the package is not on the recommend list; any other index lets the flow
                // reach the recording step.
                if (needIndex == -1) {
                    Logger.logDebug("InstallReceiver", pkgName + "is not in recomendlist");
                    new PackageCheckThread(this, intent, context).start();
                    return;
                }

                //加入名单
                SettingsStore.addPackage(context, pkgName);
                // After recommending, control falls through to the thread start below, like any
                // other action.
                AppRecommender.getInstance().recommend(pkgName);
            }

            // Runs for every action, including removals and replacements, unless an early return above
            // skipped it.
            new PackageCheckThread(this, intent, context).start();
        }

        /**
         * Runs the self-protection check outside onReceive. It holds only the receiver, intent and
         * context it was built with.
         */
        static class PackageCheckThread extends Thread {
            final InstallReceiver receiver;
            final Intent intent;
            final Context context;

            PackageCheckThread(final InstallReceiver receiver, final Intent intent, final Context context) {
                super();
                this.receiver = receiver;
                this.intent = intent;
                this.context = context;
            }

            @Override
            public void run() {
                Uri u = intent.getData();
                // Only an exact match on the protection package's own data string, on a fresh add
                // rather than a replacement, reaches the enable call.
                if (u.toString().equals("package:com.evsavel.advancedprotection")
                        || u.toString().startsWith("com.evsavel.theme."))
                    if (Intent.ACTION_PACKAGE_ADDED.equals(this.intent.getAction())) {
                        if (!this.intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                            if (u.toString().equals("package:com.evsavel.advancedprotection")) {
                                if (SettingsStore.isSelfDefenceEnabled(this.context)) {
                                    // The application context is passed so the connection ThemeSdk
                                    // keeps is not tied to the receiver's context.
                                    ThemeSdk.setProtectionEnabled(this.context.getApplicationContext(), true);
                                }
                            }
                    }
            }
        }
    }
}
