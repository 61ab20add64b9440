/*
 * Receives call-state callbacks from TelephonyManager and posts each one to CallMonitorService's
 * message pool as a CallMessage. Callbacks are dropped when the SDK context is missing, during the
 * short window after registration, or when the pool is null because the service is gone.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.telephony.PhoneStateListener;

import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.callmonitor.model.CallMessage;

final class CallStateListener extends PhoneStateListener {
    final PhoneStateRegistrar registrar;
    CallStateListener(PhoneStateRegistrar phoneStateRegistrar) {
        this.registrar = phoneStateRegistrar;
    }
    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        new StringBuilder("PhoneStateListener == > ").append(state).append(" getContext:: ").append(RenreLixSdk.getAppContext());
        if (RenreLixSdk.getAppContext() != null) {
            // Callbacks up to ignoreCallsUntil are dropped. With registration at time T, anything
            // at or before T+200 ms is ignored.
            if (System.currentTimeMillis() > CallMonitorService.ignoreCallsUntil) {
                String tag = CallMonitorService.TAG;
                new StringBuilder(" onCallStateChanged incomingNumber ").append(incomingNumber).append(" state ").append(state);
                if (CallMonitorService.messagePool != null) {
                    CallMonitorService.messagePool.postMessage(new CallMessage(state, incomingNumber, false));
                }
            }
        }
    }
}
