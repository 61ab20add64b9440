package com.duapps.ad.base;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the Google advertising id. Call it off the main thread.
 */
public class GoogleAdvertisingIdHelper {
    /** @return the id, or "" when Play services are missing or the user limits ad tracking */
    public static String getAdId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
            if (info != null && !info.isLimitAdTrackingEnabled() && info.getId() != null) {
                return info.getId();
            }
        } catch (Exception e) {
            LogHelper.d("GoogleAdvertisingIdHelper", "no advertising id: " + e.getMessage());
        }
        return "";
    }
}
