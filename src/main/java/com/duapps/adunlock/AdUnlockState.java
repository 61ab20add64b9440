package com.duapps.adunlock;

/** The features an ad unlocks; each is off until the user turns it on from the unlock card. */
public enum AdUnlockState {
    AUTO_KILL_APP("auto_kill_app");

    public final String key;

    AdUnlockState(String key) {
        this.key = key;
    }

    /** True once the user has turned the feature on (false before AdUnlockManager knows the app). */
    public boolean isEnabled() {
        return AdUnlockManager.isEnabled(this);
    }
}
