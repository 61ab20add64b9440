/*
 * Relays delayed refresh messages to the lock screen, holding the activity weakly so a queued
 * message cannot keep a finished screen alive.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class LockHandler extends Handler {

    private WeakReference<PasswordActivity> activityRef;

    public LockHandler(PasswordActivity passwordActivity) {
        this.activityRef = new WeakReference<PasswordActivity>(passwordActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        PasswordActivity activity = this.activityRef.get();
        if (activity != null) {
            // refreshLockState posts code 2 during a lockout countdown.
            if (msg.what == 2) {
                activity.refreshLockState();
            }
        }
    }
}
