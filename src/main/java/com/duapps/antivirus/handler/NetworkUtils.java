package com.duapps.antivirus.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.ProxyHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Network state queries and proxy-aware HTTP connections.
 */
public final class NetworkUtils {
    public static final String TYPE_NONE = "none";
    public static final String TYPE_WIFI = "wifi";
    public static final String TYPE_MOBILE = "mobile";

    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "mobile" or "none" for the current network. */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork(AntivirusApp.getInstance());
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    /** 0 with no connection, 1 on Wi-Fi, 2 on another network. */
    public static int getNetworkStatus() {
        String type = getNetworkType();
        return TYPE_NONE.equals(type) ? 0 : TYPE_WIFI.equals(type) ? 1 : 2;
    }

    /** The connected Wi-Fi's info, or null when Wi-Fi is not connected. */
    public static WifiInfo getWifiInfo(Context context) {
        if (!isWifiConnected(context)) {
            return null;
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** Drops the quotes that Android puts around an SSID. */
    public static String normalizeSsid(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Opens a connection to url, through the system proxy for it when one is set. */
    public static HttpURLConnection createConnection(Context context, String url) throws IOException {
        String host = ProxyHelper.getProxyHost(context, url);
        URL target = new URL(url);
        if (!TextUtils.isEmpty(host)) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(host, ProxyHelper.getProxyPort(context, url)));
            return (HttpURLConnection) target.openConnection(proxy);
        }
        return (HttpURLConnection) target.openConnection();
    }
}
