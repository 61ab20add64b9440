package com.duapps.antivirus.security.antivirus.scanner;

import com.duapps.antivirus.base.Logger;

import java.util.TimerTask;

/**
 * Releases the uninstall loop unless the app was backgrounded again during the delay.
 */
class AppCleanerTimerTask extends TimerTask {
    final AppCleaner cleaner;

    AppCleanerTimerTask(AppCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        // lets the cleaner continue with the next package unless the app went to background again
        if (!cleaner.paused) {
            Logger.logDebug("app_cleaner", "run() called, semaphore = " +
                    String.valueOf(cleaner.resumeSemaphore) + ", instance = " + cleaner + ", in thread " +
                    Thread.currentThread().getName());
            cleaner.resumeSemaphore.release();
        }
    }
}
