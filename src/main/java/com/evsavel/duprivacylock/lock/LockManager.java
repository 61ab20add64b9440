/*
 * Keeps the app-lock password and its related settings in one private SharedPreferences file and
 * exposes them as static calls. setContext must run first, since preference lookups, package
 * queries and the service start all go through the static context. The password is stored as an
 * MD5 hex string. Each wrong entry bumps a counter that, from the fifth on, sets a time before
 * which input stays disabled, and clearing resets both. Other keys hold display options, the
 * unlock delay, screen-off time and break-in capture counters, and a long run of alias methods
 * forwards to these core readers and writers.
 */
package com.evsavel.duprivacylock.lock;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.util.Log;

import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.service.ActivityInterceptService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONObject;

public class LockManager {
    private static final String TAG = LockManager.class.getSimpleName();
    /**
     * Set through setContext; while it is null every preference call fails on the dereference in
     * preferences(), and startInterceptService does nothing.
     */
    public static Context context;

    public static void setContext(Context context) {
        LockManager.context = context;
    }

    /**
     * Fetched anew on each call from a file named after the app package plus ".global.config"; a
     * package of "a.b" gives the file "a.b.global.config".
     */
    private static SharedPreferences preferences() {
        return context.getSharedPreferences(String.format("%s%s", SettingsStore.getAppPackage(context), ".global.config"), Context.MODE_PRIVATE);
    }

    public static String md5(String content) {
        String res = null;
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            // The digest bytes become a signed BigInteger printed in base 16; any exception,
            // including one from a null content, leaves the result null.
            res = new BigInteger(algorithm.digest(content.getBytes("UTF-8"))).toString(16);
        } catch (Exception e) {
        }
        return res;
    }

    public static String getPassword() {
        SharedPreferences pref = preferences();
        // Returns what savePassword stored, which setPassword fills with the MD5 hex; null when no
        // password is kept.
        return pref.getString("password_key", null);
    }

    public static boolean isPasswordSet() {
        return getPassword() != null;
    }

    public static void savePassword(String pass) {
        // Empty and null both remove the key rather than storing a blank, so isPasswordSet goes
        // back to false.
        if (pass == null || pass.isEmpty()) {
            preferences().edit().remove("password_key").apply();
        } else {
            preferences().edit().putString("password_key", pass).apply();
        }
    }

    public static void setPassword(String password) {
        // Errors are cleared before the save, so a new or removed password never starts inside an
        // old lockout.
        clearErrorState();
        if (password == null || password.isEmpty()) {
            savePassword(null);
        } else {
            savePassword(md5(password));
        }
    }

    public static boolean matchesPassword(String input) {
        // Hashes the input the same way setPassword did and compares the strings; with no stored
        // password the comparison is false.
        return md5(input).equals(getPassword());
    }

    public static void clearPassword() {
        setPassword(null);
    }

    public static boolean isHuawei() {
        String buildid = getProp("ro.build.id");
        // True only if the first getprop output line exists and starts with "Huawei".
        return buildid != null && buildid.startsWith("Huawei");
    }

    public static String getProp(String key) {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Runs getprop as a child process and keeps only the first output line; readLine gives
            // null when the process prints nothing.
            process = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

            return bufferedReader.readLine();
        } catch (IOException e) {
            Log.e(TAG, "Unable to read sysprop " + key, e);
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing InputStream", e);
                }
            }
            if (process != null) {
                try {
                    process.getErrorStream().close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing ErrorStream", e);
                }
                process.destroy();
            }
        }
    }

    public static int incrementErrorCount() {
        SharedPreferences sh = preferences();
        int count = sh.getInt("password_error_continuous_count", 0);
        count = count + 1;
        // The new count is saved before the lockout check, so a call that also starts a lockout
        // still records the failure.
        sh.edit().putInt("password_error_continuous_count", count).apply();
        // 密码连续输错5次，十秒内不可输入
        if (count >= 5) {
            // Each failure from the fifth onward moves the enable time to now plus 10000 ms: a
            // fifth miss at t=1000 gives 11000, and a sixth at t=3000 gives 13000.
            sh.edit().putLong("password_input_enable_time", System.currentTimeMillis() + 10000).apply();
        }
        return count;
    }

    public static int getErrorCount() {
        return preferences().getInt("password_error_continuous_count", 0);
    }

    public static int getRemainingAttempts() {
        final int errorCount = getErrorCount();
        // Floors the result at zero: a count of 3 leaves 2 attempts, and counts of 5 and 7 both
        // give 0.
        if (errorCount >= 5) {
            return 0;
        } else {
            return 5 - errorCount;
        }
    }

    public static void clearErrorState() {
        // Removes the counter and the enable time in one edit so they are cleared together.
        preferences()
                .edit()
                .remove("password_error_continuous_count")
                .remove("password_input_enable_time")
                .apply();
    }

    public static long getInputEnableRemaining() {
        final SharedPreferences prefs = preferences();
        // Positive while input is still disabled, zero or negative once the enable time has
        // passed; with no stored time it is minus the current time.
        return prefs.getLong("password_input_enable_time", 0) - System.currentTimeMillis();
    }

    public static boolean isHideConnectLine() {
        return preferences().getBoolean("password_hide_connect_line", false);
    }

    public static void setHideConnectLine(boolean isHideConnectLine) {
        preferences().edit().putBoolean("password_hide_connect_line", isHideConnectLine).apply();
    }

    public static void setDisableWhileMultipleError(boolean isDisable) {
        preferences().edit().putBoolean("password_disable_while_input_multiple_error", isDisable).apply();
    }

    public static boolean isDisableWhileMultipleError() {
        // Defaults to true when never set.
        return preferences().getBoolean("password_disable_while_input_multiple_error", true);
    }

    public static void setForgotEmail(String email) {
        preferences().edit().putString("forgot_user_password_email", email).apply();
    }

    public static String getForgotEmail() {
        return preferences().getString("forgot_user_password_email", null);
    }

    public static boolean hasForgotEmail() {
        String email = getForgotEmail();
        // Treats a missing address and an empty one alike.
        return !(email == null || email.isEmpty());
    }

    public static String getUnlockModel() {
        // "low" when never set.
        return preferences().getString("unlock_model", "low");
    }

    public static void setUnlockModel(String model) {
        preferences().edit().putString("unlock_model", model).apply();
    }

    public static long getLowDelayTime() {
        // 2000 ms when never set.
        return preferences().getLong("unlock_model_low_delay_time", 2000L);
    }

    public static void setLowDelayTime(long time) {
        preferences().edit().putLong("unlock_model_low_delay_time", time).apply();
    }

    public static long getLastScreenOffTime() {
        // 0 until recordScreenOff has run once.
        return preferences().getLong("last_screen_off_time", 0);
    }

    public static void recordScreenOff() {
        preferences().edit().putLong("last_screen_off_time", System.currentTimeMillis()).apply();
    }

    public static boolean isPackageNeedLock() {
        return preferences().getBoolean("package_need_lock_last_screen_off", false);
    }

    public static void setPackageNeedLock(boolean r_l) {
        preferences().edit().putBoolean("package_need_lock_last_screen_off", r_l).apply();
    }

    public static String getWhiteNameList() {
        return preferences().getString("unlock_white_name_list", "");
    }

    public static void setWhiteNameList(String name) {
        preferences().edit().putString("unlock_white_name_list", name).apply();
    }

    public static boolean isBreakInSwitch() {
        final SharedPreferences preferences = preferences();
        // The break-in switch defaults to on.
        return preferences.getBoolean("break_in_switch", true);
    }

    public static void setBreakInSwitch(boolean isOpen) {
        preferences().edit().putBoolean("break_in_switch", isOpen).apply();
    }

    public static int getBreakInTime() {
        // Defaults to 1.
        return preferences().getInt("break_in_time", 1);
    }

    public static void setBreakInTime(int count) {
        preferences().edit().putInt("break_in_time", count).apply();
    }

    public static void setNewBreakInPhotoAdded(boolean newAdded) {
        preferences().edit().putBoolean("new_break_in_photo_added", newAdded).apply();
    }

    public static boolean hasNewBreakInPhotoAdded() {
        return preferences().getBoolean("new_break_in_photo_added", false);
    }

    public static int getErrorCaptureTimes() {
        int times = 0;
        // 0 when the key is absent.
        times = preferences().getInt("key_error_pwd_continuous_time_for_capture", 0);
        return times;
    }

    public static void incrementErrorCaptureTimes() {
        int times = getErrorCaptureTimes();
        // Counts up from 0 when unset: read, add one, write back.
        preferences().edit().putInt("key_error_pwd_continuous_time_for_capture", times + 1).apply();
    }

    public static void clearErrorCaptureTimes() {
        preferences().edit().remove("key_error_pwd_continuous_time_for_capture").apply();
    }

    public static void setErrorCaptureTimesOne() {
        // Stores 1 instead of removing the key, unlike clearErrorCaptureTimes.
        preferences().edit().putInt("key_error_pwd_continuous_time_for_capture", 1).apply();
    }

    public static void startInterceptService() {
        // Does nothing until setContext has supplied a context.
        if (context != null) {
            context.startService(new Intent(context, ActivityInterceptService.class));
        }
    }

    public static long getUnlockInTime() {
        return preferences().getLong("unlock_in_time", 0);
    }

    public static void setUnlockInTime(long inTime) {
        preferences().edit().putLong("unlock_in_time", inTime).apply();
    }

    public static String getPasswordType() {
        // Lock type 0 maps to "gesture" and every other value to "number"; the label feeds the
        // unlock stats.
        return SettingsStore.getLockType(AntivirusApp.getInstance()) == 0 ? "gesture" : "number";
    }

    public static void recordUnlock(boolean isOtherApp, boolean isRise) {
        try {
            // Any failure while building or sending the event is swallowed, so a stats error never
            // blocks an unlock.
            JSONObject value = new JSONObject();
            value.put("app_type", isOtherApp ? "other_app" : "antivirus");
            value.put("password_type", getPasswordType());
            // isRise true reports that the lock screen was shown and false a successful unlock,
            // each tagged with app type and password type.
            StatsReporter.getInstance(AntivirusApp.getInstance()).setJsonValue(
                    isRise ? "unlock_app_display" : "unlock_app_success",
                    value);
        } catch (Exception e) {
        }
    }

    public static boolean isKeyguardLocked() {
        KeyguardManager km = (KeyguardManager) AntivirusApp.getInstance().getSystemService(
                Context.KEYGUARD_SERVICE);
        // False when the service is unavailable; otherwise true while the keyguard restricts
        // input.
        return km != null && km.inKeyguardRestrictedInputMode();
    }


    // Names that the other screens, services and the main app call; they use the keys above.

    private static boolean sessionUnlocked;

    /**
     * Every name down to shouldShowBottomBar answers only whether a password is stored.
     */
    public static boolean isLockEnabled() { return isPasswordSet(); }
    public static boolean isEnabled() { return isPasswordSet(); }
    public static boolean isAppLockEnabled() { return isPasswordSet(); }
    public static boolean hasPassword() { return isPasswordSet(); }
    public static boolean isLockSet() { return isPasswordSet(); }
    public static boolean isLockActive() { return isPasswordSet(); }
    public static boolean isVerified() { return isPasswordSet(); }
    public static boolean needsPasswordCheck() { return isPasswordSet(); }
    public static boolean isFeatureEnabled() { return isPasswordSet(); }
    public static boolean shouldShowBottomBar() { return isPasswordSet(); }

    /**
     * Both delegate to matchesPassword.
     */
    public static boolean isPasswordCorrect(String input) { return matchesPassword(input); }
    public static boolean verifyPassword(String input) { return matchesPassword(input); }

    /**
     * Only increaseErrorCount returns the new count; the two record calls apply the same increment
     * and lockout but drop the count.
     */
    public static int increaseErrorCount() { return incrementErrorCount(); }
    public static void recordFailedAttempt() { incrementErrorCount(); }
    public static void recordFailure() { incrementErrorCount(); }
    /**
     * These two return the attempts left (5 minus the count, floored at 0), while getFailCount
     * returns the raw count.
     */
    public static int getFailedAttemptCount() { return getRemainingAttempts(); }
    public static int getFailureCount() { return getRemainingAttempts(); }
    public static int getFailCount() { return getErrorCount(); }
    /**
     * All five clear both the counter and the enable time.
     */
    public static void resetErrorCount() { clearErrorState(); }
    public static void resetErrors() { clearErrorState(); }
    public static void clearLock() { clearErrorState(); }
    public static void notifyStopped() { clearErrorState(); }
    public static void clearPendingState() { clearErrorState(); }
    /**
     * All three return the milliseconds until input is enabled, negative once that time has
     * passed.
     */
    public static long getRemainingLockTime() { return getInputEnableRemaining(); }
    public static long getRemainingTimeout() { return getInputEnableRemaining(); }
    public static long getLockRemainingTime() { return getInputEnableRemaining(); }
    /** Whether wrong attempts lock the input for a while ("access time" setting). */
    public static boolean isInLockTimeout() { return isDisableWhileMultipleError(); }
    /**
     * Both read the same wrong-entry lockout setting as isInLockTimeout, default true.
     */
    public static boolean isAttemptAllowed() { return isDisableWhileMultipleError(); }
    public static boolean isAccessTimeEnabled() { return isDisableWhileMultipleError(); }
    public static void setAccessTimeEnabled(boolean enabled) { setDisableWhileMultipleError(enabled); }

    /**
     * Both read the hide-connect-line display option, default false.
     */
    public static boolean isHidePattern() { return isHideConnectLine(); }
    public static boolean isHideLockEnabled() { return isHideConnectLine(); }
    public static void setHideLockEnabled(boolean hide) { setHideConnectLine(hide); }

    /**
     * The address is kept under the forgot-password key and returned unchanged.
     */
    public static String getGoogleAccount() { return getForgotEmail(); }
    public static String getSavedEmail() { return getForgotEmail(); }
    public static void saveGoogleAccount(String account) { setForgotEmail(account); }

    /**
     * The two getters return the unlock model, "low" by default.
     */
    public static String getLockLevel() { return getUnlockModel(); }
    public static String getLockMode() { return getUnlockModel(); }
    public static void setLockMode(String mode) { setUnlockModel(mode); }
    /**
     * Three names return the low delay, 2000 ms by default; getUnlockDelay boxes it as Long.
     */
    public static long getLockTime() { return getLowDelayTime(); }
    public static Long getUnlockDelay() { return getLowDelayTime(); }
    public static void setUnlockDelay(long time) { setLowDelayTime(time); }
    public static long getScreenOffTimeout() { return getLowDelayTime(); }
    /**
     * Returns the stored screen-off time, not the delay above.
     */
    public static long getScreenOffTime() { return getLastScreenOffTime(); }
    public static void recordScreenOffTime() { recordScreenOff(); }
    /**
     * Writes the flag that isPackageNeedLock reads back.
     */
    public static void setPendingLock(boolean pending) { setPackageNeedLock(pending); }

    /**
     * The list is kept and returned as one string, empty by default.
     */
    public static String getUnlockedPackages() { return getWhiteNameList(); }
    public static void saveUnlockedPackages(String names) { setWhiteNameList(names); }

    /**
     * Three names read break_in_switch, default true.
     */
    public static boolean isBreakInEnabled() { return isBreakInSwitch(); }
    public static boolean isFaceCaptureEnabled() { return isBreakInSwitch(); }
    public static boolean isTimedLockEnabled() { return isBreakInSwitch(); }
    public static void setBreakInEnabled(boolean enabled) { setBreakInSwitch(enabled); }
    /**
     * Three names read break_in_time, default 1.
     */
    public static int getBreakInAttempts() { return getBreakInTime(); }
    public static int getCaptureLimit() { return getBreakInTime(); }
    public static int getAttemptLimit() { return getBreakInTime(); }
    public static void setBreakInInterval(int count) { setBreakInTime(count); }
    /**
     * Both write the new-photo flag.
     */
    public static void setHasNewPhoto(boolean added) { setNewBreakInPhotoAdded(added); }
    public static void setPending(boolean added) { setNewBreakInPhotoAdded(added); }

    /** Wrong attempts counted toward a break-in photo, and the start of their 10-minute window. */
    public static int getCaptureCount() { return getErrorCaptureTimes(); }
    /**
     * Both return the capture counter, 0 when unset.
     */
    public static int getAttemptCount() { return getErrorCaptureTimes(); }
    public static void recordWrongAttempt() { incrementErrorCaptureTimes(); }
    public static void recordAttempt() { incrementErrorCaptureTimes(); }
    /**
     * These three remove the capture counter, so the next count starts from 0.
     */
    public static void clearWrongAttempts() { clearErrorCaptureTimes(); }
    public static void resetAttempts() { clearErrorCaptureTimes(); }
    public static void resetBreakInAttempts() { clearErrorCaptureTimes(); }
    /** A new window starts with the current wrong attempt counted. */
    public static void clearCaptureWindow() { setErrorCaptureTimesOne(); }
    /**
     * Sets the counter to 1, like clearCaptureWindow.
     */
    public static void clearBlock() { setErrorCaptureTimesOne(); }
    /**
     * The window start has its own key and is 0 until first set; the three names below read and
     * write the same value.
     */
    public static long getCaptureTimeMillis() { return preferences().getLong("break_in_start_time", 0); }
    public static void setCaptureTimeMillis(long time) { preferences().edit().putLong("break_in_start_time", time).apply(); }
    public static long getLastAttemptTime() { return getCaptureTimeMillis(); }
    public static void setLastAttemptTime(long time) { setCaptureTimeMillis(time); }
    public static void setBreakInStartTime(long time) { setCaptureTimeMillis(time); }

    /**
     * The raw lock type from settings, the value that getPasswordType maps to a label.
     */
    public static int getLockType() { return SettingsStore.getLockType(AntivirusApp.getInstance()); }
    /**
     * All six names return the "gesture" or "number" label.
     */
    public static String getLockTypeName() { return getPasswordType(); }
    public static String getLockTypeString() { return getPasswordType(); }
    public static String getCurrentLockId() { return getPasswordType(); }
    public static String getStatsKey() { return getPasswordType(); }
    public static String getStatsKeySuffix() { return getPasswordType(); }
    public static String getStatsSuffix() { return getPasswordType(); }
    /**
     * Only posts the unlock stat; no state is stored.
     */
    public static void setLockState(boolean isOtherApp, boolean isRise) { recordUnlock(isOtherApp, isRise); }

    /** Unlocked in this process since the last verification; cleared on leaving a protected screen. */
    public static boolean isSessionUnlocked() { return sessionUnlocked; }
    /**
     * Kept in a static field, so it defaults to false and resets whenever the process starts
     * again.
     */
    public static void setUnlocked(boolean unlocked) { sessionUnlocked = unlocked; }

    /** The foreground notification while the screen is off, and the return home after a long screen-off. */
    public static boolean isForegroundModeEnabled() { return preferences().getBoolean("foreground_mode", false); }
    /**
     * Both options default to false when never set.
     */
    public static boolean isReturnHomeEnabled() { return preferences().getBoolean("return_home_after_screen_off", false); }
    /** The watch loop rests while the phone's own keyguard is up. */
    public static boolean isLockPaused() { return isKeyguardLocked(); }

    // The lock service's binder calls (ILockUtilService), in its transaction order.
    public static void lockPackage(String pkg) { AppInfoRepository.setAppLocked(context, pkg, true); }
    /**
     * Fetches the full locked list from AppInfoRepository and checks membership, so each call
     * rereads the list; it relies on the static context.
     */
    public static boolean isPackageLocked(String pkg) {
        return Arrays.asList(new AppInfoRepository(context).getLockedPackageNames()).contains(pkg);
    }
    /**
     * Clears the timed-unlock store, not any preference key.
     */
    public static void resetLock() { TimedUnlockStore.getInstance().clearAll(); }
    /**
     * Returns the hide-connect-line option.
     */
    public static boolean isScreenLocked() { return isHideConnectLine(); }
    public static boolean isLockVisible() {
        PowerManager pm = (PowerManager) AntivirusApp.getInstance().getSystemService(Context.POWER_SERVICE);
        // True while the screen is not interactive, false if the service is unavailable.
        return pm != null && !pm.isInteractive();
    }
    /**
     * Returns the keyguard state from isKeyguardLocked.
     */
    public static boolean isFingerprintOn() { return isKeyguardLocked(); }

}
