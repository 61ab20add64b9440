package com.evsavel.duprivacylock.lock;

/**
 * Keeps the saved list of unlocked packages (LockManager's white list) in step with the lock
 * screens, so that an unlock outlives the process.
 */
public class AppLockRecorder {
    private static final AppLockRecorder instance = new AppLockRecorder();

    public static AppLockRecorder getInstance() {
        return instance;
    }

    public void recordUnlock(String pkg) {
        TimedUnlockStore.getInstance().saveKey(pkg);
    }

    public void addPackage(String pkg) {
        TimedUnlockStore.getInstance().saveKey(pkg);
    }

    /** The package is locked again. */
    public void record(String pkg) {
        TimedUnlockStore.getInstance().removeKey(pkg);
    }

    /** The package changed (updated or replaced): its unlock is dropped. */
    public void recordChange(String pkg) {
        TimedUnlockStore.getInstance().removeKey(pkg);
    }
}
