/*
 * Stores the app's persistent flags, counters and timestamps in one private SharedPreferences file
 * named "com.apps.antivirus", with a getter and setter pair for each key. getInstance builds the
 * single instance from the application context and, as a side effect, fills the static prefs field
 * that most static accessors read. getInstance must therefore run once before those accessors, or
 * they dereference a null prefs. The Context arguments many accessors take are ignored; only
 * enableFeature, isFeatureEnabled and the content-count pair open the file from their own context
 * argument, so they work before getInstance. Writes go through apply(), except setFromFacebook,
 * which commits, and the two version setters, which hand their editor to EditorUtil. Several keys
 * join a fixed prefix or suffix with a caller string, so all of them share one key space.
 */
package com.duapps.antivirus.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.EditorUtil;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.update.AppVersionInfo;
import com.evsavel.duprivacylock.c.CoreDataSource;

public class AppPreferences {
    /**
     * Prefix that the app-lock report time accessors complete with a package name, giving each
     * package its own timestamp key.
     */
    private static final String LAST_REPORT_APPLOCK_TIME = "last_report_applock_time_";
    private static final String SHOULD_AVOID_DATA_PIPE_OF_SCREEN_SAVER = "should_avoid_data_pipe_of_screen_saver";
    private static final String UNLOCK_APP_RATE_SHOW_TIMES = "unlock_app_rate_show_times";
    private static final String IS_FROM_FB = "is_from_fb";
    private static final String PRIVACY_CLEAN_TIMER_SCENE_FIRST_SEEN = "privacy_clean_timer_scene_first_seen";
    private static final String WIFI_CHECK_SHORTCUT_FIRST_SEEN = "wifi_check_shortcut_first_seen";
    private static final String HAVE_SEEN_VIRUS_SCAN_RESULT = "have_seen_virus_scan_result";
    private static final String HAVE_YOU_SEEN_BLACK_PAGE_NOTI = "have_you_seen_black_page_noti";
    private static final String HAVE_YOU_SEEN_LOCK_NOTI = "have_you_seen_lock_noti";
    private static final String HAND_SWITCH_NOTIFICATION_TIME = "hand_switch_notification_time";
    private static final String STAY_NOTIFICATION_TIME = "stay_notification_time";
    private static final String SEEN_VIRUS_SCAN_NOTI_TIME = "seen_virus_scan_noti_time";
    private static final String LAST_SEEN_VIRUS_SCAN_NOTI_TIME = "last_seen_virus_scan_noti_time";
    private static final String GAME_USED = "game_used";
    /**
     * The stored key text differs from the constant's name; changing the string would leave counts
     * already saved under the old key unread.
     */
    private static final String CORE_FC_TEST_CHECK_COUNT = "facebok_applink_checktimes";
    private static final String AV_LIB_UPDATE_TIME = "av_lib_update_time";
    private static final String AV_HAS_NEW_IN_SECURITY = "av_has_new_in_security";
    private static final String AV_AUTO_SCAN_NEW_APP = "av_auto_scan_new_app";
    private static final String AV_AUTO_UPDATE_LIB = "av_auto_update_lib";
    private static final String AV_OPEN_SD_SCAN = "av_open_sd_scan";
    private static final String AV_LAST_SCAN_APP_TIME = "av_last_scan_app_time";
    private static final String AV_LAST_SCAN_SDCARD_TIME = "av_last_scan_sdcard_time";
    private static final String AV_APP_HAS_SCANNED = "av_app_has_scanned";
    private static final String AV_SD_HAS_SCANNED = "av_sd_has_scanned";
    private static final String WHITE_LIST_SWITCH = "white_list_switch";
    private static final String PRIVACY_CLEAN_SHORTCUT_FIRST_SEEN = "privacy_clean_shortcut_first_seen";
    private static final String IS_USER_NEW_OR_UPDATE = "is_user_new_or_update";
    private static final String PENDING_UPDATE = "pending_update";
    /**
     * Prefix for per-feature flags: enableFeature(ctx, "x") writes the boolean key "feature_x".
     */
    private static final String FEATURE = "feature_";
    /**
     * Holds the application context that getInstance passes in, so the singleton never keeps a
     * reference to an Activity.
     */
    private Context context;
    /**
     * Static, and assigned only in the constructor, so it stays null until getInstance has run
     * once; every accessor that reads it depends on that order.
     */
    private static SharedPreferences prefs;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AppPreferences instance;
    private static final String USER_CHECK = "user_check";
    private static final String WIZARD_VERSION = "wizard_version";
    private static final String LAST_VERSION = "last_version";
    private static final String STAG = "stag";
    /**
     * Config section name that isRemoteFeatureEnabled hands to RemoteConfig when looking up its
     * flag.
     */
    public static final String configSection = AppConstants.CONFIG_SECTION;

    private AppPreferences(Context ctx) {
        context = ctx;
        // MODE_PRIVATE limits the file to this app; the feature and content-count helpers reopen
        // the same file name directly, so all accessors read and write one store.
        prefs = context.getSharedPreferences("com.apps.antivirus", Context.MODE_PRIVATE);
    }

    /**
     * The first call creates the instance; later calls ignore ctx and return the same object.
     */
    public static AppPreferences getInstance(Context ctx) {
        if (instance == null) {
            // The application context lives as long as the process, matching the singleton's
            // lifetime, unlike whichever Activity or Service happens to call first.
            instance = new AppPreferences(ctx.getApplicationContext());
        }

        return instance;
    }

    /**
     * ctx is unused; this reads the static prefs, so it throws NullPointerException if getInstance
     * has not been called yet.
     */
    public static boolean isPendingUpdate(Context ctx) {
        return prefs.getBoolean(PENDING_UPDATE, false);
    }

    public static void setPendingUpdate(Context ctx, boolean pending) {
        prefs.edit().putBoolean(PENDING_UPDATE, pending).apply();
    }

    public static void setGameUsed(Context context, boolean hasUsedGame) {
        prefs.edit().putBoolean(GAME_USED, hasUsedGame).apply();
    }

    public static void setAvHasNewInSecurity(Context context, boolean hasNew) {
        prefs.edit().putBoolean(AV_HAS_NEW_IN_SECURITY, hasNew).apply();
    }

    public static void setAvAutoScanNewApp(boolean auto) {
        prefs.edit().putBoolean(AV_AUTO_SCAN_NEW_APP, auto).apply();
    }

    /**
     * Defaults to false, so automatic scanning of new apps stays off until setAvAutoScanNewApp
     * stores true.
     */
    public static boolean isAvAutoScanNewApp() {
        return prefs.getBoolean(AV_AUTO_SCAN_NEW_APP, false);
    }

    public static void setAvAutoUpdateLib(Context context, boolean auto) {
        prefs.edit().putBoolean(AV_AUTO_UPDATE_LIB, auto).apply();
    }

    public static boolean isAvAutoUpdateLib(Context context) {
        // Defaults to true, so automatic library updates count as enabled until setAvAutoUpdateLib
        // stores false.
        return prefs.getBoolean(AV_AUTO_UPDATE_LIB, true);
    }

    public static void setAvOpenSdScan(Context context, boolean open) {
        prefs.edit().putBoolean(AV_OPEN_SD_SCAN, open).apply();
    }

    public static boolean isAvOpenSdScan(Context context) {
        // Defaults to false when the SD scan option has never been stored.
        return prefs.getBoolean(AV_OPEN_SD_SCAN, false);
    }

    public static void setAvLastScanAppTime(Context context, long time) {
        prefs.edit().putLong(AV_LAST_SCAN_APP_TIME, time).apply();
    }

    public static long getAvLastScanAppTime(Context context) {
        // Returns 0 when no app scan time has ever been stored.
        return prefs.getLong(AV_LAST_SCAN_APP_TIME, 0);
    }

    public static void setAvLastScanSdcardTime(Context context, long time) {
        prefs.edit().putLong(AV_LAST_SCAN_SDCARD_TIME, time).apply();
    }

    public static long getAvLastScanSdcardTime(Context context) {
        return prefs.getLong(AV_LAST_SCAN_SDCARD_TIME, 0);
    }

    public static void setAvAppHasScanned(Context context) {
        // One-way flag: it stores only true, and nothing in this class writes false back.
        prefs.edit().putBoolean(AV_APP_HAS_SCANNED, true).apply();
    }

    public static boolean isAvAppHasScanned(Context context) {
        return prefs.getBoolean(AV_APP_HAS_SCANNED, false);
    }

    public static void setAvSdHasScanned(Context context) {
        prefs.edit().putBoolean(AV_SD_HAS_SCANNED, true).apply();
    }

    public static boolean isAvSdHasScanned(Context context) {
        return prefs.getBoolean(AV_SD_HAS_SCANNED, false);
    }

    public static void setUserCheck(Context ctx, boolean check) {
        prefs.edit().putBoolean(USER_CHECK, check).apply();
    }

    public static boolean isUserCheck(Context ctx) {
        // Defaults to true when the flag has never been stored.
        return prefs.getBoolean(USER_CHECK, true);
    }

    public static int getWizardVersion(Context ctx) {
        // Returns -1 when no wizard version has been stored yet.
        return prefs.getInt(WIZARD_VERSION, -1);
    }

    public static void setWizardVersion(Context ctx) {
        // Records the version code that AppVersionInfo reports for the running app; the editor
        // goes to EditorUtil.applyEditor instead of being applied here.
        int versionCode = AppVersionInfo.getInstance().getVersionCode(ctx, 0);
        EditorUtil.applyEditor(prefs.edit().putInt(WIZARD_VERSION, versionCode));
    }

    /**
     * The parameter named res is unused; returns -1 when no last version has been stored.
     */
    public static int getLastVersion(Context res) {
        return prefs.getInt(LAST_VERSION, -1);
    }

    public static void setLastVersion(Context ctx) {
        // Same pattern as setWizardVersion, but under the LAST_VERSION key.
        int versionCode = AppVersionInfo.getInstance().getVersionCode(ctx, 0);
        EditorUtil.applyEditor(prefs.edit().putInt(LAST_VERSION, versionCode));
    }

    public static String getStag(Context ctx) {
        // Returns null when no stag string has been stored.
        return prefs.getString(STAG, null);
    }

    public static void setStag(Context ctx, String stag) {
        prefs.edit().putString(STAG, stag).apply();
    }

    public static boolean isHandSwitchNotificationTime(Context ctx) {
        return prefs.getBoolean(HAND_SWITCH_NOTIFICATION_TIME, false);
    }

    public static void setHandSwitchNotificationTime(Context ctx, boolean is) {
        prefs.edit().putBoolean(HAND_SWITCH_NOTIFICATION_TIME, is).apply();
    }

    public static boolean isStayNotificationTime(Context ctx) {
        return prefs.getBoolean(STAY_NOTIFICATION_TIME, false);
    }

    public static void setStayNotificationTime(Context ctx, boolean is) {
        prefs.edit().putBoolean(STAY_NOTIFICATION_TIME, is).apply();
    }

    public static boolean isHaveSeenVirusScanResult() {
        return prefs.getBoolean(HAVE_SEEN_VIRUS_SCAN_RESULT, false);
    }

    public static void setHaveSeenVirusScanResult(boolean seen) {
        prefs.edit().putBoolean(HAVE_SEEN_VIRUS_SCAN_RESULT, seen).apply();
    }

    public static int getSeenVirusScanNotiTime() {
        // Returns -1 when nothing is stored, so a count that was never written differs from a
        // stored zero.
        return prefs.getInt(SEEN_VIRUS_SCAN_NOTI_TIME, -1);
    }

    public static void setSeenVirusScanNotiTime(int times) {
        prefs.edit().putInt(SEEN_VIRUS_SCAN_NOTI_TIME, times).apply();
    }

    public static void setLastSeenVirusScanNotiTime(long time) {
        prefs.edit().putLong(LAST_SEEN_VIRUS_SCAN_NOTI_TIME, time).apply();
    }

    public static boolean isHaveYouSeenBlackPageNoti() {
        return prefs.getBoolean(HAVE_YOU_SEEN_BLACK_PAGE_NOTI, false);
    }

    public static void setHaveYouSeenBlackPageNoti(boolean seen) {
        prefs.edit().putBoolean(HAVE_YOU_SEEN_BLACK_PAGE_NOTI, seen).apply();
    }

    public static boolean isHaveYouSeenLockNoti() {
        return prefs.getBoolean(HAVE_YOU_SEEN_LOCK_NOTI, false);
    }

    public static void setHaveYouSeenLockNoti(boolean seen) {
        prefs.edit().putBoolean(HAVE_YOU_SEEN_LOCK_NOTI, seen).apply();
    }

    public static void setFacebookAppLinkCheckTimes(int times) {
        prefs.edit().putInt(CORE_FC_TEST_CHECK_COUNT, times).apply();
    }

    public static int getFacebookAppLinkCheckTimes() {
        // Returns 0 when no check count has been stored.
        return prefs.getInt(CORE_FC_TEST_CHECK_COUNT, 0);
    }

    public static void setFromFacebook(boolean isFromFacebook) {
        // commit() writes synchronously on the calling thread, unlike the apply() used elsewhere,
        // so the value is on disk when this returns; its boolean result is discarded.
        prefs.edit().putBoolean(IS_FROM_FB, isFromFacebook).commit();
    }

    public static boolean isFromFacebook() {
        return prefs.getBoolean(IS_FROM_FB, false);
    }

    public static void setAvLibUpdateTime(long time) {
        prefs.edit().putLong(AV_LIB_UPDATE_TIME, time).apply();
    }

    public static long getAvLibUpdateTime() {
        return prefs.getLong(AV_LIB_UPDATE_TIME, 0);
    }
    
    public static boolean isRemoteFeatureEnabled() {
        // Asks RemoteConfig for the "enable" entry of configSection, passing false as the default;
        // it does not touch prefs, so it does not depend on getInstance.
        return RemoteConfig.getBooleanOrDefault(configSection, "enable", false);
    }

    public static void setWhiteListSwitch(boolean on) {
        prefs.edit().putBoolean(WHITE_LIST_SWITCH, on).apply();
    }

    public static boolean isWhiteListSwitch() {
        return prefs.getBoolean(WHITE_LIST_SWITCH, false);
    }

    public static void setPrivacyCleanTimerSceneFirstSeen(boolean firstSeen) {
        prefs.edit().putBoolean(PRIVACY_CLEAN_TIMER_SCENE_FIRST_SEEN, firstSeen).apply();
    }

    public static boolean isPrivacyCleanTimerSceneFirstSeen() {
        // Defaults to true: the timer scene counts as first-seen until a caller stores false.
        return prefs.getBoolean(PRIVACY_CLEAN_TIMER_SCENE_FIRST_SEEN, true);
    }

    public static void setPrivacyCleanShortcutFirstSeen(boolean firstSeen) {
        prefs.edit().putBoolean(PRIVACY_CLEAN_SHORTCUT_FIRST_SEEN, firstSeen).apply();
    }

    public static boolean isPrivacyCleanShortcutFirstSeen() {
        // Defaults to true until setPrivacyCleanShortcutFirstSeen stores false.
        return prefs.getBoolean(PRIVACY_CLEAN_SHORTCUT_FIRST_SEEN, true);
    }

    public static void setWifiCheckShortcutFirstSeen(boolean firstSeen) {
        prefs.edit().putBoolean(WIFI_CHECK_SHORTCUT_FIRST_SEEN, firstSeen).apply();
    }

    public static boolean isWifiCheckShortcutFirstSeen() {
        // Defaults to true until setWifiCheckShortcutFirstSeen stores false.
        return prefs.getBoolean(WIFI_CHECK_SHORTCUT_FIRST_SEEN, true);
    }

    public static void enableFeature(Context context, String subFeature) {
        // Opens the file from the given context instead of the static field, so this works before
        // getInstance; the local variable shadows the static prefs.
        SharedPreferences prefs = context.getSharedPreferences("com.apps.antivirus", Context.MODE_PRIVATE);
        // Only ever writes true for the sub-feature; nothing in this class clears it.
        prefs.edit().putBoolean(FEATURE + subFeature, true).apply();
    }

    public static boolean isFeatureEnabled(Context context, String subFeature) {
        SharedPreferences prefs = context.getSharedPreferences("com.apps.antivirus", Context.MODE_PRIVATE);
        // A sub-feature that was never enabled reads as false.
        return prefs.getBoolean(FEATURE + subFeature, false);
    }

    public static void setContentCount(Context context, Uri uri, int count) {
        SharedPreferences prefs = context.getSharedPreferences("com.apps.antivirus", Context.MODE_PRIVATE);
        prefs.edit().putInt("content_count_" + uri, count).apply();
    }

    public static int getContentCount(Context context, Uri uri) {
        SharedPreferences prefs = context.getSharedPreferences("com.apps.antivirus", Context.MODE_PRIVATE);
        // Returns 0 for a Uri whose count was never stored.
        return prefs.getInt("content_count_" + uri, 0);
    }

    public static void setLongPref(String key, long value) {
        // Generic long setter over the same file; any key may be passed, including ones the named
        // accessors use, so a matching key overwrites their value.
        prefs.edit().putLong(key, value).apply();
    }

    public static long getLongPref(String key) {
        // Returns 0 when the key is absent.
        return prefs.getLong(key, 0);
    }

    public static void setLastScanTime(long value) {
        prefs.edit().putLong("last_scan_time", value).apply();
    }

    public static long getLastScanTime() {
        // Returns 0 until a scan time is stored, which is what isFirstScan tests for.
        return prefs.getLong("last_scan_time", 0);
    }

    /** True until a scan has finished once (no last scan time stored yet). */
    public static boolean isFirstScan() {
        return getLastScanTime() == 0;
    }

    public static boolean isHasRateCleanResultPageClicked() {
        return prefs.getBoolean("has_rate_clean_result_page_clicked", false);
    }

    public static void setHasRateCleanResultPageClicked(boolean has) {
        prefs.edit().putBoolean("has_rate_clean_result_page_clicked", has).apply();
    }

    public static boolean isHasRateCleanResultPageDialogShow() {
        return prefs.getBoolean("has_rate_clean_result_page_dialog_show", false);
    }

    public static void setHasRateCleanResultPageDialogShow(boolean has) {
        prefs.edit().putBoolean("has_rate_clean_result_page_dialog_show", has).apply();
    }

    public static boolean isHasUnlockAppRateDialogClicked() {
        return prefs.getBoolean("has_unlock_app_rate_dialog_clicked", false);
    }

    public static void setHasUnlockAppRateDialogClicked(boolean has) {
        prefs.edit().putBoolean("has_unlock_app_rate_dialog_clicked", has).apply();
    }

    public static void setUnlockAppRateShowTimes(int times) {
        prefs.edit().putInt(UNLOCK_APP_RATE_SHOW_TIMES, times).apply();
    }

    public static int getUnlockAppRateShowTimes() {
        // Returns 0 when no show count has been stored.
        return prefs.getInt(UNLOCK_APP_RATE_SHOW_TIMES, 0);
    }

    public static void setEnterIntoResultPageCount(String pageType, int count) {
        // One counter per page type; for example, pageType "clean" gives the key
        // enter_into_result_page_count_clean.
        prefs.edit().putInt("enter_into_result_page_count_" + pageType, count).apply();
    }

    public static int getEnterIntoResultPageCount(String pageType) {
        return prefs.getInt("enter_into_result_page_count_" + pageType, 0);
    }

    public static void setCardShowInResultPageCount(String pageType, int count, EntranceType et) {
        // The key joins pageType and the entrance type's key with no separator: pageType "clean"
        // with key "boost" gives card_show_in_result_page_count_cleanboost. et must be non-null,
        // because getKey() is called on it.
        prefs.edit().putInt("card_show_in_result_page_count_" + pageType + et.getKey(), count).apply();
    }

    public static int getCardShowInResultPageCount(String pageType, EntranceType et) {
        return prefs.getInt("card_show_in_result_page_count_" + pageType + et.getKey(), 0);
    }

    public static void setCardShowCount(String pageType, int count, EntranceType et) {
        // Built the same way as the result-page count but under the card_show_count_ prefix; the
        // two prefixes differ, so these counters never share a key with it.
        prefs.edit().putInt("card_show_count_" + pageType + et.getKey(), count).apply();
    }

    public static int getCardShowCount(String pageType, EntranceType et) {
        return prefs.getInt("card_show_count_" + pageType + et.getKey(), 0);
    }

    public static void setRecommandAppNumber(int number) {
        prefs.edit().putInt("recommand_app_number", number).apply();
    }

    public static int getRecommandAppNumber() {
        return prefs.getInt("recommand_app_number", 0);
    }

    public static void setHaveScannedWifiSsids(String sssids) {
        // Stores the string exactly as given; how several SSIDs are packed into it is up to the
        // caller.
        prefs.edit().putString("have_scanned_wifi_ssids", sssids).apply();
    }

    public static String getHaveScannedWifiSsids() {
        // Returns null when no SSID string has been stored.
        return prefs.getString("have_scanned_wifi_ssids", null);
    }

    public static void setMissedPhoneNumber(int num) {
        prefs.edit().putInt("missed_phone_number", num).apply();
    }

    public static int getMissedPhoneNumber() {
        return prefs.getInt("missed_phone_number", 0);
    }

    public static void setSwipeGuideDialogSceneStartTime(long startTime) {
        prefs.edit().putLong("swipe_guide_dialog_scene_start_time", startTime).apply();
    }

    public static long getSwipeGuideDialogSceneStartTime() {
        // Returns 0 when no start time has been stored.
        return prefs.getLong("swipe_guide_dialog_scene_start_time", 0);
    }

    public static void setSwipeGuideDialogSceneShowTimes(int showTimes) {
        prefs.edit().putInt("swipe_guide_dialog_scene_show_times", showTimes).apply();
    }

    public static int getSwipeGuideDialogSceneShowTimes() {
        return prefs.getInt("swipe_guide_dialog_scene_show_times", 0);
    }

    public static void setUserNewOrUpdate(boolean isUserNewOrUpdate) {
        prefs.edit().putBoolean(IS_USER_NEW_OR_UPDATE, isUserNewOrUpdate).apply();
    }

    public static boolean isUserNewOrUpdate() {
        // Defaults to true when the flag has never been stored.
        return prefs.getBoolean(IS_USER_NEW_OR_UPDATE, true);
    }

    public static void setSwipeGuideNotificationSceneShowTimes(int showTimes, String extractTsTag) {
        // Each tag gets its own counter under the prefix
        // swipe_guide_notification_scene_show_times_ followed by the tag.
        prefs.edit().putInt("swipe_guide_notification_scene_show_times_" + extractTsTag, showTimes).apply();
    }

    public static int getSwipeGuideNotificationSceneShowTimes(String extractTsTag) {
        return prefs.getInt("swipe_guide_notification_scene_show_times_" + extractTsTag, 0);
    }

    public static void setSwipeGuideCardShowTimes(int showTimes) {
        prefs.edit().putInt("swipe_guide_card_show_times", showTimes).apply();
    }

    public static int getSwipeGuideCardShowTimes() {
        return prefs.getInt("swipe_guide_card_show_times", 0);
    }

    public static void setSwipeGuideCardOneDayStartTimeStamp(long startTimeStamp) {
        prefs.edit().putLong("swipe_guide_card_one_day_start_time_stamp", startTimeStamp).apply();
    }

    public static long getSwipeGuideCardOneDayStartTimeStamp() {
        // Returns 0 when no start timestamp has been stored.
        return prefs.getLong("swipe_guide_card_one_day_start_time_stamp", 0);
    }

    public static void setSwipeGuideCardOneDayShowTimes(int showTimes) {
        prefs.edit().putInt("swipe_guide_card_one_day_show_times", showTimes).apply();
    }

    public static int getSwipeGuideCardOneDayShowTimes() {
        return prefs.getInt("swipe_guide_card_one_day_show_times", 0);
    }

    public static boolean isSwipeGuideSettingRedDotShow() {
        return prefs.getBoolean("swipe_guide_setting_red_dot_show", false);
    }

    public static void setSwipeGuideSettingRedDotShow(boolean isShow) {
        prefs.edit().putBoolean("swipe_guide_setting_red_dot_show", isShow).apply();
    }

    public static boolean isSwipeGuideSettingItemRedDotShow() {
        return prefs.getBoolean("swipe_guide_setting_item_red_dot_show", false);
    }

    public static void setSwipeGuideSettingItemRedDotShow(boolean isShow) {
        prefs.edit().putBoolean("swipe_guide_setting_item_red_dot_show", isShow).apply();
    }

    public static void setVideoNumberInMyPhone(int videoNumberInMyPhone) {
        prefs.edit().putInt("video_number_in_my_phone", videoNumberInMyPhone).apply();
    }

    public static int getVideoNumberInMyPhone() {
        return prefs.getInt("video_number_in_my_phone", 0);
    }

    public static boolean isShouldAvoidDataPipeOfScreenSaver() {
        return prefs.getBoolean(SHOULD_AVOID_DATA_PIPE_OF_SCREEN_SAVER, false);
    }

    public static void setShouldAvoidDataPipeOfScreenSaver(boolean should) {
        prefs.edit().putBoolean(SHOULD_AVOID_DATA_PIPE_OF_SCREEN_SAVER, should).apply();
    }

    public static boolean isThereNeedToBackGroundScan() {
        // Defaults to true, so a background scan counts as needed until a caller stores false.
        return prefs.getBoolean("is_there_need_to_back_ground_scan", true);
    }

    public static void setThereNeedToBackGroundScan(boolean isThereNeed) {
        prefs.edit().putBoolean("is_there_need_to_back_ground_scan", isThereNeed).apply();
    }

    public static void setSplashAdShowTimes(String adType, int adShowTimes) {
        // The ad type leads the key: adType "full" gives full_splash_ad_show_times.
        prefs.edit().putInt(adType + "_splash_ad_show_times", adShowTimes).apply();
    }

    public static int getSplashAdShowTimes(String adType) {
        return prefs.getInt(adType + "_splash_ad_show_times", 0);
    }

    public static String getTrashCleanItemCloudData() {
        // Returns null when no cloud data has been stored.
        return prefs.getString("trash_clean_item_cloud_data", null);
    }

    public static void setTrashCleanItemCloudData(String trashCleanItemCloudData) {
        prefs.edit().putString("trash_clean_item_cloud_data", trashCleanItemCloudData).apply();
    }

    public static long getTrashCleanNotificationLastShowTime() {
        return prefs.getLong("trash_clean_notification_last_show_time", 0);
    }

    public static void setTrashCleanNotificationLastShowTime(long trashCleanNotificationLastShowTime) {
        prefs.edit().putLong("trash_clean_notification_last_show_time", trashCleanNotificationLastShowTime).apply();
    }

    public static void setShowUnknowStateInVirusState(boolean isShow) {
        // The key is spelled show_unknow_stae_invirus_state; it must stay exactly that for values
        // already saved to be read back.
        prefs.edit().putBoolean("show_unknow_stae_invirus_state", isShow).apply();
    }

    public static boolean isShowUnknowStateInVirusState() {
        // Defaults to true when never set.
        return prefs.getBoolean("show_unknow_stae_invirus_state", true);
    }

    public static long getLastShowTrashCleanRedDot() {
        return prefs.getLong("last_show_trash_clean_red_dot", 0);
    }

    public static void setLastShowTrashCleanRedDot(long first) {
        prefs.edit().putLong("last_show_trash_clean_red_dot", first).apply();
    }

    public static boolean isFirstEnterVirusTab() {
        // Defaults to true until setFirstEnterVirusTab stores false.
        return prefs.getBoolean("first_enter_virus_tab", true);
    }

    public static void setFirstEnterVirusTab(boolean isFirst) {
        prefs.edit().putBoolean("first_enter_virus_tab", isFirst).apply();
    }

    public static String getFContext() {
        // When nothing is stored this returns the text "[]", an empty JSON array, rather than
        // null.
        return prefs.getString("f_context", "[]");
    }

    public static void setFContext(String context) {
        prefs.edit().putString("f_context", context).apply();
    }

    public static long getLastShowVirusScanTime() {
        return prefs.getLong("last_show_virus_scan_time", 0);
    }

    public static void setLastShowVirusScanTime(long lastShowVirusScanTime) {
        // apply() updates the in-memory map at once, so anything onTimeUpdate reads back from
        // these preferences already sees the new time, even before the disk write finishes.
        prefs.edit().putLong("last_show_virus_scan_time", lastShowVirusScanTime).apply();
        // The notification uses the AntivirusApp instance as its context, not a caller-supplied
        // one.
        CoreDataSource.getInstance(AntivirusApp.getInstance()).onTimeUpdate();
    }

    public static long getLastReportApplockTime(String pkg) {
        // Each package has its own key; returns 0 when nothing has been reported for that package.
        return prefs.getLong(LAST_REPORT_APPLOCK_TIME + pkg, 0);
    }

    public static void setLastReportApplockTime(String pkg, long lastReportApplockTime) {
        prefs.edit().putLong(LAST_REPORT_APPLOCK_TIME + pkg, lastReportApplockTime).apply();
    }

    public static long getLastBoostTime() {
        return prefs.getLong("last_boost_time", 0);
    }

    public static void setLastBoostTime(long lastBoostTime) {
        prefs.edit().putLong("last_boost_time", lastBoostTime).apply();
    }

    public static long getLastCoolCpuTime() {
        return prefs.getLong("last_cool_cpu_time", 0);
    }

    public static void setLastCoolCpuTime(long lastCoolCpuTime) {
        prefs.edit().putLong("last_cool_cpu_time", lastCoolCpuTime).apply();
    }

    public static int getTrashCleanGuideInSplashShow() {
        return prefs.getInt("trash_clean_guide_in_splash_show", 0);
    }

    public static void setTrashCleanGuideInSplashShow(int showTimes) {
        prefs.edit().putInt("trash_clean_guide_in_splash_show", showTimes).apply();
    }

    public static long getTotalCleanTrashNumber() {
        return prefs.getLong("total_clean_trash_number", 0);
    }

    public static void setTotalCleanTrashNumber(long totalCleanTrashNumber) {
        prefs.edit().putLong("total_clean_trash_number", totalCleanTrashNumber).apply();
    }

    public static int getLastCpuColledTemp() {
        // Returns 0 when no temperature has been stored.
        return prefs.getInt("last_cpu_colled_temp", 0);
    }

    public static int getNotUploadMessageLimit(String pkg) {
        // The key is the package name followed by _not_upload_message_limit; returns 0 when
        // absent.
        return prefs.getInt(pkg + "_not_upload_message_limit", 0);
    }

    public static void setNotUploadMessageLimit(String pkg, int limit) {
        prefs.edit().putInt(pkg + "_not_upload_message_limit", limit).apply();
    }

    public static void setShouldUploadMessageLimit(String pkg, boolean shouldUpload) {
        prefs.edit().putBoolean(pkg + "_should_upload_message_limit", shouldUpload).apply();
    }

    public static boolean isShouldUploadMessageLimit(String pkg) {
        // Defaults to true for any package that has no stored value.
        return prefs.getBoolean(pkg + "_should_upload_message_limit", true);
    }

    public static void setLastShowUpdateSceneTime(String scene, long time) {
        // The key suffix is spelled _last_show_updata_scene_time and must stay that way to keep
        // reading stored times.
        prefs.edit().putLong(scene + "_last_show_updata_scene_time", time).apply();
    }

    public static long getLastShowUpdateSceneTime(String scene) {
        return prefs.getLong(scene + "_last_show_updata_scene_time", 0);
    }

    public static void setFirstShowUpdateNotification(boolean first) {
        prefs.edit().putBoolean("first_show_update_notification", first).apply();
    }

    public static boolean isFirstShowUpdateNotification() {
        // Defaults to true until setFirstShowUpdateNotification stores false.
        return prefs.getBoolean("first_show_update_notification", true);
    }

    public static String getPrefString(String key) {
        // Generic string getter over the same file; returns null when the key is absent.
        return prefs.getString(key, null);
    }

    public static void setPrefString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static long getLastWifiBoostTime() {
        return prefs.getLong("last_wifi_boost_time", 0);
    }

    public static void setLastWifiBoostTime(long lastWifiBoostTime) {
        prefs.edit().putLong("last_wifi_boost_time", lastWifiBoostTime).apply();
    }

    public static boolean isHaveClickedAgreeLicense() {
        // Returns false until a caller stores true.
        return prefs.getBoolean("have_clicked_agree_license", false);
    }

    public static void setHaveClickedAgreeLicense(boolean haveClickedAgreeLicense) {
        prefs.edit().putBoolean("have_clicked_agree_license", haveClickedAgreeLicense).apply();
    }
}
