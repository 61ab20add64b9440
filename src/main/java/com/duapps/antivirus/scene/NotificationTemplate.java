/*
 * Builds a custom notification body: postNotification creates RemoteViews from the subclass layout
 * in the caller's package, lets the subclass fill them from the builder data, then sets them as
 * the builder's content.
 */
package com.duapps.antivirus.scene;

import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public abstract class NotificationTemplate {

    void postNotification(NotificationCompat.Builder builder, NotificationBuilder data) {
        RemoteViews remoteViews = createRemoteViews(data.context, getLayoutId());
        fillRemoteViews(remoteViews, data);
        builder.setContent(remoteViews);
    }

    RemoteViews createRemoteViews(Context context, int layoutResId) {
        return new RemoteViews(context.getPackageName(), layoutResId);
    }

    abstract int getLayoutId();

    abstract void fillRemoteViews(RemoteViews remoteViews, NotificationBuilder data);
}
