package com.lemon.sweetcandy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lock screen's stored times, switches and counters (preferences file "sweet_candy"). The
 * cloud config that DataPuller fetches lands here under the same keys.
 */
public class CandyTimeStore {
    static final String PREFS = "sweet_candy";
    private static final long HOUR = 3600000L;
    private static CandyTimeStore instance;
    private final SharedPreferences prefs;

    private CandyTimeStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized CandyTimeStore getInstance(Context context) {
        if (instance == null) {
            instance = new CandyTimeStore(context);
        }
        return instance;
    }

    /** A stored number, whether it was written as an int or a long (the cloud config writes either). */
    private long num(String key, long def) {
        Object v = prefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    private void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** When this app first armed the lock screen; the newest sibling app shows it. */
    public long getCandyTimeStamp() {
        return num("candy_time_stamp", 0);
    }

    void setCandyTimeStamp(long time) {
        put("candy_time_stamp", time);
    }

    /** When the lock screen was first armed; the notification guide waits a while after it. */
    public long getOpenTime() {
        return num("open_time", 0);
    }

    void setOpenTime(long time) {
        put("open_time", time);
    }

    // notification take-over
    public boolean isNotificationTakeOver() {
        return prefs.getBoolean("noti_take_over", false);
    }

    public void setNotificationTakeOver(boolean on) {
        put("noti_take_over", on);
    }

    /** The user turned take-over off once; the access guide then stays away. */
    public void setTakeOverClosed(boolean closed) {
        put("take_over_closed", closed);
    }

    public boolean isGuideSuppressed() {
        return prefs.getBoolean("take_over_closed", false);
    }

    // notification access guide
    public boolean isGuideSwitchOn() {
        return prefs.getBoolean("guide_switch", true);
    }

    public long getGuideProtectTime() {
        return num("guide_protect_time", 24 * HOUR);
    }

    public int getGuideShowCount() {
        return (int) num("guide_show_count", 0);
    }

    public void setGuideShowCount(int count) {
        prefs.edit().putInt("guide_show_count", count).apply();
    }

    public int getGuideShowLimit() {
        return (int) num("guide_show_limit", 3);
    }

    public long getGuideShowInterval() {
        return num("guide_show_interval", 24 * HOUR);
    }

    public long getGuideLastShowTime() {
        return num("guide_last_show_time", 0);
    }

    public void setGuideLastShowTime(long time) {
        put("guide_last_show_time", time);
    }

    // the plane trigger (ad page)
    public boolean isDisabled() {
        return prefs.getBoolean("trigger_disabled", false);
    }

    /** How many times a day the plane shows; 0 or less: never. */
    public long getDailyLimit() {
        return num("trigger_daily_limit", 3);
    }

    public long getLastShownTime() {
        return num("trigger_last_shown", 0);
    }

    public void setLastShownTime(long time) {
        put("trigger_last_shown", time);
    }

    public int getShownCount() {
        return (int) num("trigger_shown_count", 0);
    }

    public void setShownCount(int count) {
        prefs.edit().putInt("trigger_shown_count", count).apply();
    }

    /** Counts one more showing of the plane today. */
    public void markShown() {
        setShownCount(getShownCount() + 1);
        setLastShownTime(System.currentTimeMillis());
    }

    // ads and look
    public boolean isFacebookChannelEnabled() {
        return prefs.getBoolean("fb_channel_enabled", true);
    }

    public boolean isFacebookChannelAvailable() {
        return prefs.getBoolean("fb_channel_available", true);
    }

    public boolean isHookStrategyOn() {
        return prefs.getBoolean("hook_strategy", false);
    }

    public boolean isHookApplied() {
        return prefs.getBoolean("hook_applied", false);
    }

    /** How a tap on a media ad card is handled; 5 opens the ad at once. */
    public int getMediaClickMode() {
        return (int) num("media_click_mode", 0);
    }

    public boolean isLabelVisible() {
        return prefs.getBoolean("label_visible", false);
    }

    // config pull
    public long getLastPullTime() {
        return num("last_pull_time", 0);
    }

    public void setLastPullTime(long time) {
        put("last_pull_time", time);
    }
}
