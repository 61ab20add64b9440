/*
 * Keeps the latest risk and danger counts and a numeric notification state for the stay
 * notification. Drawing is gated on AppPreferences.isStayNotificationTime. Construction registers
 * a StateListener with CoreDataSource, which delivers the current lists at once and so fills the
 * counts. setSwitch and setLocalSwitch turn the notification on or off, and isSafe and
 * getTotalCount read the cached counts.
 */
package com.evsavel.duprivacylock.c;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.applist.StatsReporter;

public class StayNotificationManager {
    private static volatile StayNotificationManager instance;

    private Context context;
    int riskCount;
    int dangerCount;
    public int notificationState;
    private boolean localSwitchOn;

    private StayNotificationManager(Context context) {
        this.context = context.getApplicationContext();
        CoreDataSource.getInstance(this.context)
                .addListener(new StateListener(this));
    }

    public static StayNotificationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StayNotificationManager.class) {
                if (instance == null) {
                    instance = new StayNotificationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Risk is checked before danger, so any risk count gives state 2 even when danger items exist.
     * Danger alone gives 1, and no items gives 0. Example: risk 0 and danger 2 give state 1. The
     * counts are stored even while the preference is off, so a later setLocalSwitch(true) shows
     * current data.
     */
    final void updateCounts(int riskCount,int dangerCount) {
        this.riskCount = riskCount;
        this.dangerCount = dangerCount;
        if (riskCount > 0) {
            notificationState = 2;
        } else if (dangerCount > 0) {
            notificationState = 1;
        } else {
            notificationState = 0;
        }
        if (!AppPreferences.isStayNotificationTime(
                AntivirusApp.getInstance())) {
            Logger.logDebug(
                    "StayNotificationManager",
                    "current switch is close, update data not update stay notification.");
            return;
        }
        StayNotification
                .getInstance(AntivirusApp.getInstance())
                .updateState(notificationState, riskCount, dangerCount);
    }

    public void setSwitch(boolean show) {
        boolean neverSwitchedByHand = !AppPreferences
                .isHandSwitchNotificationTime(context);

        // Turning on needs show true, the preference currently off and
        // isHandSwitchNotificationTime false. Turning off needs only the preference on and show
        // false, whatever the hand-switch preference says.
        if (neverSwitchedByHand && show &&
                !AppPreferences
                        .isStayNotificationTime(AntivirusApp
                                .getInstance())) {
            setLocalSwitch(true);
            AppPreferences.setStayNotificationTime(context, true);
            StatsReporter.getInstance(AntivirusApp.getInstance())
                    .setValue("app_stay_notification",
                            "asncs", 1);
        } else if (AppPreferences.isStayNotificationTime(
                AntivirusApp.getInstance()) // switch on
                && (!show)
                && AppPreferences
                        .isStayNotificationTime(AntivirusApp
                                .getInstance())) {
                setLocalSwitch(false);
            AppPreferences.setStayNotificationTime(context, false);
        }
    }

    public void setLocalSwitch(boolean show) {
        // Repeated show requests are ignored once the local switch is on, but a hide request
        // always reaches hideNotification.
        if (localSwitchOn && show) {
            return;
        }
        if (show) {
            localSwitchOn = true;
            StayNotification
                    .getInstance(AntivirusApp.getInstance())
                    .updateState(notificationState, riskCount,
                            dangerCount);
            Logger.logDebug("myScan", "localSwitch");
        } else {
            localSwitchOn = false;
            StayNotification.getInstance(AntivirusApp.getInstance())
                    .hideNotification();
        }
    }

    public void reportAlive() {
        StayNotification.getInstance(AntivirusApp.getInstance()).reportAliveStats();
    }

    public boolean isSafe() {
        return riskCount <= 0 && dangerCount <= 0;
    }

    public int getTotalCount() {
        return riskCount + dangerCount;
    }
}
