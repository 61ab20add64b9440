package com.duapps.antivirus.base;

/**
 * Process-wide flags shared between screens.
 */
public final class GlobalFlags {
    /** Set while a result card is pending; the SD-card scan page clears it when it builds its views. */
    public static boolean sResultCardFlag = false;

    private GlobalFlags() {
    }
}
