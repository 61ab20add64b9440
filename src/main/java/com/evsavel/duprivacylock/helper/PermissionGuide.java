package com.evsavel.duprivacylock.helper;

import android.app.Activity;

import com.evsavel.duprivacylock.applist.PermissionHandler;
import com.evsavel.duprivacylock.set.ConfirmListener;
import com.evsavel.duprivacylock.set.UseStatisticsConfirmDialog;

/**
 * Asks for usage access after app lock was switched on: the confirm dialog, and on yes the system's
 * usage-access list with the guide over it.
 */
public class PermissionGuide {
    private final Activity activity;

    public PermissionGuide(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        UseStatisticsConfirmDialog dialog = new UseStatisticsConfirmDialog(activity);
        dialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirmed() {
                new PermissionHandler(activity).openUsageAccessSettings();
            }
        });
        dialog.show();
    }
}
