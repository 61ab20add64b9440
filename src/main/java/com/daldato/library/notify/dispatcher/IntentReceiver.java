package com.daldato.library.notify.dispatcher;

import android.content.Context;
import android.content.Intent;

import com.daldato.library.dxbase.IntentCallback;

import java.util.HashMap;
import java.util.Map;

/** The dispatcher's receiver: hands each broadcast to the callback registered for its action. */
class IntentReceiver extends NotifyReceiverImpl {
    final Map<String, IntentCallback> callbacks = new HashMap<String, IntentCallback>();

    @Override
    public void onReceive(Context context, Intent intent) {
        IntentCallback cb = intent == null ? null : callbacks.get(intent.getAction());
        if (cb != null) {
            cb.onIntent(intent);
        }
    }
}
