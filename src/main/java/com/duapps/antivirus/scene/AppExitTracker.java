/*
 * Scene group whose execute creates an AppEnterReceiver bound to itself and registers it through
 * LocalBroadcastManager for the EXIT_APP action only, so it receives in-process local broadcasts,
 * not system ones.
 */
package com.duapps.antivirus.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class AppExitTracker extends SceneGroup<PackageScene> {
    private Context context;
    private BroadcastReceiver receiver;

    public AppExitTracker(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        receiver = new AppEnterReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.duapps.antivirus.action.EXIT_APP");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }
}
