package com.duapps;

import android.content.Context;

import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;

/**
 * Whether the virus engine can scan: its library has been created for this process.
 */
public final class VirusEngine {

    private VirusEngine() {
    }

    public static boolean isReady(Context context) {
        return VirusLibrary.getInstance(context) != null;
    }
}
