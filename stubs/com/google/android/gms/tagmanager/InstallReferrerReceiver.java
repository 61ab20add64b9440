// Stand-in for Google Tag Manager's (play-services-tagmanager, not reachable here) install
// referrer receiver. There is no Tag Manager container, so it takes the broadcast and keeps nothing.
package com.google.android.gms.tagmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
