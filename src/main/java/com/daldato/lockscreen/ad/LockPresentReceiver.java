/*
 * Broadcast receiver that forwards a broadcast to PresentManager's onUserPresent, but only while
 * SessionConfig.sid is positive. Otherwise it returns early, logging a warning when
 * LockScreenLog.DEBUG is set.
 */
package com.daldato.lockscreen.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.lockscreen.util.LockScreenLog;
import com.daldato.lockscreen.util.SessionConfig;

public class LockPresentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Zero counts as unset just like negative values, so both return before PresentManager is
        // touched.
        if (SessionConfig.sid <= 0) {
            if (LockScreenLog.DEBUG) {
                LockScreenLog.warn("LockPresentReceiver","sid is below 0");
            }
            return;
        }
        
        if (LockScreenLog.DEBUG) {
            LockScreenLog.debug("LockPresentReceiver", "present on receive , need call back !");
        }
        PresentManager.getInstance(context).onUserPresent();
    }

}
