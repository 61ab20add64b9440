package com.daldato.lazyswipe.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Dismisses the dialog when the system asks its dialogs to close (home or recents pressed). */
class CloseReceiver extends BroadcastReceiver {
    final ScreenWidthDialog dialog;

    CloseReceiver(ScreenWidthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
