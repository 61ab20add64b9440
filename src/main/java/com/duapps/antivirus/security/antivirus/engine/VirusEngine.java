package com.duapps.antivirus.security.antivirus.engine;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;

/**
 * Starts the virus engine at app start, so that it has loaded by the time the first scan runs.
 */
public class VirusEngine {
    public static void init() {
        VirusLibrary.getInstance(AntivirusApp.getInstance());
    }
}
