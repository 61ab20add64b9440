package com.evsavel.duprivacylock.lock;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.service.ActivityInterceptService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

public class LockManager {
    private static final String TAG = LockManager.class.getSimpleName();
    public static Context context;

    public static void setContext(Context context) {
        LockManager.context = context;
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(String.format("%s%s", SettingsStore.getAppPackage(context), ".global.config"), Context.MODE_PRIVATE);
    }

    public static String md5(String content) {
        String res = null;
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            res = new BigInteger(algorithm.digest(content.getBytes("UTF-8"))).toString(16);
        } catch (Exception e) {
        }
        return res;
    }

    public static String getPassword() {
        SharedPreferences pref = preferences();
        return pref.getString("password_key", null);
    }

    public static boolean isPasswordSet() {
        return getPassword() != null;
    }

    public static void savePassword(String pass) {
        if (pass == null || pass.isEmpty()) {
            preferences().edit().remove("password_key").apply();
        } else {
            preferences().edit().putString("password_key", pass).apply();
        }
    }

    public static void setPassword(String password) {
        clearErrorState();
        if (password == null || password.isEmpty()) {
            savePassword(null);
        } else {
            savePassword(md5(password));
        }
    }

    public static boolean matchesPassword(String input) {
        return md5(input).equals(getPassword());
    }

    public static void clearPassword() {
        setPassword(null);
    }

    public static boolean isHuawei() {
        String buildid = getProp("ro.build.id");
        return buildid != null && buildid.startsWith("Huawei");
    }

    public static String getProp(String key) {
        Process process;
        BufferedReader bufferedReader = null;
        try {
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
        }
    }

    public static int incrementErrorCount() {
        SharedPreferences sh = preferences();
        int count = sh.getInt("password_error_continuous_count", 0);
        count = count + 1;
        sh.edit().putInt("password_error_continuous_count", count).apply();
        // 密码连续输错5次，十秒内不可输入
        if (count >= 5) {
            sh.edit().putLong("password_input_enable_time", System.currentTimeMillis() + 10000).apply();
        }
        return count;
    }

    public static int getErrorCount() {
        return preferences().getInt("password_error_continuous_count", 0);
    }

    public static int getRemainingAttempts() {
        final int errorCount = getErrorCount();
        if (errorCount >= 5) {
            return 0;
        } else {
            return 5 - errorCount;
        }
    }

    public static void clearErrorState() {
        preferences()
                .edit()
                .remove("password_error_continuous_count")
                .remove("password_input_enable_time")
                .apply();
    }

    public static long getInputEnableRemaining() {
        final SharedPreferences prefs = preferences();
        final long rem = prefs.getLong("password_input_enable_time", 0) - System.currentTimeMillis();
        return rem;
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
        return !(email == null || email.isEmpty());
    }

    public static String getUnlockModel() {
        return preferences().getString("unlock_model", "low");
    }

    public static void setUnlockModel(String model) {
        preferences().edit().putString("unlock_model", model).apply();
    }

    public static long getLowDelayTime() {
        return preferences().getLong("unlock_model_low_delay_time", 2000L);
    }

    public static void setLowDelayTime(long time) {
        preferences().edit().putLong("unlock_model_low_delay_time", time).apply();
    }

    public static long getLastScreenOffTime() {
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
        boolean result = preferences.getBoolean("break_in_switch", true);
        return result;
    }

    public static void setBreakInSwitch(boolean isOpen) {
        preferences().edit().putBoolean("break_in_switch", isOpen).apply();
    }

    public static int getBreakInTime() {
        int result = preferences().getInt("break_in_time", 1);
        return result;
    }

    public static void setBreakInTime(int count) {
        preferences().edit().putInt("break_in_time", count).apply();
    }

    public static void setNewBreakInPhotoAdded(boolean newAdded) {
        preferences().edit().putBoolean("new_break_in_photo_added", newAdded).apply();
    }

    public static boolean hasNewBreakInPhotoAdded() {
        boolean newAdded = preferences().getBoolean("new_break_in_photo_added", false);
        return newAdded;
    }

    public static int getErrorCaptureTimes() {
        int times = 0;
        times = preferences().getInt("key_error_pwd_continuous_time_for_capture", 0);
        return times;
    }

    public static void incrementErrorCaptureTimes() {
        int times = getErrorCaptureTimes();
        preferences().edit().putInt("key_error_pwd_continuous_time_for_capture", times + 1).apply();
    }

    public static void clearErrorCaptureTimes() {
        preferences().edit().remove("key_error_pwd_continuous_time_for_capture").apply();
    }

    public static void setErrorCaptureTimesOne() {
        preferences().edit().putInt("key_error_pwd_continuous_time_for_capture", 1).apply();
    }

    public static void startInterceptService() {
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
        return SettingsStore.getLockType(AntivirusApp.getInstance()) == 0 ? "gesture" : "number";
    }

    public static void recordUnlock(boolean isOtherApp, boolean isRise) {
        try {
            JSONObject value = new JSONObject();
            value.put("app_type", isOtherApp ? "other_app" : "antivirus");
            value.put("password_type", getPasswordType());
            StatsReporter.getInstance(AntivirusApp.getInstance()).setJsonValue(
                    isRise ? "unlock_app_display" : "unlock_app_success",
                    value);
        } catch (Exception e) {
        }
    }

    public static boolean isKeyguardLocked() {
        KeyguardManager km = (KeyguardManager) AntivirusApp.getInstance().getSystemService(
                Context.KEYGUARD_SERVICE);
        return km != null && km.inKeyguardRestrictedInputMode();
    }

}
