/*
 * Runnable that, except on first launch, either shows MainActivity's emergency update or consumes
 * the EmergencyUpadateHideActivity.isActive flag.
 */
package com.duapps.antivirus.ui.fragment;

import com.duapps.antivirus.update.EmergencyUpadateHideActivity;

class EmergencyUpdateDialogTask implements Runnable {
    final MainActivity activity;
    final boolean firstLaunch;

    EmergencyUpdateDialogTask(MainActivity mainActivity, boolean firstLaunch) {
        this.activity = mainActivity;
        this.firstLaunch = firstLaunch;
    }

    @Override
    public void run() {
        if (!this.firstLaunch) {
            // When isActive is set, the update is skipped once and the flag is reset, so the next
            // run shows it.
            if (!EmergencyUpadateHideActivity.isActive) {
                this.activity.showEmergencyUpdate();
            } else {
                EmergencyUpadateHideActivity.isActive = false;
            }
        }
    }
}
