/*
 * Assembles the key-value map sent with each report. Device and app fields are gathered once into
 * a shared static map. buildParams copies that map and adds per-call values: operator, advertising
 * id, locale, network type, the caller's "ls" value, Android id, and the "lc" value from
 * ReportUtils.
 */
package com.baidu.mobula.reportsdk;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.daldato.DXStatService.stat.TokenManager;
import com.daldato.DXStatService.util.DeviceInfo;

import java.util.HashMap;

/**
 * Builder for report params.
 */
public final class ReportParams {
    private final static HashMap<String, String> baseParams = new HashMap<>();
    private static boolean initialized = false;
    
    private ReportParams() {
    
    }
    
    public static void initBaseParams(Context context) {
        synchronized (ReportParams.class) {
            // The class lock and the initialized flag make the base fields load only once, even
            // when several threads build reports at the same time.
            if (!initialized) {
                baseParams.put("h", DeviceInfo.getScreenHeight(context));
                baseParams.put("w", DeviceInfo.getScreenWidth(context));
                baseParams.put("model", DeviceInfo.getModel(context));
                baseParams.put("vendor", DeviceInfo.getVendor(context));
                baseParams.put("sdk", DeviceInfo.getSdkVersion(context));
                baseParams.put("dpi", DeviceInfo.getDpi(context));
                baseParams.put("pkg", DeviceInfo.getPackageName(context));
                final String version = String.valueOf(DeviceInfo.getVersionCode(context));
                baseParams.put("v", version);
                baseParams.put("vn", DeviceInfo.getVersionName(context));
                // Stat Token
                String token = TokenManager.getToken(context);
                if (!TextUtils.isEmpty(token)) {
                    // The token key is left out, rather than sent empty, when no token is
                    // available.
                    baseParams.put("tk", token);
                }
                initialized = true;
            }
            
        }
    }
    
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * build params to report
     *
     */
    public static HashMap<String, String> buildParams(Context context, String ls) {
        
        initBaseParams(context);
        @SuppressWarnings("unchecked")
        final HashMap<String, String> params = (HashMap<String, String>) baseParams.clone();
        
        String op = DeviceInfo.getOperator(context);
        if (!TextUtils.isEmpty(op)) {
            params.put("op", op);
        }
        // Throws IllegalStateException on the main thread until an advertising id has been cached,
        // so a first call must come from a worker thread.
        String goid = AdvertisingIdHelper.getAdvertisingId(context);
        if (!TextUtils.isEmpty(goid)) {
            params.put("goid", goid);
        }
        params.put("locale", DeviceInfo.getLocale(context));
        params.put("ntt", DeviceInfo.getNetworkType(context));
        // Unlike the optional keys, "ls" is put even when it is null.
        params.put("ls", ls);
        String aid = getAndroidId(context);
        if (!TextUtils.isEmpty(aid)) {
            params.put("aid", aid);
        }

        String lc = ReportUtils.getLc();
        if (!TextUtils.isEmpty(lc)) {
            params.put("lc", lc);
        }
        
        return params;
    }
}
