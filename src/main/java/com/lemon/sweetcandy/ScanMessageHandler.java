package com.lemon.sweetcandy;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lemon.sweetcandy.notification.overlay.LockScreenTipsOverlay;

/** Leads the user to grant notification access: the system's access settings, with a tip over them. */
public class ScanMessageHandler {
    public void handle(Context context) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        LockScreenTipsOverlay.show(context.getApplicationContext());
    }
}
