package com.rensaza.service.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensaza.service.AppState;

/**
 * Whether the phone is online, and on which kind of network.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    private static NetworkInfo active() {
        Context context = AppState.getInstance().getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    /** The network's type name, e.g. "WIFI" or "MOBILE", or "NONE". */
    public static String getNetworkType() {
        NetworkInfo info = active();
        return info == null ? "NONE" : info.getTypeName();
    }
}
