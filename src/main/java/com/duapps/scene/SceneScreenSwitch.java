package com.duapps.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.Bundle;

import com.duapps.scene.memory.NetFrequentScene;

/**
 * While scene detection runs: counts the data moved between screen off and screen on and hands it
 * to the frequent-network scene.
 */
public class SceneScreenSwitch extends BroadcastReceiver {
    private static SceneScreenSwitch instance;
    private boolean registered;
    private long bytesAtScreenOff = -1;

    public static synchronized SceneScreenSwitch getInstance() {
        if (instance == null) {
            instance = new SceneScreenSwitch();
        }
        return instance;
    }

    public synchronized void schedule() {
        Context context = SceneSdk.getContext();
        if (!registered && context != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    public synchronized void cancel() {
        if (registered) {
            SceneSdk.getContext().unregisterReceiver(this);
            registered = false;
        }
        bytesAtScreenOff = -1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long bytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            bytesAtScreenOff = bytes;
        } else if (bytesAtScreenOff >= 0) {
            final Bundle params = new Bundle();
            params.putLong(NetFrequentScene.EXTRA_BYTES, Math.max(0, bytes - bytesAtScreenOff));
            bytesAtScreenOff = -1;
            SceneProcessor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    SceneProcessor.getInstance().trigger(SceneEventType.NET_FREQUEN, params);
                }
            });
        }
    }
}
