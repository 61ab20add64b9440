/*
 * Builds a scene notification by setting the app's small icon, auto-cancel and the content intent,
 * then letting the builder's template fill in the rest. Because the template runs last, it can
 * override these defaults before build.
 */
package com.duapps.antivirus.scene;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

import com.duapps.antivirus.R;

public class SceneNotifications {

    static Notification buildNotification(NotificationBuilder builder) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(builder.context);
        notificationBuilder.setSmallIcon(R.drawable.dxopt_icon_small);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(builder.contentIntent);
        builder.template.postNotification(notificationBuilder, builder);
        return notificationBuilder.build();
    }
}
