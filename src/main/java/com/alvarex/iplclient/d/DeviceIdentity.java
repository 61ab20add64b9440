package com.alvarex.iplclient.d;

import android.content.Context;
import android.provider.Settings;

/**
 * The id the install is reported under: the device's ANDROID_ID.
 */
public final class DeviceIdentity {
    private DeviceIdentity() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
