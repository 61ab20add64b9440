package com.evsavel.duprivacylock;

import com.evsavel.duprivacylock.lock.LockNumberActivity;
import com.evsavel.duprivacylock.lock.PasswordActivity;

/**
 * Tells the main screen whether one of the lock's own unlock screens is in front.
 */
public class LockManager {
    private static final LockManager instance = new LockManager();

    public static LockManager getInstance() {
        return instance;
    }

    /** An unlock screen (pattern or PIN) of this app is started. */
    public boolean isLockShowing() {
        for (Object activity : ActivityMonitor.getInstance().getStartedActivities()) {
            if (activity instanceof PasswordActivity || activity instanceof LockNumberActivity) {
                return true;
            }
        }
        return false;
    }
}
