package com.duapps.antivirus.rensaza;

/** The call blocker rides on the caller-ID (who's that) feature: available and enabled with it. */
public final class CallBlockerConfig {
    private CallBlockerConfig() {
    }

    public static boolean isCallBlockerAvailable() {
        return RensaZaFlags.isAvailable();
    }

    public static boolean isCallBlockerEnabled() {
        return RensaZaFlags.isAvailable() && RensaZaFlags.isSuspended();
    }
}
