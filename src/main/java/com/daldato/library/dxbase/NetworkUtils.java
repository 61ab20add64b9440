package com.daldato.library.dxbase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldato.library.DxLibrary;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** True when a network is connected (or the library has no context to ask). */
    public static boolean isNetworkAllowed() {
        Context c = DxLibrary.getContext();
        if (c == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True on a mobile connection, where the carrier's proxy is to be used. */
    public static boolean useProxy() {
        Context c = DxLibrary.getContext();
        if (c == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
