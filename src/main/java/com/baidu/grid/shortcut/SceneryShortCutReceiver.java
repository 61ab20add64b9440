/*
 * Broadcast receiver used as the pin-shortcut callback target; its onReceive does nothing.
 */
package com.baidu.grid.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SceneryShortCutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
