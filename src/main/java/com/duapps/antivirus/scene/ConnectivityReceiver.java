/*
 * Turns connectivity change broadcasts into Wi-Fi scene checks. When the network is reachable,
 * each scene of the owning WifiSceneManager is asked to trigger, with a null argument Bundle.
 */
package com.duapps.antivirus.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.handler.Preconditions;

class ConnectivityReceiver extends BroadcastReceiver {

    final WifiSceneManager manager;

    ConnectivityReceiver(WifiSceneManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Changes that leave no usable network are ignored.
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
            if (isNetworkAvailable) {
                for (int i = 0, size = manager.scenes.size(); i < size; ++i) {
                    WifiScene scene = manager.scenes.valueAt(i);
                    scene.triggered = false;
                    if (scene.canTrigger(null)) {
                        // The flag is checked only after canTrigger passes; when it returns false,
                        // no check runs.
                        Preconditions.checkState(scene.triggered, "you need call super.canShow()");
                        scene.onTriggered(null);
                    }
                }
            }
        }
    }
}
