package com.duapps.antivirus.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.duapps.antivirus.R;

/**
 * Plain notifications of the scan screens, each under the id its caller gives, so a later call with
 * the same id replaces it.
 */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    /** Ticker, title and text with the app icon; tapping it runs intent and removes it. */
    public static void showNotification(Context context, String ticker, String title, String text,
                                        PendingIntent intent, int id) {
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.dxopt_icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        manager(context).notify(id, notification);
    }

    public static void cancel(Context context, int id) {
        manager(context).cancel(id);
    }

    /**
     * Called when the screen is in front again: the notification id that stood in for it while it was
     * away (a scan going on in the background) is withdrawn, as the screen itself shows the state now.
     */
    public static void showStayNotification(Context context, int id) {
        cancel(context, id);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
