package com.duapps.recommdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The pull alarm: each tick pulls the recommended apps again. */
public class PeriodPullReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RecommendAdManager.getInstance().pull(context);
    }
}
