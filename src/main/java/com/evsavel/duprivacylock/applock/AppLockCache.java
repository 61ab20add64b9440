/*
 * Wraps AppLock and LockServiceManager in a singleton. isLocked answers from a locked-package list
 * refreshed at most every five seconds. hasLockedApps always refetches that list. setAppLocked
 * passes lock or unlock requests to the service manager.
 */
package com.evsavel.duprivacylock.applock;

import com.daldato.applock.AppLock;
import com.daldato.applock.LockServiceManager;

import java.util.List;

public class AppLockCache {
    private final static AppLockCache instance = new AppLockCache();

    private static  List<String> lockedApps = null;
    private long lastRefreshMillis = 0;

    private AppLockCache() {
    }

    public static AppLockCache getInstance() {
        return instance;
    }

    public boolean isLocked(String pkg) {
        long now = System.currentTimeMillis();
        // A lastRefreshMillis of zero forces a fetch on the first call. After that, a call 3000 ms
        // after a refresh reuses the stored list, while one 5000 ms or more after it fetches
        // again.
        if (now - lastRefreshMillis >= 5_000) {
            lockedApps = AppLock.getInstance().getLockedPkgs();
            lastRefreshMillis = now;
        }
        if (lockedApps != null && lockedApps.contains(pkg)) {
            return true;
        }
        return false;
    }

    public boolean hasLockedApps() {
        // Replaces the stored list that isLocked reads but leaves lastRefreshMillis unchanged, so
        // the five-second window keeps running from the last isLocked fetch.
        lockedApps = AppLock.getInstance().getLockedPkgs();
        if (lockedApps != null && lockedApps.size() != 0) {
            return true;
        }
        return false;
    }

    public boolean setAppLocked(String pkg, boolean isLocked) {
        if (isLocked) {
            return LockServiceManager.getInstance().lockPackage(pkg);
        } else {
            return LockServiceManager.getInstance().unlockPackage(pkg);
        }
    }
}
