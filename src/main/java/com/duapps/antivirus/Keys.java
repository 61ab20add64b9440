package com.duapps.antivirus;

/**
 * Data-channel keys that the app subscribes to at start (EventHub).
 */
public final class Keys {
    /** Time control of the first (quick) scan. */
    public static final String FIRST_SCAN_TIME = "antivirus_first_scan_time";
    /** {"switch": true|false}: turns the charging screen's hook (TIOS) on or off. */
    public static final String HOOK_CHANNEL = "antivirus_hook_channel";

    private Keys() {
    }
}
