package com.renrelix.fsdk.ad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Receiver bound to one activity. Home or recent apps closes its cards and finishes it, and
 * unlocking rebuilds its ad view.
 */
public class BaseCallCardActivity$KeyEventReceiver extends BroadcastReceiver {
    final BaseCallCardActivity activity;
    private String reasonKey = "reason";
    private String homeKeyValue = "homekey";
    private String recentAppsValue = "recentapps";

    public BaseCallCardActivity$KeyEventReceiver(BaseCallCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            String reason = intent.getStringExtra(this.reasonKey);
            // TextUtils.equals also accepts a missing reason (null), which then matches neither
            // value.
            if (TextUtils.equals(reason, this.homeKeyValue) || TextUtils.equals(reason, this.recentAppsValue)) {
                BaseCallCardActivity.notifyCardsClosed(this.activity);
                this.activity.finish();
            }
        }

        try {
            if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                // 开屏了
                activity. refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
