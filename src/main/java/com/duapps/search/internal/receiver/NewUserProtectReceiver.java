/*
 * Alarm receiver that starts the float helper manager's scheduled check when the intent carries
 * alarm code 6 in the a_f extra.
 */
package com.duapps.search.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.ad.base.LogHelper;
import com.duapps.search.internal.config.FloatHelperManager;

public class NewUserProtectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing a_f extra reads as -1, which never equals the handled code, so such a
        // broadcast is only logged.
        int alarm = intent.getIntExtra("a_f", -1);
        LogHelper.e("NewUserProtectReceiver", "onReceive" + alarm);
        if (alarm == 6) {
            LogHelper.e("NewUserProtectReceiver", "FLOAT_SEARCH_WINDOW_NEW_USER_PROTECT_ALARM" +
                    alarm);
            FloatHelperManager boot = FloatHelperManager.getInstance(context);
            boot.scheduleCheck();
        }
    }
}
