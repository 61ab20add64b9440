/*
 * Connects CoreDataSource to the stay notification through StayNotificationManager. Changes to the
 * result lists become new counts. An UNKNOWN or NEVER_SCANNED state forces notification state 3
 * and redraws the notification when the isStayNotificationTime preference is on.
 */
package com.evsavel.duprivacylock.c;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

import java.util.List;

class StateListener extends DataListenerAdapter {

    final StayNotificationManager manager;

    StateListener(StayNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResultsChanged(List<ScanResultItem> risk, List<ScanResultItem> vir) {
        Logger.logDebug(
                "StayNotificationManager",
                "scan result change,risk size = " + risk.size() +
                        ",virus size = " + vir.size());
        // Passes only the sizes; the manager derives its notification state from them.
        manager.updateCounts(risk.size(), vir.size());
    }

    @Override
    public void onStateChanged(SafetyState state) {

        // SAFE, RISK and DANGER are ignored here, because updateCounts already sets states 0 to 2
        // from the list sizes.
        if (state == SafetyState.UNKNOWN || state == SafetyState.NEVER_SCANNED) {
            Logger.logDebug("StayNotificationManager", "state change happen");
            manager.notificationState = 3;

            if (!AppPreferences
                    .isStayNotificationTime(
                            AntivirusApp
                                    .getInstance())) {
                Logger.logDebug(
                        "StayNotificationManager",
                        "current switch is close, update data not update stay notification.");
                return;
            }
            StayNotification
                    .getInstance(AntivirusApp.getInstance())
                    .updateState(
                            manager.notificationState,
                            manager.riskCount,
                            manager.dangerCount);
        }
    }
}
