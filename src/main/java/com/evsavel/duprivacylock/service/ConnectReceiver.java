/*
 * On any broadcast it is registered for, starts ActivityInterceptService unless the system lock
 * display is on and there are no other locks, the same condition the service uses for its monitor.
 * Any exception is logged and dropped.
 */
package com.evsavel.duprivacylock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.base.Logger;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.systemLock.SystemLockSettings;

public class ConnectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!SettingsStore.isCloseShow(context)
                || SystemLockSettings.getInstance(context).countOtherLocks() > 0) {
                Intent reservicei = new Intent(context,
                    ActivityInterceptService.class);
                context.startService(reservicei);
            }
        } catch (Exception e) {
            Logger.logError("ConnectReceiver","ConnectReceiver is exception");
        }
    }
}
