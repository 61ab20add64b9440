package com.duapps.ad.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Settings of the ad SDK: the load/fill throttle, channel priorities per placement, cache times
 * and values handed down by the ad server.
 */
public class SharedPrefsUtils {
    private static final String PREFS_NAME = "_toolbox_prefs";
    /** The throttle allows this many requests of one kind in a window. */
    static final int MAX_REQUESTS_PER_WINDOW = 30;
    static final long THROTTLE_WINDOW_MS = 60 * 1000L;
    private static final long DEFAULT_MOPUB_BANNER_CACHE_TIME = 30 * 60 * 1000L;

    private static SharedPrefsUtils sInstance;
    private final SharedPreferences mPrefs;

    private SharedPrefsUtils(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefsUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPrefsUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isLoadNormal() {
        return isNormal("load");
    }

    public void resetLoadNormal() {
        countRequest("load");
    }

    public boolean isFillNormal() {
        return isNormal("fill");
    }

    public void resetFillNormal() {
        countRequest("fill");
    }

    private boolean isNormal(String kind) {
        long start = mPrefs.getLong(kind + "_window_start", 0);
        long now = System.currentTimeMillis();
        if (now - start >= THROTTLE_WINDOW_MS || now < start) {
            return true;
        }
        return mPrefs.getInt(kind + "_count", 0) < MAX_REQUESTS_PER_WINDOW;
    }

    /** Counts one request in the current window, starting a new window once the old one is over. */
    private void countRequest(String kind) {
        long start = mPrefs.getLong(kind + "_window_start", 0);
        long now = System.currentTimeMillis();
        if (now - start >= THROTTLE_WINDOW_MS || now < start) {
            mPrefs.edit().putLong(kind + "_window_start", now).putInt(kind + "_count", 1).apply();
        } else {
            mPrefs.edit().putInt(kind + "_count", mPrefs.getInt(kind + "_count", 0) + 1).apply();
        }
    }

    /** The channel order of a placement, '#'-separated, e.g. "download#facebook". */
    public String[] getPriority(int sid, String defValue) {
        String value = mPrefs.getString("priority_" + sid, defValue);
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        return value.split("#");
    }

    public void setPriority(int sid, String priority) {
        mPrefs.edit().putString("priority_" + sid, priority).apply();
    }

    public long getMopubBannerCacheTime() {
        return mPrefs.getLong("mopub_banner_cache_time", DEFAULT_MOPUB_BANNER_CACHE_TIME);
    }

    public void setMopubBannerCacheTime(long time) {
        mPrefs.edit().putLong("mopub_banner_cache_time", time).apply();
    }

    /** Whether a channel refills its cache each time an ad is taken from it. */
    public boolean getIsRefresh() {
        return mPrefs.getBoolean("is_refresh", true);
    }

    public String getLocation() {
        return mPrefs.getString("location", "");
    }

    public boolean isSus() {
        return mPrefs.getBoolean("is_sus", false);
    }
}
