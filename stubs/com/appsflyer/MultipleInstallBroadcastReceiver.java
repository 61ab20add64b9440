// Stand-in for the AppsFlyer attribution SDK's install-referrer receiver (attribution SDKs are
// not brought in here). It takes the referrer broadcast and reports nothing.
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MultipleInstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
