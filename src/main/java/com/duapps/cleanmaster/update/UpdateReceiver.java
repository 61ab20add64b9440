/*
 * Reacts to the new-update broadcast by posting a status-bar notification that opens
 * UpdateActivity. The receiver passes the intent's version, size and priority extras to the static
 * showUpdateNotification. That method builds the notification, marks it as shown in settings and
 * reports the event to UpdateManager.
 */
package com.duapps.cleanmaster.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.appupdate.UpdateManager;
import com.duapps.antivirus.R;
import com.duapps.antivirus.utils.FormatUtils;
import com.duapps.antivirus.utils.SettingsUtils;

public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.daldato.appupdate.intent.NEW_UPDATE".equals(intent.getAction())) {
            int priority = intent.getIntExtra("update-pri", 0);
            showUpdateNotification(context, intent.getStringExtra("new-vn"),
                    intent.getStringExtra("update-file-size"), priority);
        }
    }

    public static void showUpdateNotification(Context context, String version, String filesize,
            int priority) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, UpdateActivity.class);
        // A new task is required because the activity is started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.duapps.antivirus.action.UPDATE");
        // With a fixed request code of 0, later notifications update the existing PendingIntent
        // instead of creating another.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        long when = System.currentTimeMillis();
        // The size arrives as a string extra and is parsed to a number before being formatted for
        // display.
        String size = FormatUtils.formatFileSize(UpdateSizeParser.parse(filesize));
        String info = context.getString(R.string.update_notification_title, context.getString(R.string.app_name));
        String desc = context.getString(R.string.update_notification_desc,VersionInfo.getInstance().getVersionName(context, ""),version, size);
        Notification notif = new Notification(R.drawable.dxopt_icon, info, when);
        notif.setLatestEventInfo(context, info, desc, pi);
        // Assigning flags replaces earlier flag values; auto-cancel removes the notification when
        // it is tapped.
        notif.flags = Notification.FLAG_AUTO_CANCEL;
        notif.sound = null;
        // The fixed id makes each new update notification replace the previous one.
        nm.notify(4, notif);

        SettingsUtils.setUpdateNotificationShown(context, true);
        UpdateManager.getInstance(context).reportEvent("nf");
    }
}
