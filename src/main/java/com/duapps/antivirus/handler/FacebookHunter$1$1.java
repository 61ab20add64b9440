package com.duapps.antivirus.handler;

import android.text.TextUtils;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.apps.AppInfoReporter;
import com.alvarex.iplclient.a.Callback;
import com.alvarex.iplclient.c.InstallInfo;

class FacebookHunter$1$1 implements Callback<InstallInfo> {
    final FacebookHunter$1 outer;

    FacebookHunter$1$1(FacebookHunter$1 outer){
        this.outer = outer;
    }

    @Override
    public void onResult(InstallInfo installInfo) {
        String referrer = installInfo.getInstallReferrer();
        if (!TextUtils.isEmpty(referrer)) {
            AppInfoReporter.getInstance(AntivirusApp.getInstance()).setDeepLink(referrer);
        }
    }
}
