/*
 * Reacts to screen events for a ScreenSceneGroup. When the screen turns on, each scene in the
 * group gets a chance to trigger. When it turns off, a background trash scan starts.
 */
package com.duapps.antivirus.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.Preconditions;
import com.duapps.antivirus.trash.scan.BackScannerManager;

/**
 * 屏幕亮灭
 */
class ScreenReceiver extends BroadcastReceiver {

    final ScreenSceneGroup group;

    ScreenReceiver(ScreenSceneGroup group) {
        this.group = group;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Logger.logDebug("DuAntivirusScene", "屏幕点亮~~~");
            final int size = group.scenes.size();
            for (int i = 0; i < size; i++) {
                BaseScene sceneItem = group.scenes.valueAt(i);
                // Cleared before each check so that the state check below proves this canTrigger
                // call set it. An override that skips super.canTrigger makes checkState throw.
                sceneItem.triggered = false;
                // A null bundle is passed because a screen event carries no arguments.
                if (sceneItem.canTrigger(null)) {
                    Preconditions.checkState(sceneItem.triggered, "you need call super.canShow()");
                    sceneItem.onTriggered(null);
                }
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Logger.logDebug("DuAntivirusScene","屏幕锁屏，尝试垃圾清理的后台扫描逻辑");
            //后台扫描
            BackScannerManager.getInstance().startScan(1);
        }
    }

}
