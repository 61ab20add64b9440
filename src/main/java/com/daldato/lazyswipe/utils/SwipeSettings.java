package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The swipe module's settings and counters, kept in the preferences file "du_swipe_settings". */
public class SwipeSettings {
    private static SwipeSettings instance;
    private static Context appContext;
    private final SharedPreferences prefs;

    private SwipeSettings(Context context) {
        prefs = context.getSharedPreferences("du_swipe_settings", Context.MODE_PRIVATE);
    }

    /** Called once at start-up, before the first getInstance. */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        instance = null;
    }

    public static synchronized SwipeSettings getInstance() {
        if (instance == null) {
            instance = new SwipeSettings(appContext);
        }
        return instance;
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private String getString(String key) {
        return prefs.getString(key, null);
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** A comma-joined list; a fresh, modifiable list each call. */
    private List<String> getList(String key) {
        String s = getString(key);
        return TextUtils.isEmpty(s) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split(",")));
    }

    private void putList(String key, List<String> list) {
        putString(key, TextUtils.join(",", list));
    }

    // swipe on/off and where it shows
    public boolean isSwipeEnabled() {
        return getBoolean("swipe_enabled", false);
    }

    public void setSwipeEnabled(boolean enabled) {
        putBoolean("swipe_enabled", enabled);
    }

    /** 0 home only, 1 home and apps out of full screen, 2 everywhere. */
    public int getShowOccasion() {
        return getInt("show_occasion", 1);
    }

    public void setShowOccasion(int occasion) {
        putInt("show_occasion", occasion);
    }

    public int getShowMode() {
        return getShowOccasion();
    }

    public boolean isHomeShown() {
        return getBoolean("home_shown", true);
    }

    public void setHomeShown(boolean shown) {
        putBoolean("home_shown", shown);
    }

    public boolean isSwipeHomeOnly() {
        return getBoolean("swipe_home_only", false);
    }

    public void setSwipeHomeOnly(boolean homeOnly) {
        putBoolean("swipe_home_only", homeOnly);
    }

    public int getFullScreenMode() {
        return getInt("full_screen_mode", 1);
    }

    public int getScreenMode() {
        return getInt("screen_mode", 0);
    }

    /** The silent apps: swipe stays away while one of them is in front. */
    public List<String> getCachedPackages() {
        return getList("cached_packages");
    }

    public List<String> getBlockedApps() {
        return getCachedPackages();
    }

    public List<String> getRestrictedApps() {
        return getCachedPackages();
    }

    public void setCachedPackages(List<String> packages) {
        putList("cached_packages", packages);
    }

    public List<String> getRecentPackages() {
        return getList("recent_packages");
    }

    public void setRecentPackages(List<String> packages) {
        putList("recent_packages", packages);
    }

    public List<String> getFavoriteApps() {
        return getList("favorite_apps");
    }

    public void setFavoriteApps(List<String> apps) {
        putList("favorite_apps", apps);
    }

    /** The reordered Favorites page: its app packages in their new order. */
    public void saveActionList(List<String> tags) {
        setFavoriteApps(tags);
    }

    // triggers
    /** 0 edge swipe only, 1 floating helper, 2 floating helper and corners. */
    public int getTriggerMode() {
        return getInt("trigger_mode", 0);
    }

    public void setTriggerMode(int mode) {
        putInt("trigger_mode", mode);
    }

    public int getTriggerModeOpenedFlags() {
        return getInt("trigger_mode_opened", 0);
    }

    public void setTriggerModeOpenedFlags(int flags) {
        putInt("trigger_mode_opened", flags);
    }

    public int getTriggerAreaMode() {
        return getInt("trigger_area_mode", 0);
    }

    /** The size of the trigger areas, 0 to 100. */
    public int getSensitivity() {
        return getInt("sensitivity", 50);
    }

    public void setSensitivity(int sensitivity) {
        putInt("sensitivity", sensitivity);
    }

    public boolean isLeftTriggerEnabled() {
        return getBoolean("left_trigger", true);
    }

    public boolean isRightTriggerEnabled() {
        return getBoolean("right_trigger", true);
    }

    public boolean isBottomLeftTriggerEnabled() {
        return getTriggerMode() == 2 && isLeftTriggerEnabled();
    }

    public boolean isBottomRightTriggerEnabled() {
        return getTriggerMode() == 2 && isRightTriggerEnabled();
    }

    public boolean isCornerTriggerAvailable() {
        return getBoolean("corner_trigger_available", true);
    }

    public boolean isSmartSwitchOn() {
        return getBoolean("smart_switch", false);
    }

    public int getSettingsFlags() {
        return getInt("settings_flags", 0);
    }

    public void setSettingsFlags(int flags) {
        putInt("settings_flags", flags);
    }

    // floating helper
    public boolean isFloatHelperEnabled() {
        return getBoolean("float_helper_enabled", false);
    }

    public void setFloatHelperEnabled(boolean enabled) {
        putBoolean("float_helper_enabled", enabled);
    }

    public int getFloatHelperType() {
        return getTriggerMode();
    }

    public int getFloatHelperMode() {
        return getInt("float_helper_mode", 1);
    }

    public int getFloatHelperX() {
        return getInt("float_helper_x", 0);
    }

    public void setFloatHelperX(int x) {
        putInt("float_helper_x", x);
    }

    public int getFloatHelperY() {
        return getInt("float_helper_y", 0);
    }

    public void setFloatHelperY(int y) {
        putInt("float_helper_y", y);
    }

    public void setFloatHelperAlpha(int alpha) {
        putInt("float_helper_alpha", alpha);
    }

    // search bar
    public boolean isSearchBarEnabled() {
        return getBoolean("search_bar", true);
    }

    public void setSearchBarEnabled(boolean enabled) {
        putBoolean("search_bar", enabled);
    }

    public boolean isSearchSwitchOn() {
        return getBoolean("search_bar", true);
    }

    public boolean isSearchHotWordOn() {
        return getBoolean("search_hot_word", true);
    }

    /** Whether a tap on the search bar (true) or on its logo (false) opens the search. */
    public boolean getSearchWordSwitchStatus(boolean fromBar) {
        return getBoolean(fromBar ? "search_bar_open" : "search_logo_open", true);
    }

    public boolean isLoadHotWordRepeatedly() {
        return getBoolean("hot_word_repeat", false);
    }

    // ads
    public String getAdCardType() {
        return getString("ad_card_type") == null ? "big" : getString("ad_card_type");
    }

    /** Alternates the drag-out card between the big card and the wall. */
    public void nextAdCardType() {
        putString("ad_card_type", "big".equals(getAdCardType()) ? "wall" : "big");
    }

    public boolean isAdLimitEnabled() {
        return getBoolean("ad_limit_enabled", true);
    }

    public int getDailyAdLimit() {
        return getInt("daily_ad_limit", 5);
    }

    public int getDailyAdCount() {
        return getInt("daily_ad_count", 0);
    }

    public void resetDailyAdCount() {
        putInt("daily_ad_count", 0);
    }

    /** Counts one more ad shown today. */
    public void saveAdState() {
        putInt("daily_ad_count", getDailyAdCount() + 1);
    }

    public long getAdDayStartTime() {
        return getLong("ad_day_start", 0);
    }

    public void setAdDayStartTime(long time) {
        putLong("ad_day_start", time);
    }

    public int getAdLoadCount() {
        return getInt("ad_load_count", 0);
    }

    public void setAdLoadCount(int count) {
        putInt("ad_load_count", count);
    }

    public long getLastAdTime() {
        return getLong("last_ad_time", 0);
    }

    public void setLastAdTime(long time) {
        putLong("last_ad_time", time);
    }

    public boolean isColumnAdEnabled() {
        return getBoolean("column_ad_enabled", false);
    }

    public boolean isColumnAdAllowed() {
        return isColumnAdEnabled();
    }

    public long getColumnAdId() {
        return getLong("column_ad_id", 0);
    }

    public long getLastColumnAdId() {
        return getLong("last_column_ad_id", 0);
    }

    public long getColumnStartTime() {
        return getLong("column_start_time", 0);
    }

    public long getColumnEndTime() {
        return getLong("column_end_time", 0);
    }

    public int getColumnMinDensity() {
        return getInt("column_min_density", 0);
    }

    public int getColumnMaxDensity() {
        return getInt("column_max_density", 0);
    }

    public String getColumnImageUrl() {
        return getString("column_image_url");
    }

    public String getColumnLinkUrl() {
        return getString("column_link_url");
    }

    // ad card dragger
    public String getIconUrls() {
        return getString("icon_urls");
    }

    public void saveIconUrls(String urls) {
        putString("icon_urls", urls);
    }

    public int getIconStartIndex() {
        return getInt("icon_index", 0);
    }

    public void setIconIndex(int index) {
        putInt("icon_index", index);
    }

    public int getDraggerIconIndex() {
        return getInt("default_icon_index", 0);
    }

    public void setDefaultIconIndex(int index) {
        putInt("default_icon_index", index);
    }

    public int getDraggerCounter() {
        return getInt("drag_accepted", 0) - getInt("drag_rejected", 0);
    }

    public void recordDragAccepted() {
        putInt("drag_accepted", getInt("drag_accepted", 0) + 1);
    }

    public void recordDragRejected() {
        putInt("drag_rejected", getInt("drag_rejected", 0) + 1);
    }

    // guides and counters
    public int getGuideStatus() {
        return getInt("guide_status", 0);
    }

    public void setGuideStatus(int status) {
        putInt("guide_status", status);
    }

    public int getGuideShowCount() {
        return getInt("guide_show_count", 0);
    }

    public void setGuideShowCount(int count) {
        putInt("guide_show_count", count);
    }

    public int getFavoriteGuideState() {
        return getInt("favorite_guide_state", 0);
    }

    public int getFavoriteOpenCount() {
        return getInt("favorite_open_count", 0);
    }

    public void setFavoriteOpenCount(int count) {
        putInt("favorite_open_count", count);
    }

    public int getSwipeShowCount() {
        return getInt("swipe_show_count", 0);
    }

    public void setSwipeShowCount(int count) {
        putInt("swipe_show_count", count);
    }

    // cooperation with sibling apps
    public boolean isCoopEnabled() {
        return getBoolean("coop_enabled", false);
    }

    public void setCoopEnabled(boolean enabled) {
        putBoolean("coop_enabled", enabled);
    }

    public void setCoopConnected(boolean connected) {
        putBoolean("coop_connected", connected);
    }

    /** When this app first turned swipe on; the newest sibling wins. */
    public long getSwipeTimeStamp() {
        return getLong("swipe_time_stamp", 0);
    }

    public void setSwipeTimeStamp(long time) {
        putLong("swipe_time_stamp", time);
    }
}
