/*
 * Sends the user to the system usage-access settings screen and, two seconds later, opens
 * UserStatisticsSettingOverlayActivity on top of it unless cancelPending runs first. The Handler
 * binds to the looper of the thread that constructs it, so it must be built on a thread that has
 * one.
 */
package com.evsavel.duprivacylock.applist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.evsavel.duprivacylock.set.UserStatisticsSettingOverlayActivity;

public class PermissionHandler extends Handler {
    Context context;

    public PermissionHandler(Context context){
        this.context = context;
    }

    public void openUsageAccessSettings(){
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        sendEmptyMessageDelayed(1, 2000);
    }


    public void cancelPending(){
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any message opens the overlay; its what value is not checked.
        Intent intent = new Intent(context, UserStatisticsSettingOverlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
