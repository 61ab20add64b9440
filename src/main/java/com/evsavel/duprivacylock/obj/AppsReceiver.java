/*
 * Device-admin receiver that records whether admin rights are granted in DeviceAdminPrefs, and
 * supplies a warning text when the user asks to revoke them. onReceive matches the three
 * device-admin actions case-insensitively and routes each one to the matching callback.
 */
package com.evsavel.duprivacylock.obj;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.base.DeviceAdminPrefs;

public class AppsReceiver extends DeviceAdminReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equalsIgnoreCase("android.app.action.DEVICE_ADMIN_ENABLED")) {
            onEnabled(context, intent);
        } else if (action.equalsIgnoreCase("android.app.action.DEVICE_ADMIN_DISABLED")) {
            onDisabled(context, intent);
        } else if (action.equalsIgnoreCase("android.app.action.DEVICE_ADMIN_DISABLE_REQUESTED")) {
            // A non-null message is stored under EXTRA_DISABLE_WARNING in the result extras; the
            // system shows it to the user before admin is disabled.
            CharSequence message = onDisableRequested(context, intent);
            if (message != null) {
                // Passing true creates the result bundle if none exists yet.
                getResultExtras(true).putCharSequence(
                        DeviceAdminReceiver.EXTRA_DISABLE_WARNING, message);
            }
        }
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        // Stores true after the base handling, so the saved flag tracks the system's admin state;
        // onDisabled stores false the same way.
        DeviceAdminPrefs.setDeviceAdminEnabled(context, true);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        DeviceAdminPrefs.setDeviceAdminEnabled(context, false);
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        // Always returns a non-null string, so a warning is always attached to a disable request.
        return context.getResources().getString(R.string.setting_device_admin_deactive_warning);
    }
}
