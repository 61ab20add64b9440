package com.duapps.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import com.duapps.scene.memory.BatteryInfoKeys;

/**
 * ACTION_BATTERY_CHANGED: hands each new level to the battery scenes, on the scene thread.
 */
public class BatteryInfoReceiver extends BroadcastReceiver {
    private int lastLevel = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level < 0 || scale <= 0) {
            return;
        }
        int percent = level * 100 / scale;
        if (percent == lastLevel) {
            return;
        }
        lastLevel = percent;
        final Bundle params = new Bundle();
        params.putInt(BatteryInfoKeys.LEVEL, percent);
        params.putBoolean(BatteryInfoKeys.PLUGGED, intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
        SceneProcessor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SceneProcessor.getInstance().trigger(SceneEventType.BATTERY_SHARPDEC, params);
                SceneProcessor.getInstance().trigger(SceneEventType.BATTERY_LOW, params);
            }
        });
    }
}
