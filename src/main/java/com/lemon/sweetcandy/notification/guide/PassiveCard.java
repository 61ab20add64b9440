/*
 * Handler that, on each resume, marks in AdPrefs on a background thread that the passive card was
 * shown. It offers no card, and its other hooks do nothing.
 */
package com.lemon.sweetcandy.notification.guide;

import com.lemon.sweetcandy.throttle.AdPrefs;
import com.lemon.sweetcandy.util.BackgroundExecutor;
import com.lemon.sweetcandy.util.DebugLog;

public class PassiveCard extends BaseCardHandler {

    @Override
    public void register() {
    }

    @Override
    public void onShow() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.DEBUG) {
                    DebugLog.debug("NotificationGuideCard", "passive card");
                }
                // The write runs on the background executor, so it may finish after onResume has
                // returned.
                AdPrefs.getInstance(context).setPassiveShown(true);
                if (DebugLog.DEBUG) {
                    DebugLog.debug("NotificationGuideCard", "today is first show->passive"
                            + AdPrefs.getInstance(context).isFirstShowToday());
                }
            }
        });
    }

    @Override
    public void onHide() {

    }

    @Override
    public void unregister() {

    }
}
