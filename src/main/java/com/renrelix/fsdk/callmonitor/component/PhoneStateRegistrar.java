/*
 * Registers the single CallStateListener with TelephonyManager from the thread it runs on, and
 * only when READ_PHONE_STATE is granted. A PhoneStateListener delivers its callbacks through the
 * Looper of the thread that constructs it, so the registrar makes sure that thread has one. It
 * also sets CallMonitorService.ignoreCallsUntil, which CallStateListener checks.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.util.PermissionChecker;

final class PhoneStateRegistrar implements Runnable {
    final CallMonitorService service;
    PhoneStateRegistrar(CallMonitorService callMonitorService) {
        this.service = callMonitorService;
    }
    @Override
    public final void run() {
        boolean preparedHere = false;
        // A thread that already has a Looper is reused. Otherwise one is prepared here and marked
        // for looping.
        if (Looper.myLooper() == null) {
            Looper.prepare();
            preparedHere = true;
        }
        if (PermissionChecker.hasPermission("android.permission.READ_PHONE_STATE")) {
            TelephonyManager telephonyManager = (TelephonyManager) service.getSystemService("phone");
            // Registers only when no listener exists, so repeated runs never add a second one. If
            // a listener exists, nothing is registered.
            if (CallMonitorService.phoneStateListener == null) {
                CallMonitorService.phoneStateListener = new CallStateListener(this);
                telephonyManager.listen(CallMonitorService.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                // Callbacks arriving right after registration are ignored
                CallMonitorService.ignoreCallsUntil = System.currentTimeMillis() + 200L;
                // Looper.loop() blocks this thread for as long as the loop runs. A thread that
                // brought its own Looper is left to run it.
                if (preparedHere) {
                    // Dispatch the listener's callbacks on this thread's Looper
                    Looper.loop();
                }
            }
        }
    }
}
