package com.alvarex.iplclient.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alvarex.iplclient.a.IplLib;
import com.alvarex.iplclient.a.LibConfig;

/**
 * The app's entry to the install attribution library ({@link IplLib}).
 */
public class IplClient {
    private static volatile boolean sInitialized;

    /** Sets the library up; does nothing when the config is disabled or incomplete. */
    public static void init(IplConfig config) {
        if (!config.enabled) {
            return;
        }
        LibConfig lib = new LibConfig(config.context);
        lib.installTime = config.installTime;
        lib.clientId = config.clientId;
        lib.apiKey = config.apiKey;
        lib.apiSecret = config.apiSecret;
        lib.debugEnabled = config.debug;
        lib.facebookEnabled = hasFacebookAppId(config.context);
        lib.reportOnStart = true;
        if (!lib.isValid()) {
            return;
        }
        IplLib.init(lib);
        sInitialized = true;
    }

    /** Deep links come from Facebook only when the manifest names the Facebook app id. */
    static boolean hasFacebookAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && !TextUtils.isEmpty(info.metaData.getString("com.facebook.sdk.ApplicationId"));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void start() {
        if (sInitialized) {
            IplLib.start();
        }
    }
}
