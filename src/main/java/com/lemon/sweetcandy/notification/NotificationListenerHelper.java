/*
 * Checks whether the system has granted this app notification listener access, by reading the
 * secure setting that lists enabled listeners.
 */
package com.lemon.sweetcandy.notification;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Notification Listen Permission helper
 */
public class NotificationListenerHelper {

    public static boolean isNotificationListenerEnabled(Context context) {
        boolean result = false;
        String packageName = context.getPackageName();
        // The setting is a colon-separated list of flattened component names. Any component whose
        // package matches this app's package, ignoring case, counts as enabled.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                // Entries that cannot be parsed into a component name are skipped; a null or empty
                // setting yields false.
                if (cn != null) {
                    if (cn.getPackageName().equalsIgnoreCase(packageName)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

}
