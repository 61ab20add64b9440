package com.renrelix.fsdk.ad.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import app.util.BlockSettings;
import app.util.FloatViewBase;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.ad.ui.PolicyLayoutView;
import com.renrelix.fsdk.callmonitor.util.LogConfig;
import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * The caller ID's first-use guide: a window over other apps with the privacy policy (PolicyLayoutView),
 * shown while calls are still ignored for want of it. Each time it is due counts; once shown, calls
 * are handled; its OK accepts the policy (the guide is complete) and closes it, as the home and
 * recent-apps keys do.
 */
public final class CardGuideFloatViewManager extends FloatViewBase {
    public static final CardGuideFloatViewManager instance = new CardGuideFloatViewManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PolicyLayoutView guideCard;

    /** Shows the guide on the main thread, from whichever thread the call is handled on. */
    public void showFloatView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    return;
                }
                context = RenreLixSdk.getAppContext();
                BlockSettings.incrementCounter("guide_count");
                show();
                if (isShowing()) {
                    BlockSettings.setGuideShown();
                    KeyEventReceiver.register(context);
                }
            }
        });
    }

    public void dismissFloatView() {
        hide();
    }

    @Override
    protected View getFloatView() {
        if (guideCard == null && context != null) {
            final PolicyLayoutView card = new PolicyLayoutView();
            card.createView();
            card.getView().findViewById(ViewIdentifiers.ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    card.onClick(view);
                    dismissFloatView();
                }
            });
            guideCard = card;
        }
        return guideCard == null ? null : guideCard.getView();
    }

    @Override
    protected int[] getFloatViewSize() {
        return null;
    }

    @Override
    protected View getFullScreenView() {
        return null;
    }

    @Override
    protected void releaseViews() {
        guideCard = null;
        KeyEventReceiver.unregister(context);
    }

    /**
     * 监听Home键和Recent键的广播监听器
     */
    private static class KeyEventReceiver extends BroadcastReceiver {
        /**
         * One shared receiver object, so unregister can detach exactly the one that register attached.
         */
        private static KeyEventReceiver instance;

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
                instance = new KeyEventReceiver();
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
}
