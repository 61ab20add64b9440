package com.baidu.security.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Network state and the request helpers of the engine SDK.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return context != null && NetworkUtils2.isNetworkConnected(context);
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
