package com.duapps.antivirus.scene;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

import com.duapps.antivirus.R;

public class SceneNotifications {

    /**
     * Every scene notification gets the small icon, is cancelled when tapped, and uses the
     * builder's content intent. The template then fills in the rest.
     */
    static Notification buildNotification(NotificationBuilder builder) {
        NotificationCompat.Builder builder1 = new NotificationCompat.Builder(builder.context);
        builder1.setSmallIcon(R.drawable.dxopt_icon_small);
        builder1.setAutoCancel(true);
        builder1.setContentIntent(builder.contentIntent);
        builder.template.postNotification(builder1, builder);
        return builder1.build();
    }
}
