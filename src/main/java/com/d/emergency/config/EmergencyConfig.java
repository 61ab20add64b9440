package com.d.emergency.config;

/** Debug switch of the emergency-update SDK. */
public final class EmergencyConfig {
    public static boolean debug = false;

    private EmergencyConfig() {
    }
}
