/*
 * Turns telephony broadcasts into CallMessage objects and starts CallMonitorService with them, but
 * only when the SDK context exists and call monitoring is enabled in BlockSettings. Outgoing-call
 * broadcasts are always forwarded. Phone-state broadcasts pass through a de-duplication filter
 * kept in static fields, so its state lasts across broadcasts for the life of the process. The
 * filter keys each broadcast by the last ringing number plus the state, and drops keys already
 * seen until an idle state resets it.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.util.BlockSettings;

import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.callmonitor.model.CallMessage;

import java.util.ArrayList;

public class CallMonitorReceiver extends BroadcastReceiver {
    private static final String TAG = CallMonitorService.TAG;

    /**
     * Holds number+state keys already forwarded in the current call. It is emptied on idle.
     */
    private static ArrayList filterList = new ArrayList();
    private static boolean isRepeat = false;
    private static String lastPhoneNumber = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        new StringBuilder("onreceive intent action:").append(intent.getAction());
        if (RenreLixSdk.getAppContext() == null) {
            return;
        }
        BlockSettings.init();
        if (BlockSettings.isCallMonitorEnabled()) {
            if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
                String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                // The outgoing number is not stored in lastPhoneNumber, so later state filtering
                // still keys on the last ringing number.
                CallMessage message = new CallMessage(3, phoneNumber, true);
                CallMonitorService.startWithMessage(context, intent.getAction(), message);
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                boolean isFilter = false;
                String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                StringBuilder sb = new StringBuilder("Intent.ACTION_PHONE_STATE_CHANGED phoneState ");
                sb.append(phoneState).append(" incomingNumber ").append(incomingNumber);
                // Only a ringing broadcast with a number updates the key prefix. Other states
                // reuse the last ringing number, and until one arrives the filter is skipped and
                // every broadcast is forwarded.
                if (!TextUtils.isEmpty(incomingNumber) && TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
                    lastPhoneNumber = incomingNumber;
                }
                // A number/state pair seen before is a repeated broadcast and is dropped
                if (!TextUtils.isEmpty(lastPhoneNumber)) {
                    String key = lastPhoneNumber + phoneState;
                    // Trace for number 123: RINGING adds "123RINGING" and forwards. A second
                    // RINGING is found, so it is dropped and isRepeat is set. IDLE is then not
                    // found but isRepeat is set, so "123IDLE" is added and forwarded. A duplicate
                    // IDLE is found, so it is dropped, the list is cleared and isRepeat is reset.
                    if (filterList.contains(key)) {
                        if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                            isFilter = true;
                            filterList.clear();
                            isRepeat = false;
                        } else {
                            isFilter = true;
                            isRepeat = true;
                        }
                    } else if (!isRepeat && TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                        filterList.clear();
                    } else {
                        filterList.add(key);
                    }
                }
                StringBuilder filterLog = new StringBuilder(" CallMonitorReceiver Filter sPhoneNumber ");
                filterLog.append(lastPhoneNumber).append(" isFilter ");
                filterLog.append(isFilter).append(" mIsRepeat ").append(isRepeat).append(" mFilterList ");
                filterLog.append(filterList.size()).append(" phoneState ").append(phoneState);
                // Dropped broadcasts never reach the service. Forwarded ones carry the raw
                // incoming number, which may be empty.
                if (!isFilter) {
                    CallMonitorService.startWithMessage(context, intent.getAction(), new CallMessage(phoneState, incomingNumber));
                }
            }
        }
    }
}
