package com.rensaza.service.service;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.rensaza.service.core.AfterCallCollector;
import com.rensaza.service.util.NumberUtil;

/**
 * The keep-alive service's call listener: a ringing call shows the caller-ID window, the end of a
 * call, received or dialled, takes it away and asks for the after-call view.
 */
class CallStateListener extends PhoneStateListener {
    private final Context context;
    private String ringingNumber;

    CallStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String number) {
        if (state == TelephonyManager.CALL_STATE_RINGING && !TextUtils.isEmpty(number)) {
            ringingNumber = number;
            AfterCallCollector.getInstance().notifyCall(number, false);
            Intent show = new Intent(context, CallMonitorService.class).setAction("action_show_floatview");
            show.putExtra("incoming_number", number);
            show.putExtra("outgoing_type", false);
            context.startService(show);
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK && ringingNumber == null
                && AfterCallCollector.getInstance().isLastOutgoing()) {
            ringingNumber = AfterCallCollector.getInstance().getLastNumber();
        } else if (state == TelephonyManager.CALL_STATE_IDLE && ringingNumber != null) {
            Intent hide = new Intent(context, CallMonitorService.class).setAction("action_hide_floatview");
            hide.putExtra("incoming_number", ringingNumber);
            hide.putExtra("support_animation", true);
            hide.putExtra("call_type", NumberUtil.getInstance().getCallType(ringingNumber));
            context.startService(hide);
            ringingNumber = null;
        }
    }
}
