/*
 * Reports fresh app installs to the landing-page stats when the installed package was clicked
 * within the previous 24 hours. onReceive passes only package-added broadcasts to
 * reportInstalledPackage. That method reads the click time and entry source stored in
 * LandingPagePrefs for the package and sends both, with the SDK sid, to LandingStatsReporter.
 */
package com.baidu.landingpage.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.landingpage.LandingPageSdk;
import com.baidu.landingpage.util.LandingPagePrefs;
import com.baidu.scenery.helper.SceneryLog;

import java.net.URI;

public class LandingPackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (LandingPageSdk.debug) {
                SceneryLog.debug("SDKLandingPage", "action = " + action);
            }
            if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                reportInstalledPackage(context, intent);
            }
        }
    }

    public static void reportInstalledPackage(Context context, Intent packageIntent) {
        // Updates to an installed app also arrive as package-added, with EXTRA_REPLACING set to
        // true, and are skipped here.
        boolean isReplace = packageIntent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (!isReplace) {
            // Package broadcasts carry data of the form package:<name>, so the scheme-specific
            // part is the package name.
            URI uri = URI.create(packageIntent.getDataString());
            String packageName = uri.getSchemeSpecificPart();
            if (!TextUtils.isEmpty(packageName)) {
                // A click time of 0 or below counts as no click. The window is 86,400,000 ms, so a
                // click 23 hours ago is reported and one 25 hours ago is not.
                long clickTime = LandingPagePrefs.getClickTime(context, packageName);
                // 仅上报点击后24小时内安装的应用
                if (clickTime > 0 && System.currentTimeMillis() - clickTime < 24 * 3600 * 1000) {
                    String source = LandingPagePrefs.getClickEntry(context, packageName);
                    if (!TextUtils.isEmpty(source)) {
                        LandingStatsReporter.reportClickedPackage(context, packageName, LandingPageSdk.sid, source);
                    }
                }
            }
        }
    }
}
