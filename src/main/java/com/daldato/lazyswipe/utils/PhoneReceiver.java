/*
 * Broadcast receiver that reads the current call state on every broadcast it gets and, only while
 * a call is ringing, disables the swipe manager through disable(true).
 */
package com.daldato.lazyswipe.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.daldato.lazyswipe.DuSwipeManager;

public class PhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telephony.getCallState();
        if (callState == TelephonyManager.CALL_STATE_RINGING) {
            DuSwipeManager.getInstance().disable(true);
        }
    }
}
