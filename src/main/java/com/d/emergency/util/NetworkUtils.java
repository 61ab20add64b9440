package com.d.emergency.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    private static NetworkInfo active(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context c) {
        NetworkInfo info = c == null ? null : active(c);
        return info != null && info.isConnected();
    }

    /** 1 on Wi-Fi, 2 on a mobile network, 0 when not connected. */
    public static int getNetworkType(Context c) {
        NetworkInfo info = c == null ? null : active(c);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
