package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.NumberTypeProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * The caller-ID SDK's settings: the user's switches (block rules and method, card and overlay
 * switches), the server's config (show limit, waiting time, card switches per scene, AB group) and
 * the counters that the gates read. One file, shared by the SDK's processes; before the SDK is set
 * up every getter gives its default.
 */
public final class BlockSettings {
    private static final BlockSettings INSTANCE = new BlockSettings();

    private BlockSettings() {
    }

    public static BlockSettings getInstance() {
        return INSTANCE;
    }

    public static BlockSettings getCurrent() {
        return INSTANCE;
    }

    public static BlockSettings getSettings() {
        return INSTANCE;
    }

    public static BlockSettings ensureLoaded() {
        return INSTANCE;
    }

    public static BlockSettings init() {
        return INSTANCE;
    }

    public static BlockSettings load() {
        return INSTANCE;
    }

    public static SharedPreferences getPreferences() {
        Context context = RenreLixSdk.getAppContext();
        return context == null ? null : context.getSharedPreferences("renrelix_settings", Context.MODE_MULTI_PROCESS);
    }

    public static SharedPreferences getPrefs() {
        return getPreferences();
    }

    private static boolean get(String key, boolean def) {
        SharedPreferences p = getPreferences();
        return p == null ? def : p.getBoolean(key, def);
    }

    private static int get(String key, int def) {
        SharedPreferences p = getPreferences();
        return p == null ? def : p.getInt(key, def);
    }

    private static String get(String key, String def) {
        SharedPreferences p = getPreferences();
        return p == null ? def : p.getString(key, def);
    }

    private static Set<String> getSet(String key) {
        SharedPreferences p = getPreferences();
        return p == null ? new HashSet<String>() : p.getStringSet(key, new HashSet<String>());
    }

    private static SharedPreferences.Editor edit() {
        SharedPreferences p = getPreferences();
        return p == null ? null : p.edit();
    }

    private static void put(String key, boolean value) {
        SharedPreferences.Editor e = edit();
        if (e != null) {
            e.putBoolean(key, value).apply();
        }
    }

    private static void put(String key, int value) {
        SharedPreferences.Editor e = edit();
        if (e != null) {
            e.putInt(key, value).apply();
        }
    }

    private static void put(String key, String value) {
        SharedPreferences.Editor e = edit();
        if (e != null) {
            e.putString(key, value).apply();
        }
    }

    private static void addToSet(String key, String value) {
        SharedPreferences.Editor e = edit();
        if (e != null && value != null) {
            Set<String> set = new HashSet<String>(getSet(key));
            set.add(value);
            e.putStringSet(key, set).apply();
        }
    }

    /** The server's config; a 304 answer sets the defaults. */
    public static void applyConfig(boolean limitIgnored, int showLimit, int adWaitingTime, int policyLimit, int confUtime,
                                   int pkgUtime, boolean incomingCard, boolean outgoingCard, boolean unansweredCard,
                                   boolean defaultCard, String abTestGroup, int advancedMode, int guideLimit) {
        SharedPreferences.Editor e = edit();
        if (e == null) {
            return;
        }
        e.putBoolean("limit_ignored", limitIgnored).putInt("show_limit", showLimit).putInt("adWaiting_time", adWaitingTime)
                .putInt("policy_limit", policyLimit).putInt("conf_utime", confUtime).putInt("pkg_utime", pkgUtime)
                .putBoolean("card_incoming", incomingCard).putBoolean("card_outgoing", outgoingCard)
                .putBoolean("card_unanswered", unansweredCard).putBoolean("card_default", defaultCard)
                .putString("ab_group", abTestGroup).putInt("advanced_mode", advancedMode).putInt("guide_limit", guideLimit)
                .putLong("pull_time", System.currentTimeMillis()).apply();
    }

    // --- block list rules and method (0 silence the ringer, 1 reject the call)

    public static int getBlockMethod() {
        return get("block_method", 1);
    }

    public static void setBlockMethod(int method) {
        put("block_method", method);
    }

    public static boolean isBlockCommonSpammers() {
        return get("block_spammers", true);
    }

    public static void setBlockCommonSpammers(boolean on) {
        put("block_spammers", on);
    }

    public static boolean isBlockInternational() {
        return get("block_international", false);
    }

    public static void setBlockInternational(boolean on) {
        put("block_international", on);
    }

    public static boolean isBlockNonContacts() {
        return get("block_non_contacts", false);
    }

    public static void setBlockNonContacts(boolean on) {
        put("block_non_contacts", on);
    }

    public static boolean isBlockHiddenNumbers() {
        return get("block_hidden", false);
    }

    public static void setBlockHiddenNumbers(boolean on) {
        put("block_hidden", on);
    }

    // --- the user's switches of the call reminder

    public boolean isFloatViewEnabled() {
        return get("switch_float", true);
    }

    public void setFloatViewEnabled(boolean on) {
        put("switch_float", on);
    }

    /** The float window switch is hidden where the overlay can't be drawn. */
    public boolean isFloatSwitchHidden() {
        return !PermissionChecker.canDrawOverlays();
    }

    public boolean isSpamSwitchVisible() {
        return true;
    }

    public boolean isSpamEnabled() {
        return get("switch_spam", true);
    }

    public void setSpamEnabled(boolean on) {
        put("switch_spam", on);
    }

    public boolean isIdentifySwitchVisible() {
        return true;
    }

    public boolean isIdentifyEnabled() {
        return get("switch_identify", true);
    }

    public void setIdentifyEnabled(boolean on) {
        put("switch_identify", on);
    }

    public boolean isContactSwitchVisible() {
        return true;
    }

    public boolean isContactEnabled() {
        return get("switch_contact", true);
    }

    public void setContactEnabled(boolean on) {
        put("switch_contact", on);
    }

    public boolean isUnknownSwitchVisible() {
        return true;
    }

    public boolean isUnknownEnabled() {
        return get("switch_unknown", true);
    }

    public void setUnknownEnabled(boolean on) {
        put("switch_unknown", on);
    }

    public static boolean isCallerIdOff() {
        return !INSTANCE.isIdentifyEnabled();
    }

    public static boolean isOverlayEnabled() {
        return INSTANCE.isFloatViewEnabled();
    }

    /** Whether calls are watched at all: the SDK is on and one of its switches is. */
    public static boolean isCallMonitorEnabled() {
        BlockSettings s = INSTANCE;
        return isSetupDone() && (s.isFloatViewEnabled() || s.isSpamEnabled() || s.isIdentifyEnabled()
                || s.isContactEnabled() || s.isUnknownEnabled());
    }

    /** A number that the user marked as normal gets no caller-ID window. */
    public static boolean isWhitelisted(String number) {
        return !TextUtils.isEmpty(number) && NumberTypeProvider.getType(number) == 0;
    }

    /** A hidden caller's number has nothing to show on a card. */
    public static boolean isNumberNotShowCard(String number) {
        return TextUtils.isEmpty(number) || number.startsWith("-");
    }

    // --- reports and tags

    /** Records that the number was reported as spam (from the spam card). */
    public static void block(String number) {
        addToSet("reported_numbers", number);
    }

    public static boolean isBlocked(String number) {
        return number != null && getSet("reported_numbers").contains(number);
    }

    public static void markTagged(String number) {
        addToSet("tagged_numbers", number);
    }

    /** Reports the number as spam to the lookup server, as the spam cards do, and records it. */
    public void reportNumber(String number) {
        block(number);
        net.selladex.RensaZaApi.reportAndStore(number, CallerHelper.toE164(number), "Spam", 14);
    }

    // --- server config

    public static boolean isLimitIgnored() {
        return get("limit_ignored", false);
    }

    public static int getShowLimit() {
        return get("show_limit", 0);
    }

    public static int getShowCount() {
        return get("show_count", 0);
    }

    public static boolean isIncomingCardEnabled() {
        return get("card_incoming", false);
    }

    public static boolean isOutgoingCardEnabled() {
        return get("card_outgoing", false);
    }

    public static boolean isUnansweredCardEnabled() {
        return get("card_unanswered", false);
    }

    public static boolean isDefaultCardEnabled() {
        return get("card_default", false);
    }

    /** The card of a blocked call. */
    public static boolean isCardEnabled() {
        return isIncomingCardEnabled();
    }

    public String getAbTestGroup() {
        return get("ab_group", "A");
    }

    public static String getLayoutGroup() {
        return INSTANCE.getAbTestGroup();
    }

    public String getSettingLayoutType() {
        return INSTANCE.getAbTestGroup();
    }

    public static boolean isAdvancedMode() {
        return get("advanced_mode", 0) != 0;
    }

    /** Advanced mode handles calls once the privacy policy is accepted. */
    public static boolean isAdvancedReady() {
        return isPolicyAccepted();
    }

    public static int getGuideLimit() {
        return get("guide_limit", 3);
    }

    public static int getGuideCount() {
        return get("guide_count", 0);
    }

    public static boolean isGuideShown() {
        return get("guide_shown", false);
    }

    public static void setGuideShown() {
        put("guide_shown", true);
    }

    /** The guide is complete once its privacy policy is accepted. */
    public static boolean isGuideCompleted() {
        return isPolicyAccepted();
    }

    /** While the card guide is on screen, the after-call card waits hidden. */
    public boolean isCallBlockingOn() {
        return isGuideShown() && !isGuideCompleted();
    }

    /** The host app's name, shown on the cards. */
    public static String getAppName() {
        Context context = RenreLixSdk.getAppContext();
        return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The time the host app was installed; the waiting time counts from it. */
    public static long getLastCallTime() {
        Context context = RenreLixSdk.getAppContext();
        return context == null ? 0 : DeviceInfo.getFirstInstallTime(context.getPackageManager(), context.getPackageName());
    }

    // --- state and counters

    public static boolean isSetupDone() {
        return RenreLixSdk.getAppContext() != null && !get("sdk_disabled", false);
    }

    public static void setSdkDisabled(boolean disabled) {
        put("sdk_disabled", disabled);
    }

    public static void setActiveSdkPkg(String pkg) {
        put("active_sdk_pkg", pkg);
    }

    public static String getActiveSdkPkg() {
        return get("active_sdk_pkg", null);
    }

    public static boolean isPolicyAccepted() {
        return get("policy_accepted", false);
    }

    public void acceptPolicy() {
        put("policy_accepted", true);
    }

    public static boolean isActivated() {
        return isPolicyAccepted();
    }

    public static boolean isAuthorized() {
        return RenreLixSdk.isAdReadyCached();
    }

    public static void incrementCounter(String key) {
        put(key, get(key, 0) + 1);
    }

    /** Counts a shown card: the show count that the limit is checked against, and the scene's own count. */
    public void recordEvent(String sceneName) {
        incrementCounter("show_count");
        incrementCounter("show_" + sceneName);
    }

    public boolean isShowEventEnabled() {
        return isPolicyAccepted();
    }

    public static boolean isAdScene(int scene) {
        return scene != 1;
    }

    public static boolean isCallBlockScene(int scene) {
        return scene == 1;
    }

    public static void saveWindowY(int y) {
        com.renrelix.fsdk.provider.PreferenceStore.putInt("params_y_coordinate", y);
    }
}
