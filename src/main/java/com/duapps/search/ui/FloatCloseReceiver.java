package com.duapps.search.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Home or recent apps pressed (ACTION_CLOSE_SYSTEM_DIALOGS): the floating search's setting overlay closes. */
class FloatCloseReceiver extends BroadcastReceiver {
    private final FloatSearchWindow window;

    FloatCloseReceiver(FloatSearchWindow window) {
        this.window = window;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        window.hide();
    }
}
