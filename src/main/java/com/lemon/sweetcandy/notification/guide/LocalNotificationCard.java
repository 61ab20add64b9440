/*
 * Presents one LocalNotification as a card of kind 1 whose data is the source package, so
 * CardManager updates and removals target cards by package. Title and text come from the
 * notification. The icon is the package's app icon, or the system default icon when the package is
 * not installed. Showing reports the package. Clicking dispatches event 1 with the package, fires
 * the notification's content intent, reports the click and dismisses the lock screen.
 */
package com.lemon.sweetcandy.notification.guide;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.AppContextHolder;
import com.lemon.sweetcandy.LockScreenHelper;
import com.lemon.sweetcandy.notification.LocalNotification;
import com.lemon.sweetcandy.util.EventTracker;

public class LocalNotificationCard extends BaseCardItem {

    private LocalNotification notification;
    private PackageManager packageManager;

    public LocalNotificationCard(LocalNotification noti, int type) {
        this.notification = noti;
        this.type = type;
        this.packageManager = AppContextHolder.getContext().getPackageManager();
    }


    @Override
    public int getCardKind() {
        return 1;
    }

    @Override
    public Object getData() {
        return notification.packageName;
    }

    @Override
    public CharSequence getTitle() {
        return notification.title;
    }

    @Override
    public CharSequence getDescription() {
        return notification.text;
    }

    @Override
    public Drawable getIcon() {
        Drawable icon;
        try {
            icon = packageManager.getApplicationIcon(notification.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        return icon;
    }

    @Override
    public void onShow() {
        EventTracker.reportPackage(
                context, "ls_nms", notification.packageName);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onClick() {
        // The event reaches the screen before the notification's intent is fired and the lock
        // screen is dismissed.
        CardManager.getInstance().dispatch(getCardKind(), notification.packageName);
        this.notification.openContent(context);
        EventTracker.reportPackage(
                context, "ls_nmc", notification.packageName);
        LockScreenHelper.dismiss(context);
    }
}
