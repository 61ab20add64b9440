/*
 * Collects the values a notification template needs through chained setters, each of which stores
 * one field and returns this. The fields are package-private so NotificationTemplate subclasses
 * can read them directly in fillRemoteViews; the title-only template, for example, reads title,
 * buttonText and iconRes.
 */
package com.duapps.antivirus.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationBuilder {
    Context context;
    NotificationTemplate template;
    /**
     * Drawable resource id that the templates pass to setImageViewResource for the notification
     * icon.
     */
    int iconRes;
    CharSequence title;
    CharSequence content;
    CharSequence buttonText;
    PendingIntent contentIntent;
    Bitmap[] images;

    public NotificationBuilder(Context pContext) {
        this.context = pContext;
    }

    public NotificationBuilder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public NotificationBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public NotificationBuilder setButtonText(CharSequence buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        this.contentIntent = intent;
        return this;
    }

    public NotificationBuilder setImages(Bitmap[] images) {
        this.images = images;
        return this;
    }

    public NotificationBuilder setTemplate(NotificationTemplate template) {
        this.template = template;
        return this;
    }
}
