package com.duapps.antivirus;

/**
 * Data-channel keys that the app subscribes to at start (EventHub).
 */
public final class Keys {
    /** Time control of the first (quick) scan. */
    public static final String FIRST_SCAN_TIME = "antivirus_first_scan_time";
    /** {"switch": true|false}: turns the charging screen's hook (TIOS) on or off. */
    public static final String HOOK_CHANNEL = "antivirus_hook_channel";
    /** Emergency-update data (package, APK url, emergency flag) for com.d.emergency. */
    public static final String EMERGENCY = "emergency";

    private Keys() {
    }
}
