package com.baidu.a;

import android.content.Context;

/**
 * Stand-in for an outside analytics SDK (under an obfuscated package, not served by any registry): it keeps the app
 * key and whether reporting is on, and counts the pages resumed and paused; nothing is sent anywhere.
 */
public final class AnalyticsSdk {
    private static String appKey;
    private static boolean enabled;
    private static int resumed;

    private AnalyticsSdk() {
    }

    /** Init with the app key. */
    public static void init(Context context, String key) {
        appKey = key;
    }

    /** Turns reporting on or off. */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** Whether reporting is on and the SDK has a key. */
    public static boolean isEnabled() {
        return enabled && appKey != null;
    }

    /** Starts a session; the stand-in has nothing to send. */
    public static void startSession() {
        resumed = 0;
    }

    /** A page resumed. */
    public static void onResume(Context context) {
        resumed++;
    }

    /** A page paused. */
    public static void onPause(Context context) {
        resumed = Math.max(0, resumed - 1);
    }
}
