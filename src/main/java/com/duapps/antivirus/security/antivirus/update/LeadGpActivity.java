/*
 * Passes the app's package name to AppLauncher.launchGooglePlay from onCreate, reports an
 * update_no click event and finishes at once, so the activity shows no screen of its own and
 * serves as the tap target of the update notification.
 */
package com.duapps.antivirus.security.antivirus.update;

import android.os.Bundle;

import com.baidu.scenery.dispatcher.AppLauncher;
import com.duapps.ad.base.LogHelper;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.ui.fragment.SplashActivity;

/**
 * 主动跳转Gp Activity
 */

public class LeadGpActivity extends SingleInstanceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d("RecommendUpdateManager", "即将跳Gp");
        AppLauncher.launchGooglePlay(this.getApplicationContext(), getPackageName(), "antivirus", "antivirus");
        SplashActivity.reportUpdateEvent("update_no", "clc");
        finish();
    }
}
