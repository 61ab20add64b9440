package com.rensaza.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensaza.service.core.AfterCallCollector;
import com.rensaza.service.service.CallMonitorService;
import com.rensaza.service.util.Statistics;

public class CallMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            Statistics.instance.record(4);
            String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Intent showIntent = new Intent(context, CallMonitorService.class);
            showIntent.setAction("action_show_floatview");
            showIntent.putExtra("incoming_number", number);
            //true->outgoing; false-> incoming
            showIntent.putExtra("outgoing_type", true);
            showIntent.putExtra("auto_dismiss", true);
            context.startService(showIntent);
            AfterCallCollector.getInstance().notifyCall(number, true);
        }
    }
}
