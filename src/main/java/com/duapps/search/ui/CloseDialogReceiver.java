package com.duapps.search.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Home or recent apps pressed (ACTION_CLOSE_SYSTEM_DIALOGS): the search overlay closes. */
class CloseDialogReceiver extends BroadcastReceiver {
    private final SearchWindow window;

    CloseDialogReceiver(SearchWindow window) {
        this.window = window;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        window.dismiss();
    }
}
