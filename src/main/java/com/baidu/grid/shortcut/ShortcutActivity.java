/*
 * Activity that a desktop shortcut opens. It reads the package-name and URL extras, reports the
 * click, then either launches the installed app or sends the user to the store, and finishes at
 * once. onCreate and onNewIntent both go through setContent, so a reused instance handles each new
 * intent.
 */
package com.baidu.grid.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.common.pkgutil.AppUtil;
import com.baidu.grid.GridLibrary;
import com.baidu.grid.GridPreferences;
import com.baidu.grid.report.GridReportHelper;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.util.DebugLog;

public class ShortcutActivity extends Activity {
    public static final String SHORT_CUT_PKGNAME = "short_cut_pkgname";
    public static final String SHORT_CUT_PKGURL = "short_cut_pkgURL";
    protected static final boolean DEBUG = DebugLog.isDebug();
    protected static final String TAG = "ShortCut";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DEBUG) {
            DebugLog.log(TAG, "on Create");
        }
        setContent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (DEBUG) {
            DebugLog.log(TAG, "onNew Intent");
        }
        // Keeps getIntent() in step with the latest delivery for any later reader.
        setIntent(intent);
        setContent(intent);
    }

    private void setContent(Intent intent) {
        String pkgName = intent.getStringExtra(SHORT_CUT_PKGNAME);
        String url = intent.getStringExtra(SHORT_CUT_PKGURL);
        if (DEBUG) {
            DebugLog.log(TAG, "shortcut jump");
            DebugLog.log(TAG, "pkgName = " + pkgName);
            DebugLog.log(TAG, "url = " + url);
        }
        // An empty or missing package name skips reporting and launching, leaving only finish().
        if (!TextUtils.isEmpty(pkgName)) {
            GridReportHelper.reportDeskTopClick(GridLibrary.mSpecialGridSid, pkgName);

            boolean installed = AppUtil.isPackageInstalled(this, pkgName);
            if (installed) {
                PackageManager packageManager = getPackageManager();
                Intent intentMain = packageManager.getLaunchIntentForPackage(pkgName);
                // A package with no launchable activity yields null, and nothing is started.
                if (intentMain != null) {
                    // These flags bring the app to its main screen in its own task, which it needs
                    // because this activity finishes immediately.
                    intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intentMain);
                }
            } else {
                // Stores the current time under "specialIconEntry" before handing the package to
                // the store (AppLauncher).
                GridPreferences.setSpecialGridInfo(this, "specialIconEntry", System.currentTimeMillis());
                AppLauncher.launchGooglePlay(this, pkgName, "specialIconEntry", "a");
            }
        }
        // 立即销毁
        finish();
    }
}
