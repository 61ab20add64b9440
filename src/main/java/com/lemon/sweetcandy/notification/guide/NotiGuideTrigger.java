/*
 * Offers a new NotiGuideCard on each resume when the guide rules allow it, and dispatches event 3
 * with null data on each pause. Registering and unregistering do nothing.
 */
package com.lemon.sweetcandy.notification.guide;

import com.lemon.sweetcandy.CandyTimeStore;
import com.lemon.sweetcandy.notification.LocalNotificationManager;
import com.lemon.sweetcandy.util.DebugLog;

public class NotiGuideTrigger extends BaseCardHandler {

    @Override
    public void register() {

    }

    @Override
    public void onShow() {
        if (shouldShow()) {
            if (DebugLog.DEBUG) {
                DebugLog.info("NotiGuideCard", "show noti guide card");
            }
            CardManager.getInstance().showCard(new NotiGuideCard());
        }
    }

    @Override
    public void onHide() {
        CardManager.getInstance().dispatch(3, null);
    }

    @Override
    public void unregister() {
    }

    /**
     * The guide is considered only where the listener settings screen exists and take-over is not
     * yet enabled. It is never shown once it has been suppressed.
     */
    private boolean shouldShow() {
        boolean isSupport = LocalNotificationManager.isSettingsAvailable(context);
        if (DebugLog.DEBUG) {
            DebugLog.info("NotiGuideCard", "noti guide card isSupport :" + isSupport);
        }
        if (isSupport && !LocalNotificationManager.isTakeOverEnabled(context)) {
            CandyTimeStore prefs = CandyTimeStore.getInstance(context);
            if (prefs.isGuideSuppressed()) {
                return false;
            }
            long now = System.currentTimeMillis();
            if (DebugLog.DEBUG) {
                DebugLog.info("NotiGuideCard", "noti guide swtich is :" + prefs.isGuideSwitchOn());
                // The protect time is logged divided by 3600000, that is, in hours.
                DebugLog.info("NotiGuideCard", "noti guide card openTime :" + (now - prefs.getOpenTime()) + "; new protect time:" + prefs.getGuideProtectTime() / 3600000L);
                DebugLog.info("NotiGuideCard", "noti guide card showed times:" + prefs.getGuideShowCount() + "; limit:" + prefs.getGuideShowLimit());
                DebugLog.info("NotiGuideCard", "noti guide card last show time span:" + (now - prefs.getGuideLastShowTime()) + "; interval time :" + prefs.getGuideShowInterval());
            }
            // All four must hold: the switch is on, more than the protect time has passed since
            // the open time, fewer shows than the limit, and more than the interval since the last
            // show. For example, with a limit of 3 and 3 recorded shows, the card is not offered
            // again.
            if (prefs.isGuideSwitchOn() && (now - prefs.getOpenTime()) > prefs.getGuideProtectTime()
                    && prefs.getGuideShowCount() < prefs.getGuideShowLimit()
                    && (now - prefs.getGuideLastShowTime()) > prefs.getGuideShowInterval()) {
                return true;
            }
        }
        return false;
    }
}
