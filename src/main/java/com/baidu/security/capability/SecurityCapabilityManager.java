package com.baidu.security.capability;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.security.capability.constant.CapabilityConstants;
import com.baidu.security.net.FileDownloader;
import com.baidu.security.net.request.ServerConfig;

import org.json.JSONObject;

/**
 * The engine policy: which engines run (mode bits 1 cloud, 2 acs, 4 bde), cache and network use,
 * the acs scan mode and filter, sfb and scan region. The server's policy ({"mode", "cache",
 * "network", "av_mode", "av_filter", "sfb", "region"}) is saved over the defaults by pullPolicy.
 * The host's own settings (low risk, bde, cache, network scan) are kept apart and limit the policy.
 */
public class SecurityCapabilityManager {

    private static SecurityCapabilityManager sInstance;

    private final SharedPreferences prefs;
    private boolean showLowrisk;
    private boolean useBdeEngine = true;
    private boolean openUseExperience = true;
    private boolean scanUsedCache = true;
    private boolean useNetworkScan = true;
    private String lc;
    private String token;

    public static synchronized SecurityCapabilityManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SecurityCapabilityManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private SecurityCapabilityManager(Context context) {
        prefs = context.getSharedPreferences("avp_capability", Context.MODE_PRIVATE);
    }

    /** Fetches and saves the server policy; null when it could not be had. */
    public JSONObject pullPolicy() {
        String url = ServerConfig.getBaseUrl() + CapabilityConstants.POLICY_PATH + "?lc=" + lc + "&token=" + token;
        String reply = new FileDownloader().get(url);
        if (reply == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(reply);
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : new String[]{"mode", "av_mode", "av_filter", "sfb", "region"}) {
                if (json.has(key)) {
                    editor.putInt(key, json.getInt(key));
                }
            }
            for (String key : new String[]{"cache", "network"}) {
                if (json.has(key)) {
                    editor.putBoolean(key, json.getBoolean(key));
                }
            }
            editor.apply();
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /** The policy's engine bits, without bde when the host turned bde off. */
    public int getMultiEngineScanMode() {
        int mode = prefs.getInt("mode", CapabilityConstants.MODE_CLOUD | CapabilityConstants.MODE_ACS
                | CapabilityConstants.MODE_BDE);
        return useBdeEngine ? mode : mode & ~CapabilityConstants.MODE_BDE;
    }

    public boolean isUseCache() {
        return scanUsedCache && prefs.getBoolean("cache", true);
    }

    public boolean isUseNetWorkScan() {
        return useNetworkScan && prefs.getBoolean("network", true);
    }

    public int getAvScanMode() {
        return prefs.getInt("av_mode", 0);
    }

    public int getAvScanFilter() {
        return prefs.getInt("av_filter", 0);
    }

    /** The lowest level reported as a threat: 2 with low risks shown, else 3, unless the policy sets one. */
    public int getFilterLevel() {
        int filter = getAvScanFilter();
        return filter > 0 ? filter : (showLowrisk ? 2 : 3);
    }

    public int getSfb() {
        return prefs.getInt("sfb", 0);
    }

    public int getScanRegion() {
        return prefs.getInt("region", 0);
    }

    public void setShowLowrisk(boolean showLowrisk) {
        this.showLowrisk = showLowrisk;
    }

    public void setUseBdeEngine(boolean useBdeEngine) {
        this.useBdeEngine = useBdeEngine;
    }

    public void setOpenUseExperience(boolean openUseExperience) {
        this.openUseExperience = openUseExperience;
    }

    public boolean isOpenUseExperience() {
        return openUseExperience;
    }

    public void setScanUsedCache(boolean scanUsedCache) {
        this.scanUsedCache = scanUsedCache;
    }

    public void setUseNetworkScan(boolean useNetworkScan) {
        this.useNetworkScan = useNetworkScan;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
