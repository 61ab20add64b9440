package com.daldato.DXStatService.stat;

import android.content.Context;
import android.net.Uri;

import com.daldato.DXStatService.util.DeviceInfo;

/** The stats parameters appended to server URLs, as an encoded query without a leading '&'. */
public final class StatParams {
    private StatParams() {
    }

    /** Package, version, channel, token and locale. */
    public static String getBasicParams(Context c) {
        return new Uri.Builder()
                .appendQueryParameter("pkg", DeviceInfo.getPackageName(c))
                .appendQueryParameter("v", String.valueOf(DeviceInfo.getVersionCode(c)))
                .appendQueryParameter("vn", DeviceInfo.getVersionName(c))
                .appendQueryParameter("lc", StatUtils.getLc(c))
                .appendQueryParameter("tk", TokenManager.getToken(c))
                .appendQueryParameter("locale", DeviceInfo.getLocale(c))
                .build().getEncodedQuery();
    }

    /** The basic parameters plus the device's model, screen, SDK level and network type. */
    public static String getParams(Context c) {
        return getBasicParams(c) + "&" + new Uri.Builder()
                .appendQueryParameter("model", DeviceInfo.getModel(c))
                .appendQueryParameter("vendor", DeviceInfo.getVendor(c))
                .appendQueryParameter("h", DeviceInfo.getScreenHeight(c))
                .appendQueryParameter("w", DeviceInfo.getScreenWidth(c))
                .appendQueryParameter("dpi", DeviceInfo.getDpi(c))
                .appendQueryParameter("sdk", DeviceInfo.getSdkVersion(c))
                .appendQueryParameter("ntt", DeviceInfo.getNetworkType(c))
                .build().getEncodedQuery();
    }
}
