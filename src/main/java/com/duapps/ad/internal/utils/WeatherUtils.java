/*
 * Static shortcuts that read the stored location and the isSus flag from the SharedPrefsUtils
 * singleton for a context.
 */
package com.duapps.ad.internal.utils;

import android.content.Context;

import com.duapps.ad.base.SharedPrefsUtils;

public class WeatherUtils {

    /**
     * 获取地点
     */
    public static String getLocation(Context context) {
        return SharedPrefsUtils.getInstance(context).getLocation();
    }

    public static boolean isSus(Context context) {
        return SharedPrefsUtils.getInstance(context).isSus();
    }
}
