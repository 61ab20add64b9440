/*
 * Notification listener bound by the system that forwards each posted or removed notification to
 * the LocalNotificationManager singleton, but only while the stored take-over preference is on.
 * Binding and unbinding only log in debug builds and otherwise defer to the framework.
 */
package com.lemon.sweetcandy.notification;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.lemon.sweetcandy.CandyTimeStore;
import com.lemon.sweetcandy.util.DebugLog;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SweetCandyNotificationMonitorService extends NotificationListenerService {

    @Override
    public IBinder onBind(Intent intent) {
        if (DebugLog.DEBUG) {
            DebugLog.debug("SweetCandyNotificationMonitorService", "SweetCandyNotificationMonitorService onBind");
        }
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (DebugLog.DEBUG) {
            DebugLog.debug("SweetCandyNotificationMonitorService", "SweetCandyNotificationMonitorService onUnbind");
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // The preference is checked on every event, so turning take-over off stops forwarding at
        // once, even while the system keeps the service bound.
        if (CandyTimeStore.getInstance(this).isNotificationTakeOver()) {
            LocalNotificationManager.getInstance(getApplicationContext()).onNotificationPosted(sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (CandyTimeStore.getInstance(this).isNotificationTakeOver()) {
            LocalNotificationManager.getInstance(getApplicationContext()).onNotificationRemoved(sbn);
        }
    }
}
