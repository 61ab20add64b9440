/*
 * Keeps scene state in one private SharedPreferences file. Per-scene values are keyed by the scene
 * tag plus a suffix, so tag "trashClean" keeps its count under "trashClean_show_count". The Wi-Fi
 * set and the last-show time are single keys shared by all scenes. Writes use apply, which commits
 * in the background.
 */
package com.duapps.antivirus.scene;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 场景存储(SharedPreferences)
 */
public class SceneStorage {
    static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences("anti_scene_pref", Context.MODE_PRIVATE);
    }

    /**
     * 0 when the tag has no stored count.
     */
    public static int getShowCount(Context context, String tag) {
        return getPref(context).getInt(tag + SHOW_COUNT_KEY, 0);
    }

    public static void setShowCount(Context context, String tag, int count) {
        getPref(context).edit().putInt(tag + SHOW_COUNT_KEY, count).apply();
    }

    public static long getShowTimestamp(Context context, String tag) {
        // 0 when the tag has no stored timestamp.
        return getPref(context).getLong(tag + SHOW_TIMESTAMP_KEY, 0L);
    }

    public static void setShowTimestamp(Context context, String tag, long timestamp) {
        getPref(context).edit().putLong(tag + SHOW_TIMESTAMP_KEY, timestamp).apply();
    }

    public static void addWifiSceneShown(Context context, int hashCode) {
        SharedPreferences preferences = getPref(context);
        // Returns a fresh set when none is stored; a copy of the stored set is modified and written
        // back.
        Set<String> scenes = new HashSet<>(preferences.getStringSet(SCENE_WIFI_SHOW, new HashSet<String>()));
        if (scenes == null) {
            scenes = new HashSet<>();
        }
        // Hash codes are stored as decimal strings, matching the lookup in isWifiSceneShown.
        scenes.add(String.valueOf(hashCode));
        preferences.edit().putStringSet(SCENE_WIFI_SHOW, scenes).apply();
    }

    public static boolean isWifiSceneShown(Context context, int hashCode) {
        // A null default tells "never stored" apart from an empty set, and both give false.
        Set<String> scenes = getPref(context).getStringSet(SCENE_WIFI_SHOW, null);
        if (scenes == null) {
            return false;
        } else {
            return scenes.contains(String.valueOf(hashCode));
        }
    }

    /**
     * 勾选"不再提醒" 后存储
     */
    public static boolean isNeverRemind(Context context, String tag) {
        // false until the tag's never-remind flag has been written.
        return getPref(context).getBoolean(tag + NEVER_REMIND, false);
    }

    public static void setNeverRemind(Context context, String tag, boolean remind) {
        getPref(context).edit().putBoolean(tag + NEVER_REMIND, remind).apply();
    }



    /* package */ static void setLastShowTime(Context context , long showTime) {
        // One key for all scenes; SceneManager measures its show gap against it.
        getPref(context).edit().putLong(SCENE_INTERVAL_TAG, showTime).apply();
    }

    /* package */ static long getLastShowTime(Context context) {
        // 0 when nothing has been stored, which makes any gap check pass.
        return getPref(context).getLong(SCENE_INTERVAL_TAG,0);
    }

    private static final String SHOW_COUNT_KEY = "_show_count";
    private static final String SHOW_TIMESTAMP_KEY = "_show_timestamp";
    private static final String SCENE_WIFI_SHOW = "wifi_scene_show";
    private static final String NEVER_REMIND = "_IS_NEVER_REMIND";
    private static final String SCENE_INTERVAL_TAG = "last_scene_show_time";
}
