/*
 * Routes app enter and leave broadcasts to the package scenes held by an AppExitTracker. The
 * direction and package name go into one Bundle, which every scene listing that package receives
 * in turn.
 */
package com.duapps.antivirus.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.duapps.antivirus.handler.Preconditions;

/**
 * 接收应用进入/退出广播
 */
class AppEnterReceiver extends BroadcastReceiver {

    final AppExitTracker registry;

    AppEnterReceiver(AppExitTracker registry) {
        this.registry = registry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkgName = intent.getStringExtra("extra.pkg");
        // Any action other than the enter action counts as leaving the app.
        boolean enterApp = TextUtils.equals(intent.getAction(), "com.duapps.antivirus.action.ENTER_APP");
        Bundle extras = new Bundle(2);
        extras.putBoolean("enter_app", enterApp);
        extras.putString("package_name", pkgName);
        for (int i = 0, size = registry.scenes.size(); i < size; ++i) {
            PackageScene scene = registry.scenes.valueAt(i);
            if (scene.packages.contains(pkgName)) {
                // Cleared before canTrigger so that the check below passes only if this call set
                // it again. Each override here does that by calling super.canTrigger first.
                scene.triggered = false;
                boolean res = scene.canTrigger(extras);
                Preconditions.checkState(scene.triggered, "you need call super.canShow()");
                if (res) {
                    scene.onTriggered(extras);
                }
            }
        }
    }
}
