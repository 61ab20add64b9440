package com.duapps.antivirus.trash.model.data;

import com.duapps.antivirus.trash.model.cloud.CloudSyncManager;
import com.duapps.antivirus.trash.model.db.DatabaseInstaller;

/**
 * The junk rules at app start: installs the bundled rules database, then keeps it in step with the
 * trash cloud (CloudSyncManager's timer: after 5 minutes, then hourly).
 */
public class TrashModel {
    private static final TrashModel INSTANCE = new TrashModel();
    private boolean loaded;

    public static TrashModel getInstance() {
        return INSTANCE;
    }

    public synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        DatabaseInstaller.installDatabase();
        CloudSyncManager.getInstance().schedulePeriodic();
    }
}
