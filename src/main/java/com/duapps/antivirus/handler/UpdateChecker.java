/*
 * Decides whether an app update is available and starts the update flow, using the update info
 * held by UpdateManager. hasUpdate compares the stored version code with the installed one.
 * startUpdate runs the flow only in chosen cases, clears a pending-update flag and its
 * notification, and reports which way the flow began.
 */
package com.duapps.antivirus.handler;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.daldato.appupdate.UpdateInfo;
import com.daldato.appupdate.UpdateManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.update.AppVersionInfo;
import com.duapps.antivirus.update.UpdateListener;

/**
 * 升级检查工具
 */
public class UpdateChecker {
    public static boolean hasUpdate() {
        AntivirusApp app = AntivirusApp.getInstance();
        UpdateManager updateManager = UpdateManager.getInstance(app);
        UpdateInfo updateInfo = updateManager.getUpdateInfo();
        // No stored update info means no update.
        return updateInfo != null && AppVersionInfo.getInstance().getVersionCode(app, 0) < updateInfo.versionCode;
    }

    public static void startUpdate(Activity activity, boolean isUserInvoke, final UpdateListener listener) {
        UpdateManager updateManager = UpdateManager.getInstance(activity);
        UpdateInfo updateInfo = updateManager.getUpdateInfo();

        boolean hasPendingUpdate = AppPreferences.isPendingUpdate(activity);
        if (updateInfo != null) {
            // The flow starts for a user request, for updateType 1 or 2, or when an update was
            // left pending; otherwise nothing happens.
            if (isUserInvoke
                    || updateInfo.updateType == 1
                    || updateInfo.updateType == 2
                    || hasPendingUpdate) {

                if (hasPendingUpdate) {
                    NotificationManager manager = (NotificationManager)
                            activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Cancels the notification with id 4 and clears the pending flag so later
                    // calls no longer count it.
                    manager.cancel(4);
                    AppPreferences.setPendingUpdate(activity, false);
                }

                // Delegates to the UpdateChecker in the update package, passing the inverse of
                // isUserInvoke.
                com.duapps.antivirus.update.UpdateChecker.checkForUpdate(activity, !isUserInvoke, listener);
                if (isUserInvoke) {
                    // "dl-ck" marks a user-started flow and "dl-sta" any other.
                    updateManager.reportEvent("dl-ck");
                } else {
                    updateManager.reportEvent("dl-sta");
                }
            }
        }
    }
}
