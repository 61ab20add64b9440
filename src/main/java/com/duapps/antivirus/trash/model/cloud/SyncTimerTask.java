/*
 * Timer callback that checks, one check at a time, whether a sync is due and then starts it with
 * the stored update count.
 */
package com.duapps.antivirus.trash.model.cloud;

import com.duapps.antivirus.trash.model.db.TrashCloudPrefs;

import java.util.TimerTask;

class SyncTimerTask extends TimerTask {

    final CloudSyncManager manager;

    SyncTimerTask(CloudSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Skips this tick while a previous check is still running.
        if (manager.checking) {
            return;
        }

        manager.checking = true;

        if (manager.needsSync()) {
            manager.runSync(TrashCloudPrefs.getUpdateCount());
        }

        manager.checking = false;
    }

}
