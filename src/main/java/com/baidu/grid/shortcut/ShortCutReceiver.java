/*
 * Broadcast receiver whose onReceive is empty, so any intent delivered to it has no effect.
 */
package com.baidu.grid.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShortCutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
