package com.renrelix.fsdk.core;

import android.os.Build;

import app.util.DeviceInfo;

/**
 * The caller-ID SDK's servers and the query that its requests share. The servers are settings: the
 * sources named only placeholder hosts, and a run or a test points them at its own server.
 */
public final class SdkUrlBuilder {
    /** The SDK build that the lookup request names (env=). */
    public static String sdkTag = "renrelix";
    /** The number lookup and report server (/rensaza/sesdk, /rensaza/report). */
    public static String lookupServer = System.getProperty("rensaza.lookup.server", "https://lookup.example");
    /** The config server of mode A (/appLock/getConf). */
    public static String configServer = System.getProperty("renrelix.config.server", "http://common.example");
    /** The ad-union config server of mode B (/adunion/slot/fetchConfig). */
    public static String adUnionServer = "http://api.example";

    private SdkUrlBuilder() {
    }

    /** pkg, vc, sdk, model and uuid of this install, joined as a URL query without a leading "?". */
    public static String buildQueryString() {
        if (RenreLixSdk.getAppContext() == null) {
            return "";
        }
        return "pkg=" + DeviceInfo.getPackageName() + "&vc=" + DeviceInfo.getVersionCode() + "&sdk=" + Build.VERSION.SDK_INT
                + "&model=" + android.net.Uri.encode(Build.MODEL) + "&uuid=" + DeviceInfo.getUuid();
    }
}
