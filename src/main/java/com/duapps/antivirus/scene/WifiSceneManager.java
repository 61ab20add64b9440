/*
 * Starts the Wi-Fi scenes. execute registers a ConnectivityReceiver that asks each scene to
 * trigger on every connectivity change, then runs each scene's onStart so it takes its
 * configured-network snapshot.
 */
package com.duapps.antivirus.scene;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

class WifiSceneManager extends SceneGroup<WifiScene> {

    private Context context;

    WifiSceneManager(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, filter);
        // Only scenes added before execute get onStart here.
        for (int i = 0, size = scenes.size(); i < size; ++i) {
            scenes.valueAt(i).onStart();
        }
    }
}
