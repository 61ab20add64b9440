/*
 * Handles two broadcast actions that keep SDK settings in step. A fsdk state-change broadcast may
 * carry a disable flag and an active SDK package name; each is stored in BlockSettings only when
 * present, and the name only when non-empty. A caller-state sync broadcast returns early when its
 * assist package is this app's own, and otherwise leads to no further work here.
 */
package com.renrelix.fsdk.callmonitor.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.BlockSettings;

public class SyncGlobalCallerReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        String activeSdkPkg;
        try {
            if ("android.intent.action.sync.caller_state".equals(intent.getAction())) {
                String assistPkg = intent.getStringExtra("android.intent.extra.ASSIST_PACKAGE");
                if (context.getPackageName().equals(assistPkg)) {
                    return;
                }
            } else if ("android.intent.action.fsdk.state.changed".equals(intent.getAction())) {
                activeSdkPkg = intent.getStringExtra("active_sdk_pkg");
                // The hasExtra check stops a broadcast without the extra from resetting the stored
                // state to the false default.
                if (intent.hasExtra("sdk_disable_state")) {
                    boolean disabled = intent.getBooleanExtra("sdk_disable_state", false);
                    BlockSettings.getInstance();
                    BlockSettings.setSdkDisabled(disabled);
                }
                new StringBuilder("receiver:activeSdkPkg=").append(activeSdkPkg).append(":");
                if (!TextUtils.isEmpty(activeSdkPkg)) {
                    BlockSettings.getInstance();
                    BlockSettings.setActiveSdkPkg(activeSdkPkg);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
