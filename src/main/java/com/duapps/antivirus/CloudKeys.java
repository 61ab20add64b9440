package com.duapps.antivirus;

/**
 * Cloud data channels read through CloudConfigHelper.
 */
public final class CloudKeys {
    /** Swipe guide switches: total_switch, home_dialog.switch, notification.switch. */
    public static final String SWIPE_GUIDE = "antivirus_swipe_guide";

    private CloudKeys() {
    }
}
