/*
 * A broadcast receiver that accepts any delivered intent and does nothing with it.
 */
package com.baidu.security.scansdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
