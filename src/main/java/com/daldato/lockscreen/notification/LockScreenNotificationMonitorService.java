/*
 * Notification listener that mirrors posted and removed status bar notifications into the
 * NotificationCache singleton, built on the application context. It does so only while AdManager
 * reports itself enabled. Bind and unbind go straight to the base service, with an info log when
 * LockScreenLog.DEBUG is set.
 */
package com.daldato.lockscreen.notification;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.daldato.lockscreen.AdManager;
import com.daldato.lockscreen.util.LockScreenLog;

/**
 * 只有Android 4.3及以上才支持NotificationListenerService，在Notification发送的时候，
 * 或者移除的时候回调。
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LockScreenNotificationMonitorService extends NotificationListenerService {

    @Override
    public IBinder onBind(Intent intent) {
        if (LockScreenLog.DEBUG)
            LockScreenLog.info("LockScreenNotificationMonitorService", "LockScreenNotificationMonitorService onBind");
        // The base binder has to be returned for the system to deliver the notification callbacks
        // below.
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (LockScreenLog.DEBUG)
            LockScreenLog.info("LockScreenNotificationMonitorService", "LockScreenNotificationMonitorService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // The enabled check runs on every callback, so a change in AdManager takes effect with the
        // next notification without rebinding.
        if (AdManager.getInstance(this).isEnabled()) {
            NotificationCache.getInstance(getApplicationContext()).add(sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (AdManager.getInstance(this).isEnabled()) {
            // Removal is gated by the same check as posting, so the cache only changes while
            // enabled.
            NotificationCache.getInstance(getApplicationContext()).remove(sbn);
        }
    }

}
