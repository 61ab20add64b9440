package com.renrelix.fsdk.ad.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.renrelix.fsdk.callmonitor.util.LogConfig;

/**
 * 监听Home键和Recent键的广播监听器
 */
public class CardGuideFloatViewManager$KeyEventReceiver extends BroadcastReceiver {
    /**
     * One shared receiver object, so unregister can detach exactly the one that register attached.
     */
    private static CardGuideFloatViewManager$KeyEventReceiver instance;

    private String reasonKey = "reason";
    // Home键
    private String homeKeyReason = "homekey";
    // Recent键
    private String recentAppsReason = "recentapps";

    /**
     * Calling this twice without unregister registers the same receiver again; failures are only
     * printed, so callers cannot tell whether registration took effect.
     */
    public static void register(Context context) {
        if (null == instance) {
            instance = new CardGuideFloatViewManager$KeyEventReceiver();
        }
        try {
            IntentFilter screenIntentFilter = new IntentFilter();
            screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
            screenIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(instance, screenIntentFilter);
            String unused = LogConfig.TAG;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregister(Context context) {
        if (null != instance) {
            try {
                context.unregisterReceiver(instance);
                // Cleared only after a successful unregister, so a failed call leaves the instance
                // in place for a later attempt.
                instance = null;
                String unused = LogConfig.TAG;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the close-system-dialogs broadcast is acted on; screen-on and user-present are
        // received but ignored.
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            // TextUtils.equals tolerates a missing reason extra, which then matches neither key
            // and leaves the float view shown.
            if (TextUtils.equals(reason, homeKeyReason)) {
                new StringBuilder(" HomeKeyEventReceiver home press ").append(Thread.currentThread().getName());
                CardGuideFloatViewManager.instance.dismissFloatView();
            } else if (TextUtils.equals(reason, recentAppsReason)) { // Recent键
                CardGuideFloatViewManager.instance.dismissFloatView();
            }
        }
    }
}
