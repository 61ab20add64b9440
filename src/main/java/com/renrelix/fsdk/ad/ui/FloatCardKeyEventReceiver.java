/*
 * Process-wide receiver that closes the floating call card on the home key or recent apps, and
 * rebuilds its ad view on unlock. register creates the single instance on first use and registers
 * it for screen-on, user-present and close-system-dialogs. unregister removes it and drops the
 * instance, so the next register makes a new one. It always acts on the shared
 * CallCardFloatManager instance.
 */
package com.renrelix.fsdk.ad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class FloatCardKeyEventReceiver extends BroadcastReceiver {
    private String reasonKey = "reason";
    private String homeKeyValue = "homekey";
    private String recentAppsValue = "recentapps";
    private static FloatCardKeyEventReceiver instance;

    public static void register(Context context) {
        if (instance == null) {
            instance = new FloatCardKeyEventReceiver();
        }

        // Registration errors are printed and ignored.
        try {
            IntentFilter intentFilter = new IntentFilter();
            // 开屏
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            // HOME 键
            intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            context.registerReceiver(instance, intentFilter);
            String logTag = CallCardFloatManager.logTag;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void unregister(Context context) {
        if (instance != null) {
            // If unregistering throws, the instance is kept, so a later call can try again.
            try {
                context.unregisterReceiver(instance);
                instance = null;
                String logTag = CallCardFloatManager.logTag;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Home and recent-apps reasons both send state 1 to the cards and dismiss the window;
        // other reasons do nothing.
        if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            String reason = intent.getStringExtra(this.reasonKey);
            if (TextUtils.equals(reason, this.homeKeyValue)) {
                CallCardFloatManager.notifyCardsClosed(CallCardFloatManager.instance);
                CallCardFloatManager.instance.dismiss();
            } else if (TextUtils.equals(reason, this.recentAppsValue)) {
                CallCardFloatManager.notifyCardsClosed(CallCardFloatManager.instance);
                CallCardFloatManager.instance.dismiss();
            }
        }

        try {
            // Unlocking rebuilds the shared manager's ad view; exceptions are printed.
            if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                if (CallCardFloatManager.instance != null) {
                    // 开屏了
                    CallCardFloatManager.instance.refreshCard();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
