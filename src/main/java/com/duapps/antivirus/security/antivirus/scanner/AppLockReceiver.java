/*
 * Relays the app-lock result broadcasts to an AppLockCleaner.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.duapps.antivirus.base.Logger;

class AppLockReceiver extends BroadcastReceiver {
    final AppLockCleaner cleaner;

    AppLockReceiver(AppLockCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The open broadcast only sets a flag, and the waiting cleaner is released later, when
        // VirusScanActivity resumes. The cancel broadcast releases it directly. Other actions are
        // ignored.
        if (TextUtils.equals(intent.getAction(), "applock_open_broadcast")) {
            cleaner.passwordSet = true;
            Logger.logDebug("AppLockCleaner", "get applock open message.");
        } else if (TextUtils.equals(intent.getAction(), "cancel_open_applock_broadcast")) {
            try {
                cleaner.semaphore.release();
                Logger.logDebug("AppLockCleaner", "get cancel applock message.");
            } catch (Exception e) {
                Logger.logDebug("AppLockCleaner", e.getCause().getLocalizedMessage());
            }
        }
    }
}
