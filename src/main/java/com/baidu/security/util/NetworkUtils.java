package com.baidu.security.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.security.config.CloudLogTags;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Network state and the request helpers of the engine SDK.
 */
public class NetworkUtils {
    // The log tag
    public static final String TAG = CloudLogTags.TAG;

    /**
     * Cached on first use and reused for every later context.
     */
    private static ConnectivityManager connectivityManager;

    public static final boolean DEBUG = CloudLogTags.DEBUG;

    private static ConnectivityManager getConnectivityManager(Context context) {
        if ( connectivityManager == null ) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        return connectivityManager;
    }

    /**
     * Gets the current network type.
     * 
     * @return the current network type.
     */
    public static String getNetworkType(Context context) {
        // "none" is returned when there is no manager or no active network.
        String networkType = "none";

        ConnectivityManager cm = getConnectivityManager(context);

        if (cm == null) {
            return networkType;
        }

        NetworkInfo info = null;

        try {
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtils.logWarn(TAG, "failed to get active networkinfo: " + e);
        }

        if (info != null) {
            final int type = info.getType();
            final int subType = info.getSubtype();
            LogUtils.logDebug(TAG, "network type = " + type + " : "
                    + subType);
            // WiMAX and Ethernet are reported as "Wifi".
            if (type == ConnectivityManager.TYPE_WIFI
                    || type == ConnectivityManager.TYPE_WIMAX
                    || type == ConnectivityManager.TYPE_ETHERNET) {
                networkType = "Wifi";
            } else if (type == ConnectivityManager.TYPE_MOBILE
                    || (type == ConnectivityManager.TYPE_BLUETOOTH && subType > 0)) {
                switch (subType) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = "3G";
                    break;
                // The LTE subtype is reported as "4G".
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = "4G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // Unknown subtypes fall back to "2G".
                default:
                    networkType = "2G";
                    break;
                }
            } else if (type == ConnectivityManager.TYPE_MOBILE_MMS
                    || type == ConnectivityManager.TYPE_BLUETOOTH) {
                networkType = "none";
            } else {
                // Any other connection type is reported as "2G".
                networkType = "2G";
            }
        }
        return networkType;
    }

    /**
     * Returns the network status if network available
     * 
     * @param context
     *            the context
     * @return boolean true if have, otherwise false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;

        ConnectivityManager cm = getConnectivityManager(context);

        if (cm != null) {
            NetworkInfo info = null;
            try {
                info = cm.getActiveNetworkInfo();
            } catch (Exception e) {
                LogUtils.logWarn(TAG, "failed to get active networkinfo: " + e);
            }

            if (info != null) {
                if (info.isConnected()) {
                    isConnected = true;
                }
            }
        }

        return isConnected;
    }


    public static boolean isNetworkAvailable(Context context) {
        return context != null && isNetworkConnected(context);
    }

    /** Samples are uploaded only over Wi-Fi. */
    public static boolean isUploadNetworkReady(Context context) {
        if (!isNetworkAvailable(context)) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The md5 of the file's bytes, or null when it cannot be read. */
    public static String getMagicMd5(String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        return Md5Utils.md5(new File(filePath));
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : "" + info.versionName;
    }

    public static String getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : "" + info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Joins the items of one upload into an array, each tagged with its source. */
    public static JSONArray buildUploadArray(Context context, List<JSONObject> params, String source) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (JSONObject param : params) {
            try {
                param.put("source", source);
                param.put("pkg", context == null ? "" : context.getPackageName());
            } catch (Exception e) {
                FileUtils.logThrowable(e);
            }
            array.put(param);
        }
        return array;
    }
}
