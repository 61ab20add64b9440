package com.duapps.scene.memory;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

/**
 * Builds the notification of a scene: a tap opens its screen (the scene code as extra
 * "duscene_type"), a swipe sends "duscene.action_noti_delete".
 */
public class NotificationFactory {

    public static Notification build(Context context, SceneNotification n) {
        Intent intent = n.intent;
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent().setPackage(context.getPackageName());
            }
        }
        intent.putExtra("duscene_type", n.sceneType.code);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent open = PendingIntent.getActivity(context, n.sceneType.ordinal(), intent, flags);
        PendingIntent delete = PendingIntent.getBroadcast(context, n.sceneType.ordinal(),
                new Intent("duscene.action_noti_delete").setPackage(context.getPackageName()), flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "DuScene")
                .setSmallIcon(n.notifyIcon)
                .setTicker(n.title)
                .setContentTitle(n.contentTitle)
                .setContentText(n.content)
                .setPriority(n.priority)
                .setAutoCancel(true)
                .setContentIntent(open)
                .setDeleteIntent(delete);
        if (n.largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), n.largeIcon));
        }
        if (n.actionText != null) {
            builder.addAction(0, n.actionText, open);
        }
        return builder.build();
    }
}
