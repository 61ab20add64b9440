/*
 * Stores the search feature's settings in two SharedPreferences files. A per-instance file, named
 * after the host package, holds only the search open time. The shared file _search_prefs holds
 * every other setting, reached mostly through the static put/get helpers, which write with apply.
 * Getters supply defaults, some computed from screen size or channel. Search URLs are resolved per
 * channel: the Myself alias maps to a stored channel, then a stored URL, a system property, or a
 * built-in default is used.
 */
package com.duapps.search.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.install.timer.TimerUtil;
import com.duapps.ad.base.LogHelper;
import com.duapps.search.internal.config.FloatHelperManager;
import com.duapps.search.internal.config.SearchUrlUtil;
import com.duapps.search.internal.cooperate.CooperateManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONStringer;

/**
 * A utility class for retrieving common data, such as search
 * user options and preferences, related with the search feature.
 */
public class SearchPrefs {

    /**
     * Chosen once in the constructor. Two specific host packages get fixed names, and every other
     * package gets its package name plus a suffix; for example, com.example.app gives
     * com.example.app_ds_global_configs_sp.
     */
    private final String prefsName;

    private Context context;

    private SearchPrefs(Context context) {
        this.context = context.getApplicationContext();
        String packageName = this.context.getPackageName();
        if ("com.daldato.dxbs".equals(packageName)) {
            prefsName = "battery_ds_global_configs_sp";
        } else if ("com.daldato.optimizer.duplay".equals(packageName)) {
            prefsName = "booster_ds_global_configs_sp";
        } else {
            prefsName = packageName + "_" + "ds_global_configs_sp";
        }
    }

    private static SearchPrefs instance;

    /**
     * Only the first caller's context is kept. The static methods do not use this instance and
     * take their own context.
     */
    public static SearchPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchPrefs.class) {
                if (instance == null) {
                    instance = new SearchPrefs(context);
                }
            }
        }
        return instance;
    }

    public void setFwss(Context context, Boolean fwss) {
        // Does nothing when the floating helper reports search as disabled. Otherwise it records
        // the open time first, then asks CooperateManager to refresh, then stores the flag.
        if (FloatHelperManager.getInstance(context).isSearchEnabled()) {
            setOpened(fwss);
            CooperateManager.sendFloatWindowRefresh(context);
            putBoolean(context, "fwss", fwss);
        }
    }

    public static boolean isFwss(Context context) {
        return getBoolean(context, "fwss", false);
    }

    public static void markUfcs(Context context) {
        putBoolean(context, "ufcs", true);
    }

    public static boolean isUfcs(Context context) {
        return getBoolean(context, "ufcs", false);
    }

    public static void setFwshvX(Context context, int x) {
        putInt(context, "fwshv_x", x);
    }

    public static int getMaxSearchRecords(Context context) {
        return context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).
                getInt("search_records_max_count", 20);
    }

    public static boolean isProTimeExpired(Context context) {
        long proTime = getProTime(context);
        LogHelper.d("SharedPrefsUtils", "proTime = " + proTime
                + " --getAppUsedTime = " + TimerUtil.getInstance().getElapsedTime());
        if (proTime > TimerUtil.getInstance().getElapsedTime()) {
            return true;
        }
        return false;
    }

    public static int getFwshvX(Context context) {
        // Defaults to the screen width from ScreenUtils until an x position is saved.
        return getInt(context, "fwshv_x", ScreenUtils.getScreenWidth(context));
    }

    public static void setFwshvY(Context context, int y) {
        putInt(context, "fwshv_y", y);
    }

    public static int getFwshvY(Context context) {
        // Defaults to half the screen height; for example, 960 on a screen 1920 high.
        return getInt(context, "fwshv_y", ScreenUtils.getScreenHeight(context) / 2);
    }

    public static void setSid(Context context, int sid) {
        putInt(context, "s_sid", sid);
    }

    public static int getSid(Context context) {
        return getInt(context, "s_sid", 10001);
    }

    public static void setFTag(Context context, String fTag) {
        putString(context, "f_tag", fTag);
    }

    public static String getFTag(Context context) {
        return getString(context, "f_tag", "sf");
    }

    public static boolean isFss(Context context) {
        return getBoolean(context, "fss", false);
    }

    public static long getProTime(Context context) {
        // Stored in hours and converted to milliseconds: the default 12 gives 12 * 3600 * 1000 =
        // 43,200,000. The 3600L literal makes the product a long, so large hour counts do not
        // overflow int.
        return getInt(context, "fspt", 12) * 3600L * 1000;
    }

    public static void setLsPriority(Context context, long lsPriority) {
        // The setter and getter must use the exact key ls_priotity_ for the value to round-trip.
        putLong(context, "ls_priotity_", lsPriority);
    }

    public static long getLsPriority(Context context) {
        return context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).
                getLong("ls_priotity_", 0L);
    }

    public static void setDefaultEngineName(Context context, String name) {
        putString(context, "default_engine_name", name);
    }

    public static String getDefaultEngineName(Context context) {
        return context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).
                getString("default_engine_name", "Default");
    }


    public static void setSearchAdNum(Context context, int num) {
        putInt(context, "search_ad_num", num);
    }

    public static int getSearchAdNum(Context context) {
        return context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).
                getInt("search_ad_num", 1);
    }

    public static String getHotwordChannel(Context context) {
        return getString(context, "key_hotword_channel", "Yahoo");
    }

    public static void setHotwordChannel(Context context, String channel) {
        // Null or empty channels are ignored, keeping the previous channel or the default.
        if (!TextUtils.isEmpty(channel)) {
            putString(context, "key_hotword_channel", channel);
        }
    }

    public static String getSearchUrl(Context context, String channel) {
        // channel must be non-null. The Myself alias is replaced by the stored myself channel
        // first; for example, Myself with nothing stored resolves to Default and reads
        // key_search_url_Default.
        if (channel.equals("Myself")) {
            channel = getMyselfChannel(context);
        }
        // The default URL is built before the lookup even when a URL is stored, because Java
        // evaluates the argument first. Unknown channels default to an empty string.
        return getString(context, "key_search_url_" + channel, getDefaultUrl(context, channel));
    }

    public static void setSearchUrl(Context context, String channel, String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(channel)) {
            putString(context, "key_search_url_" + channel, url);
        }
    }

    public static String getMyselfChannel(Context context) {
        return getString(context, "key_myself_channel", "Default");
    }

    public static void setMyselfChannel(Context context, String channel) {
        putString(context, "key_myself_channel", channel);
    }

    public static boolean isOffChannel(Context context, String channel) {
        // Unless set, the flag is true for the two built-in engine names and false for any other
        // channel.
        return getBoolean(context, "key_off_channel_" + channel, isBuiltinEngine(channel));
    }

    private static boolean isBuiltinEngine(String channel) {
        return channel.equals("Bing") || channel.equals("Yahoo");
    }

    public static void setOffChannel(Context context, String channel, boolean on) {
        // Stores the argument under the off-channel key exactly as given, so isOffChannel returns
        // it unchanged.
        putBoolean(context, "key_off_channel_" + channel, on);
    }

    public static long getMyselfLastPull(Context context) {
        return getLong(context, "key_myself_last_pull", 0L);
    }

    public static void markMyselfPulled(Context context) {
        // Stores wall-clock milliseconds; getMyselfLastPull returns 0 until this has run once.
        putLong(context, "key_myself_last_pull", System.currentTimeMillis());
    }

    public static List<String> getHotwordMyself(Context context) {
        return getStringList(context, "key_hotword_myself");
    }

    public static void setHotwordMyself(Context context, List<String> myself) {
        // A null or empty list leaves any previously stored list in place.
        putStringList(context, "key_hotword_myself", myself);
    }

    /**
     * Set the time when the search feature is enabled.
     *
     * @param open true if the feature is enabled, otherwise disabled.
     */
    public void setOpened(boolean open) {
        saveOpenTime(open, -1);
    }

    private void saveOpenTime(boolean open, long timestamp) {
        final SharedPreferences sp = getPrefs();
        // A close is recorded only when an open time already exists. Opening writes a timestamp, a
        // later close overwrites it with 0, and a close with no prior open writes nothing.
        if (open || sp.contains(SEARCH_OPEN_TIME)) {
            // A negative timestamp, such as the -1 passed by setOpened, means use the current
            // time.
            if (timestamp < 0) {
                timestamp = System.currentTimeMillis();
            }

            Editor editor = sp.edit();
            if (!open) {
                // 0 marks the closed state, the same value getOpenTime returns when nothing was
                // ever stored.
                timestamp = 0;
            }

            if (LogHelper.isLogEnabled()) {
                LogHelper.d("SharedPrefsUtils", "set open time:" + timestamp);
            }

            editor.putLong(SEARCH_OPEN_TIME, timestamp);
            editor.apply();
        }
    }

    private static final String SEARCH_OPEN_TIME = "du_search_timestamp";

    public long getOpenTime() {
        if (LogHelper.isLogEnabled()) {
            LogHelper.d("SharedPrefsUtils", "get open time:" + getPrefs().getLong(SEARCH_OPEN_TIME, 0));
        }
        // Returns 0 both when search was never opened and after a recorded close.
        return getPrefs().getLong(SEARCH_OPEN_TIME, 0);
    }


    /**
     * Get the {@code SharedPreferences} which is used to store
     * the search user options and preferences.
     *
     * @return the {@code SharedPreferences}
     */
    public SharedPreferences getPrefs() {
        // Uses prefsName, not _search_prefs, so the open time lives apart from the settings
        // written by the static helpers.
        return this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private static void putStringList(Context context, String key, List<String> value) {
        if (value != null && value.size() != 0) {
            try {
                // Serialises the list as one JSON array string under a single key. A JSON error
                // drops the write silently and keeps the old value.
                JSONStringer jsonStringer = new JSONStringer().array();
                for (String string : value) {
                    jsonStringer.value(string);
                }
                jsonStringer.endArray();
                Editor editor = context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).edit();
                editor.putString(key, jsonStringer.toString());
                editor.apply();
            } catch (Exception e) {
            }
        }
    }

    private static List<String> getStringList(Context context, String key) {
        String json = context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).getString(key, "");
        List<String> values;
        // A missing or empty value gives null rather than an empty list. A value that fails to
        // parse also gives null, discarding any items already read.
        if (TextUtils.isEmpty(json)) {
            values = null;
        } else {
            try {
                values = new ArrayList<String>();
                JSONArray jsonArray = new JSONArray(json);
                int length = jsonArray.length();
                int i = 0;
                while (i < length) {
                    values.add(jsonArray.getString(i));
                    i++;
                }
            } catch (Exception e) {
                values = null;
            }
        }
        return values;
    }

    private static String getDefaultUrl(Context context, String channel) {
        String url = "";
        // Only three channel names have built-in URLs. The second is passed through
        // SearchUrlUtil.buildSearchUrl, the other two are returned as literals, and any other name
        // yields an empty string.
        if (channel.equals("Bing")) {
            url = "http://api-client.search-feed.example/?p_key=YOUR_P_KEY&test=test&q=";
        } else if (channel.equals("Yahoo")) {
            url = SearchUrlUtil.buildSearchUrl(context, "https://search.yahoo.com/yhs/mobile/search?hspart=YOUR_HSPART&hsimp=YOUR_HSIMP&p=");
        } else if (channel.equals("Default")) {
            url = "http://search.web-portal.example/web?lh=1&seg=YOUR_SEG&q=";
        }
        return url;
    }

    public static void putInt(Context context, String key, int value) {
        // Each put helper opens the shared file and saves with apply, which updates the in-memory
        // values at once and writes to disk in the background.
        Editor editor = context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        Editor editor = context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        Editor editor = context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /** The stored value; where none is stored, the system property duapps.search.KEY (a run's server), else the default. */
    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).getString(key,
                System.getProperty("duapps.search." + key, defaultValue));
    }

    private static void putLong(Context context, String key, long value) {
        Editor editor = context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private static long getLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static void setDisabledByInstall(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE);
        // This flag is only ever written as true in this class.
        sharedPreferences.edit().putBoolean("disable_by_install_app", true).apply();
    }

    public static boolean isDisabledByInstall(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("disable_by_install_app", false);
    }
}
