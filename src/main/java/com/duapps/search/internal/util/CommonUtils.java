/*
 * Groups stateless device checks used by the search feature: network state, overlay-window
 * permission, a build-property test, a package's target SDK, the user's country, and whether an
 * Activity is destroyed. Most of these methods catch their own failures, log them when logging is
 * on, and return a fixed fallback instead of throwing. hasOverlayPermission chooses its check by
 * API level.
 */
package com.duapps.search.internal.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.duapps.ad.base.LogHelper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;

public class CommonUtils {
    /**
     * 检测网络连接状态
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwInfo = cm.getActiveNetworkInfo();
        // No active network gives null and therefore false. A network that is still connecting
        // already counts as connected.
        return nwInfo != null && nwInfo.isConnectedOrConnecting();
    }

    /**
     * check the overlay draw permission
     *
     * @return true if has the permission
     */
    public static boolean canDrawOverlays(Context context) {
        Boolean result = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The method is resolved by reflection, so any lookup or invocation failure is
                // caught below and leaves the result false. Below Marshmallow it is never
                // attempted, and the result stays false.
                Method canDrawOverlays = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                if (LogHelper.isLogEnabled()) {
                    LogHelper.e("CommonUtils", "Check canDrawOverlays exception : " + e.toString());
                }
            }
        }

        return result;
    }

    /**
     * 设备是否是华为的emui系统
     */
    public static boolean isEmui() {
        boolean ret = false;

        try {
            BuildPropReader buildReader = BuildPropReader.load();
            if (buildReader != null) {
                String value = buildReader.getProperty("ro.build.hw_emui_api_level", null);
                // Only the key's presence matters: any value makes the result true. A failure to
                // read the properties file gives false.
                if (value != null) {
                    ret = true;
                }
            }
        } catch (IOException e) {
            if (LogHelper.isLogEnabled()) {
                LogHelper.e("CommonUtils", "check is emui exception : " + e.toString());
            }
        }

        return ret;
    }

    /**
     * 判断当前是否有overlay权限, 目前主要判断emui
     */
    public static boolean hasOverlayPermission(Context context) {
        boolean ret = true;

        // Before KitKat the permission is assumed granted. From KitKat up to Marshmallow the
        // app-ops service is asked, and from Marshmallow on canDrawOverlays decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            try {
                Method opmethod = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);

                if (opmethod != null) {
                    // AppOpsManager.OP_SYSTEM_ALERT_WINDOW is 24
                    int result = (Integer) opmethod.invoke(ops, 24, Binder.getCallingUid(), context.getPackageName());
                    ret = result == 0;
                }
            } catch (Exception e) {
                if (LogHelper.isLogEnabled()) {
                    LogHelper.e("CommonUtils", "check emui float window permission exception : " + e.toString());
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ret = canDrawOverlays(context);
        }

        return ret;
    }

    /**
     * get pacakge's targetSdkVersion
     *
     * @return package's targetSdkVersion, default is 1
     */
    public static int getTargetSdkVersion(Context context, String pkg) {
        int version = 1;

        if (!TextUtils.isEmpty(pkg)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    version = packageInfo.applicationInfo.targetSdkVersion;
                }
            } catch (PackageManager.NameNotFoundException e) {
                if (LogHelper.isLogEnabled()) {
                    LogHelper.e("CommonUtils", "Get package's targetSdkVersion exception : " + e.toString());
                }
            }
        }

        return version;
    }

    public static String getCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country = tm.getSimCountryIso();
            // Only two-letter codes are accepted. For example, a SIM code "US" yields "us", while
            // an empty SIM code falls through to the network check.
            if (country != null && country.length() == 2) {
                return country.toLowerCase(Locale.US);
            }
            // The network country is not consulted on CDMA phones.
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                country = tm.getNetworkCountryIso();
                if (country != null && country.length() == 2) {
                    return country.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            if (LogHelper.isLogEnabled()) {
                LogHelper.e("CommonUtils", "Get User Country Exception: ", e);
            }
        }
        // This path is reached when neither code qualifies or the telephony lookup throws. It is
        // not lowercased, so a locale of en_US gives "US" while the telephony paths give "us".
        return getLocaleCountry(context);
    }

    public static String getLocaleCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static boolean isActivityDestroyed(Activity activity) {
        boolean destroyed = false;
        // Before API 17 the destroyed state is not queried, and the method reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            destroyed = activity.isDestroyed();
        }
        return destroyed;
    }
}
