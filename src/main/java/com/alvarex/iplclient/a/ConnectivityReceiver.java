package com.alvarex.iplclient.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs a task once the device is online again, then unregisters itself.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    private final IplLib lib;
    private Runnable task;

    ConnectivityReceiver(IplLib lib, Runnable task) {
        this.lib = lib;
        this.task = task;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (task != null && lib.isNetworkConnected()) {
            Runnable run = task;
            task = null;
            lib.context.unregisterReceiver(this);
            lib.mainHandler.post(run);
        }
    }
}
