/*
 * Takes a snapshot of a posted status-bar notification. The constructor copies the id, tag, key,
 * package, post time and the title and text extras into public fields. It also keeps the original
 * record, so openContent can later fire that notification's own content intent. Equality and
 * hashing use only the id and package name, so two snapshots of one notification are equal even
 * when their text differs. List.remove in LocalNotificationManager matches entries by this
 * equality.
 */
package com.lemon.sweetcandy.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.lemon.sweetcandy.util.AdStrategy;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LocalNotification {
    public int id;
    public String tag;

    public String key;
    public String packageName;
    public CharSequence title;
    public CharSequence text;
    public long postTime;

    public StatusBarNotification statusBarNotification;

    @SuppressLint("NewApi")
    public LocalNotification(Context context, StatusBarNotification sbn) {
        this.statusBarNotification = sbn;
        this.id = sbn.getId();
        this.tag = sbn.getTag();
        // The key is read only on Lollipop and later; on older releases it stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.key = sbn.getKey();
        }
        this.packageName = sbn.getPackageName();
        // resolveTitle reads the statusBarNotification field rather than a parameter, so that
        // field must be assigned before this call, as it is above.
        this.title = resolveTitle(context);
        this.text = resolveText(context, sbn);
        this.postTime = sbn.getPostTime();
    }

    public void openContent(Context context) {
        // With no stored record or no content intent to fire, it launches the app by package name
        // instead.
        if (statusBarNotification == null || statusBarNotification.getNotification().contentIntent == null) {
            AdStrategy.openApp(context, packageName);
            return;
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK is given as both flag mask and value, so the intent can start
            // an activity from a non-activity context. A failed send falls back to opening the
            // app.
            context.startIntentSender(
                    statusBarNotification.getNotification().contentIntent.getIntentSender(),
                    null,
                    Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_NEW_TASK, 0
            );
        } catch (IntentSender.SendIntentException e) {
            AdStrategy.openApp(context, packageName);
        }
    }

    @Override
    public String toString() {
        return "notification:" + packageName + ", " + text;
    }

    @SuppressLint("NewApi")
    public CharSequence resolveTitle(Context context) {
        // Below API 18 this returns an empty title. LocalNotificationManager drops notifications
        // with an empty title or text, so such snapshots never reach the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        } else {
            return "";
        }
    }
    @SuppressLint("NewApi")
    private CharSequence resolveText(Context context, StatusBarNotification sbn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        } else {
            return "";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof LocalNotification)) {
            return false;
        }
        LocalNotification other = (LocalNotification)o;
        // A null package name never counts as equal, even against another instance with the same
        // id and a null package.
        if (this.id == other.id && this.packageName != null && this.packageName.equals(other.packageName)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by combining the id with the package hash, using 0 for a null package.
        return id + (packageName == null ? 0 : packageName.hashCode());
    }
}
