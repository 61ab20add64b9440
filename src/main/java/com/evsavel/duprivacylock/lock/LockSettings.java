package com.evsavel.duprivacylock.lock;

import android.content.Context;

/**
 * The main app's view of the lock settings; all of it is kept by LockManager.
 */
public class LockSettings {

    public static void init(Context context) {
        LockManager.setContext(context);
    }

    public static boolean hasPassword() {
        return LockManager.isPasswordSet();
    }

    public static boolean isLockEnabled() {
        return LockManager.isPasswordSet();
    }

    /** "high" relocks each time, "low" after the delay. */
    public static String getLockLevel() {
        return LockManager.getUnlockModel();
    }

    public static void setLevel(String level) {
        LockManager.setUnlockModel(level);
    }

    public static Long getLockDelay() {
        return LockManager.getLowDelayTime();
    }

    /** The Google account that the forgotten-password flow checks against. */
    public static void setAccountName(String name) {
        LockManager.setForgotEmail(name);
    }

    /** A lock whose password can't be recovered (no account saved) marks the settings tile. */
    public static boolean shouldShowSettingRedNotice() {
        return LockManager.isPasswordSet() && !LockManager.hasForgotEmail();
    }
}
