/*
 * Rate-limits configuration pulls: fetchConfigIfStale schedules a ConfigFetchTask on
 * CallTypeHelper's executor only when pull_time is more than six hours old. The class also builds
 * the config URL and the default request body that the task uses, and holds the shared HttpClient.
 */
package net.selladex;

import android.content.SharedPreferences;

import app.config.RemoteConfig;
import app.util.BlockSettings;
import app.util.CallTypeHelper;

import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.core.SdkUrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigFetcher {
    static HttpClient api;

    public static void fetchConfigIfStale() {
        if (RenreLixSdk.getAppContext() != null && CallTypeHelper.isNetworkAvailable()) {
            long now = System.currentTimeMillis();

            BlockSettings.getInstance();
            SharedPreferences sp = BlockSettings.getPreferences();
            long pullTime = 0;
            if (sp != null) {
                pullTime = sp.getLong("pull_time", 0);
            }

            // 6*60*60*1000 is 21 600 000 ms. A missing pull_time reads as 0, so the first call
            // always counts as stale; pull_time is not updated here.
            final long TIMEOUT = 6 * 60 * 60 * 1000;

            new StringBuilder("currentTimeMillis ").append(now).append(" getPullTime ").append(pullTime).append(" time out ").append(TIMEOUT);

            if ((now - pullTime) > TIMEOUT) {
                CallTypeHelper.execute(new ConfigFetchTask());
            }
        }
    }

    /**
     * Returns {"pkg_utime":0,"conf_utime":0}, or null if JSON building fails.
     */
    static String buildDefaultConfig() {
        String result = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("pkg_utime", 0);
            obj.put("conf_utime", 0);
            result = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null without an app context. The ad-union URL carries the SDK query string; the
     * other URL has no query of its own.
     */
    static String buildConfigUrl() {
        String url = null;
        if (RenreLixSdk.getAppContext() != null) {
            StringBuilder sb = new StringBuilder();
            RemoteConfig config = RemoteConfig.getInstance();
            if (config.useAdUnionConfig) {
                sb.append(SdkUrlBuilder.adUnionServer).append("/adunion/slot/fetchConfig?").append(SdkUrlBuilder.buildQueryString());
                url = sb.toString();
            } else {
                url = SdkUrlBuilder.configServer + "/appLock/getConf";
            }
        }
        return url;
    }
}
