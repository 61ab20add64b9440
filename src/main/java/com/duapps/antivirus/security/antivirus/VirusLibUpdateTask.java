package com.duapps.antivirus.security.antivirus;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;

/**
 * The scheduled virus-library update: asks the engine for a new library, without forcing it.
 */
class VirusLibUpdateTask implements Runnable {
    @Override
    public void run() {
        int result = VirusLibrary.getInstance(AntivirusApp.getInstance()).updateVirusLibrary(false);
        Logger.logDebug(VirusLibrary.TAG, "scheduled library update result " + result);
    }
}
