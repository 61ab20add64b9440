package com.duapps.antivirus.utils;

import com.evsavel.duprivacylock.lock.LockSettings;

/**
 * The red dot on the Privacy tab: shown while the app lock is supported but not switched on.
 */
public final class RedDotManager {
    private static final RedDotManager INSTANCE = new RedDotManager();

    public static RedDotManager getInstance() {
        return INSTANCE;
    }

    public boolean shouldShowDot() {
        return AppLockChecker.isSupported() && !LockSettings.isLockEnabled();
    }

    /** 1 when the dot shows, 0 otherwise (for reports). */
    public int getRedDotState() {
        return shouldShowDot() ? 1 : 0;
    }
}
