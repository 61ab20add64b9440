package com.baidu.grid.request;

import android.content.Context;

import com.baidu.common.download.AdLoadListener;
import com.baidu.common.download.ThreadPoolManager;
import com.baidu.mobula.reportsdk.ReportSdk;
import com.baidu.scenery.helper.SceneryLog;
import com.duapps.antivirus.R;

/**
 * Fetches a page of the ad wall of a sid from the ad server (address: the setting
 * grid_ad_server_prod or grid_ad_server_dev, by environment) on a pool thread.
 */
public class AdFetcher {
    static final boolean DEBUG = SceneryLog.isEnabled();
    static final String S_TYPE = "native";
    static final String DLL_VERSION = "1";
    private static volatile String environment = "prod";
    private static AdFetcher instance;
    final Context context;

    private AdFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setEnvironment(String env) {
        environment = "dev".equals(env) ? "dev" : "prod";
    }

    public static synchronized AdFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new AdFetcher(context);
        }
        return instance;
    }

    /** The wall address that the request's query is appended to. */
    static String getBaseUrl(Context context) {
        return context.getString("dev".equals(environment) ? R.string.grid_ad_server_dev : R.string.grid_ad_server_prod);
    }

    /** Fetches page of sid's ads; without an app key (app_license) the listener gets an error. */
    public void fetchAds(int sid, int page, AdLoadListener listener) {
        String appKey;
        try {
            appKey = ReportSdk.getInstance(context).getAppKey();
        } catch (IllegalArgumentException e) {
            listener.onError(-1, e.getMessage());
            return;
        }
        listener.onStart();
        ThreadPoolManager.getInstance().execute(new WallRequestTask(this, appKey, page, sid, S_TYPE,
                DLL_VERSION, getBaseUrl(context), listener));
    }
}
