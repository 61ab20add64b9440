package com.baidu.a;

import android.content.Context;

/**
 * Stand-in for an outside analytics SDK (obfuscated name, not served by any registry): it keeps the app key and
 * whether reporting is on, and counts the pages resumed and paused; nothing is sent anywhere.
 */
public final class a_2 {
    private static String appKey;
    private static boolean enabled;
    private static int resumed;

    private a_2() {
    }

    /** Init with the app key. */
    public static void a(Context context, String key) {
        appKey = key;
    }

    /** Turns reporting on or off. */
    public static void a(boolean on) {
        enabled = on;
    }

    /** Whether reporting is on and the SDK has a key. */
    public static boolean a() {
        return enabled && appKey != null;
    }

    /** Starts a session; the stand-in has nothing to send. */
    public static void b() {
        resumed = 0;
    }

    /** A page resumed. */
    public static void a(Context context) {
        resumed++;
    }

    /** A page paused. */
    public static void b(Context context) {
        resumed = Math.max(0, resumed - 1);
    }
}
