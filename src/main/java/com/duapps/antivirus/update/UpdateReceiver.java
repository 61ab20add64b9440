/*
 * Turns a NEW_UPDATE broadcast into a notification. The notification shows the current version,
 * the new version and the formatted file size. Tapping it starts DownloadActivity with the UPDATE
 * action, which runs the update check. Posting sets the pending-update flag, which that activity
 * clears, and reports an "nf" event to UpdateManager.
 */
package com.duapps.antivirus.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.daldato.appupdate.UpdateManager;
import com.duapps.antivirus.R;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.FileSizeFormatter;

public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.daldato.appupdate.intent.NEW_UPDATE".equals(action)) {
            int priority = intent.getIntExtra("update-pri", 0);
            showUpdateNotification(context, intent.getStringExtra("new-vn"), intent.getStringExtra("update-file-size"), priority);
        }
    }

    /**
     * Also public, so other code can post the same notification without a broadcast.
     */
    public static void showUpdateNotification(Context context, String newVersion, String size, int priority) {
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.duapps.antivirus.action.UPDATE");
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated notifications share one
        // PendingIntent, whose extras are replaced.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long time = System.currentTimeMillis();
        String title = context.getString(R.string.update_notification_title, context.getString(R.string.app_name));
        // The size arrives as a string, and is parsed by UpdateChecker before being formatted for
        // display.
        long filesize = UpdateChecker.parseFileSize(size);
        String sizestring = FileSizeFormatter.formatSize(filesize);
        // The current version comes from AppVersionInfo, and is empty if the package lookup
        // failed.
        String desc = context.getString(R.string.update_notification_desc, AppVersionInfo.getInstance().
                getVersionName(context, ""), newVersion, sizestring);
        Notification n = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.dxopt_icon).setTicker(title).setWhen(time).setContentTitle(title).setContentText(desc).setContentIntent(pi).
                setAutoCancel(true).setSound((Uri) null).build();

        // The fixed id 4 replaces any earlier update notification instead of stacking a new one.
        mgr.notify(4, n);

        AppPreferences.setPendingUpdate(context, true);

        UpdateManager.getInstance(context).reportEvent("nf");
    }
}
