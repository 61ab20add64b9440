package com.alvarex.iplclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvarex.iplclient.a.IplLib;
import com.alvarex.iplclient.c.InstallInfoStore;
import com.alvarex.iplclient.c.ReferrerInfo;
import com.alvarex.iplclient.core.IplClient;

/**
 * Takes Google Play's install referrer broadcast: saves the referrer and reports it.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            return;
        }
        InstallInfoStore store = InstallInfoStore.getInstance(context);
        ReferrerInfo info = store.buildReferrer(intent.getStringExtra("referrer"));
        store.saveReferrer(info);
        if (IplClient.isInitialized()) {
            IplLib.reportEvent(info);
        }
    }
}
