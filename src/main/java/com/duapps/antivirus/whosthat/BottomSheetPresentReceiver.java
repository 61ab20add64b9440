package com.duapps.antivirus.whosthat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/** When the user unlocks the phone, brings the caller sheet that was shown over the lock screen back to the front. */
class BottomSheetPresentReceiver extends BroadcastReceiver {
    private final WeakReference<Activity> sheet;

    BottomSheetPresentReceiver(Activity sheet) {
        this.sheet = new WeakReference<Activity>(sheet);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity a = sheet.get();
        if (a != null && !a.isFinishing() && Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            a.startActivity(new Intent(a, a.getClass()).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }
}
