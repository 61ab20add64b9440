package com.daldato.lockscreen.ad;

import android.content.Context;

/**
 * Stand-in for the lock-screen ad SDK's unlock-moment manager (an ad service, not rebuilt): the SDK would show its
 * ad when the user unlocks the phone; the stand-in shows none.
 */
public class PresentManager {
    private static PresentManager instance;

    public static synchronized PresentManager getInstance(Context context) {
        if (instance == null) {
            instance = new PresentManager();
        }
        return instance;
    }

    public void onUserPresent() {
    }
}
