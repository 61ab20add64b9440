package com.duapps.adunlock;

import android.content.Context;

/** What the result pages ask of the ad unlock. */
public final class AdUnlockHelper {
    private AdUnlockHelper() {
    }

    /** Notes that the scene's result page is about to show, so its unlock card can be offered. */
    public static void prepare(Context c, Object scene) {
        c.getSharedPreferences("ad_unlock", Context.MODE_PRIVATE).edit()
                .putLong("prepared_" + scene, System.currentTimeMillis()).apply();
    }

    public static boolean isUnlocked(Context c, Object page, boolean unused) {
        return AdUnlockManager.hasAdUnlock(c, page, unused);
    }
}
