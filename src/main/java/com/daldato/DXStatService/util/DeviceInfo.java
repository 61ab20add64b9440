package com.daldato.DXStatService.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/** Device and app facts sent with stats and requests, each as text. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    private static DisplayMetrics metrics(Context c) {
        return c.getResources().getDisplayMetrics();
    }

    public static String getScreenHeight(Context c) {
        return String.valueOf(metrics(c).heightPixels);
    }

    public static String getScreenWidth(Context c) {
        return String.valueOf(metrics(c).widthPixels);
    }

    public static String getDpi(Context c) {
        return String.valueOf(metrics(c).densityDpi);
    }

    public static String getModel(Context c) {
        return Build.MODEL;
    }

    public static String getVendor(Context c) {
        return Build.MANUFACTURER;
    }

    public static String getSdkVersion(Context c) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getPackageName(Context c) {
        return c.getPackageName();
    }

    private static PackageInfo packageInfo(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context c) {
        PackageInfo info = packageInfo(c);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context c) {
        PackageInfo info = packageInfo(c);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The SIM operator code (MCC+MNC), or "" when there is none. */
    public static String getOperator(Context c) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static String getLocale(Context c) {
        return Locale.getDefault().toString();
    }

    /** "wifi", "mobile", another network's type name in lower case, or "none". */
    public static String getNetworkType(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getTypeName().toLowerCase(Locale.US);
    }
}
