package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.evsavel.duprivacylock.db.ContentUriBuilder;

import java.util.HashSet;

/**
 * Static helpers over several private SharedPreferences files ("lock", "phone", "homePageCount"
 * and others); each getter falls back to a fixed default when the key is absent.
 */
public class SettingsStore
{
    private static Object monitor= new Object();

    public static String getAppPackage(Context context)
    {
        String packageName= context.getPackageName();
        return packageName;
    }

    public static String getRefreshReceiverName(Context context)
    {
        // Builds a fully qualified component name from the running package, so the result changes
        // with the application id.
        return String.format("%s.obj.RefreshReceiver", SettingsStore.getAppPackage(context));
    }

    public static String getSwitchReceiverName(Context context)
    {
        return String.format("%s.SwitchReceiver", SettingsStore.getAppPackage(context));
    }

    public static String getThemeAction(Context context)
    {
        return "com.evsavel.duprivacylock.action.settheme";
    }

    public static String getRemotePasswordActivityName(Context context)
    {
        return String.format("%s.set.RemotePasswordSettingsActivity", SettingsStore.getAppPackage(context));
    }

    /**
     * Content URI for the "apps_lock" table under this package's ".AppsProvider" authority.
     */
    public static Uri getAppsProviderUri(Context context)
    {
        Uri uri= ContentUriBuilder.getInstance().buildUri(getAppPackage(context),
                ".AppsProvider", "apps_lock");
        return uri;
    }

    public static boolean isNewAppReminderEnabled(Context context)
    {
        boolean ret= true;
        SharedPreferences preference= context.getSharedPreferences("NewAppReminder", Context.MODE_PRIVATE);
        if (null != preference)
        {
            ret= preference.getBoolean("reminder", true);
        }
        return ret;
    }

    public static void setNewAppReminderEnabled(Context context, boolean enabled)
    {
        SharedPreferences preference= context.getSharedPreferences("NewAppReminder", Context.MODE_PRIVATE);
        if (null != preference)
        {
            SharedPreferences.Editor editor= preference.edit();
            editor.putBoolean("reminder", enabled);
            editor.commit();
        }
    }

    public static int getPretendMode(Context context)
    {
        int ret= 0;
        SharedPreferences preference= context.getSharedPreferences("PretendMode", Context.MODE_PRIVATE);
        if (null != preference)
        {
            ret= preference.getInt("Selected", 0);
        }
        return ret;
    }

    public static void setPretendMode(Context context, int mode)
    {
        SharedPreferences preference= context.getSharedPreferences("PretendMode", Context.MODE_PRIVATE);
        if (null != preference)
        {
            SharedPreferences.Editor editor= preference.edit();
            editor.putInt("Selected", mode);
            editor.commit();
        }
    }

    public static int getPretendAppMode(Context context, String packageName)
    {
        int ret= 0;
        SharedPreferences preference= context.getSharedPreferences("PretendAppMode", Context.MODE_PRIVATE);
        if (null != preference)
        {
            // The package name itself is the key, and unknown packages read as mode 0.
            ret= preference.getInt(packageName, 0);
        }
        return ret;
    }

    public static void setPretendAppMode(Context context, String packageName, int mode)
    {
        SharedPreferences preference= context.getSharedPreferences("PretendAppMode", Context.MODE_PRIVATE);
        if (null != preference)
        {
            SharedPreferences.Editor editor= preference.edit();
            editor.putInt(packageName, mode);
            editor.commit();
        }
    }

    public static String getFeedbackEmail(Context context)
    {
        String ret= "";
        SharedPreferences preference= context.getSharedPreferences("FeedbackEmail", Context.MODE_PRIVATE);
        if (null != preference)
        {
            ret= preference.getString("Email", "");
        }
        return ret;
    }

    public static boolean isCloseShow(Context context)
    {
        boolean ret= false;
        SharedPreferences preference= context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        if (null != preference)
        {
            ret= preference.getBoolean("IsCloseSHOW", false);
        }
        return ret;
    }

    public static void setCloseShow(Context context, boolean closeShow)
    {
        SharedPreferences preference = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        if (null != preference)
        {
            SharedPreferences.Editor editor = preference.edit();
            // apply() writes asynchronously, while most setters here use a blocking commit().
            editor.putBoolean("IsCloseSHOW", closeShow).apply();
        }
    }

    public static boolean isAlreadyGetGoogleAccount(Context context)
    {
        // A missing key reads as true, so every caller treats the account as already obtained
        // until a false value is written.
        boolean ret = true;
        SharedPreferences preference = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        if (null != preference)
        {
            ret = preference.getBoolean("alreadyGetGoogleAccount", true);
        }
        return ret;
    }

    public static void setAlreadyGetGoogleAccount(Context context, boolean isGet)
    {
        SharedPreferences preference= context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        if (null != preference)
        {
            SharedPreferences.Editor editor= preference.edit();
            editor.putBoolean("alreadyGetGoogleAccount", isGet).apply();
        }
    }

    public static boolean isFirstTimeAddDesktopIcon(Context context)
    {
        boolean ret= true;
        SharedPreferences preference= context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        if (null != preference)
        {
            ret= preference.getBoolean("firstTimeAddDesktopIcon", true);
        }
        return ret;
    }

    public static void setFirstTimeAddDesktopIcon(Context context, boolean isFirst)
    {
        SharedPreferences preference= context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        if (null != preference)
        {
            SharedPreferences.Editor editor= preference.edit();
            editor.putBoolean("firstTimeAddDesktopIcon", isFirst);
            editor.commit();
        }
    }

    /**
     * Unlike most getters here, this does not check for a null preferences object.
     */
    public static int getHomePageCount(Context context, String key)
    {
        int ret= 0;
        SharedPreferences preference= context.getSharedPreferences("homePageCount", Context.MODE_PRIVATE);
        ret= preference.getInt(key, 0);
        return ret;
    }

    /**
     * The Runnable's body is empty, and run() executes it on the calling thread rather than
     * starting a new one.
     */
    public static void runInBackground(final Context context)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
            }
        }).run();
    }

    /**
     * Status 1 means enabled, and a missing key also reads as 1.
     */
    public static boolean isSelfDefenceEnabled(Context context)
    {
        int defencestatus = context.getSharedPreferences("selfdefencestatus",
                Context.MODE_PRIVATE).getInt("defencestatus", 1);
        return 1 == defencestatus;
    }

    public static void setSelfDefenceEnabled(
            Context context, boolean protect) {
        SharedPreferences preferences = context.getSharedPreferences(
                "selfdefencestatus", Context.MODE_PRIVATE);
        preferences.edit()
                .putInt("defencestatus", protect ? 1 : 0)
                .apply();
    }

    public static void setHomePageCount(Context context, String key, int count)
    {
        SharedPreferences preference= context.getSharedPreferences("homePageCount", Context.MODE_PRIVATE);
        if (null != preference)
        {
            SharedPreferences.Editor editor= preference.edit();
            editor.putInt(key, count);
            editor.commit();
        }
    }

    /**
     * Shares the "homePageCount" file with the keyed counters, so setHomePageCount with key
     * "appPageCount" changes this value.
     */
    public static int getAppPageCount(Context context)
    {
        int ret= 0;
        SharedPreferences preference = context.getSharedPreferences("homePageCount", Context.MODE_PRIVATE);
        if (null != preference)
        {
            ret = preference.getInt("appPageCount", 0);
        }
        return ret;
    }

    public static boolean isFirstShowRecommend(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getBoolean("firstShowRecommend", false);
        } else {
            return false;
        }
    }

    public static void setFirstShowRecommend(Context context, boolean isFirst)
    {
        SharedPreferences sp = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("firstShowRecommend", isFirst);
            editor.commit();
        }
    }

    /**
     * Besides reading, this passes the stored name, which may be null, to ThemeSdk on every call.
     */
    public static String getCurrentThemePkgName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("lock",
                Context.MODE_PRIVATE);
        String themePkgName = preferences.getString("curThemePkgName", null);

        com.evsavel.advancedprotection.sdk.ThemeSdk.findProtectionPackage(context, themePkgName);

        return themePkgName;
    }

    /**
     * The name is written with apply() (asynchronous) before ThemeSdk is told, so the SDK gets the
     * value straight from the argument, not from disk.
     */
    public static void setCurrentThemePkgName(Context context, String themePkgName)
    {
        LockThemeManager.clearInstance();

        SharedPreferences preferences = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        preferences.edit()
                .putString("curThemePkgName", themePkgName)
                .apply();

        com.evsavel.advancedprotection.sdk.ThemeSdk.findProtectionPackage(context, themePkgName);

    }

    public static int getLockType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        return preferences.getInt("setlocktype", 0);
    }

    public static void setLockType(Context context, int lockType)
    {
        SharedPreferences preferences = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("setlocktype", lockType);
        editor.commit();
    }

    public static int getFirstShowCoverGuide(Context context)
    {
        SharedPreferences sharedPrefs= context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        int firstShow= null != sharedPrefs ? sharedPrefs.getInt("firstShowCoverGuide", 0) : 0;
        return firstShow;
    }

    public static void setFirstShowCoverGuide(Context context, int firstShow)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
        if (null != sharedPrefs)
        {
            SharedPreferences.Editor editor= sharedPrefs.edit();
            editor.putInt("firstShowCoverGuide", firstShow);
            editor.commit();
        }
        return;
    }

    public static long getInstallTime(Context context)
    {
        long ret= 0;
        SharedPreferences preference= context.getSharedPreferences("notice", Context.MODE_PRIVATE);
        if (null != preference)
        {
            ret= preference.getLong("installTime", 0);
        }
        return ret;
    }

    /**
     * If the package is not found the result is false. The meta-data key "EnableUnlockBlurredBK"
     * is read from this app's own manifest.
     */
    public static boolean isUnlockBlurredBackgroundEnabled(Context context)
    {
        boolean ret = false;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(SettingsStore.getAppPackage(context), PackageManager.GET_META_DATA);
            ret = appInfo.metaData.getBoolean("EnableUnlockBlurredBK");
        } catch (PackageManager.NameNotFoundException ex) {}
        return ret;
    }

    public static boolean isPhoneShow(Context context) {

        boolean phone_flag = false;
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs)
                phone_flag = sharedPrefs.getBoolean("isPhoneShow", false);
        }
        return phone_flag;
    }

    public static void setPhoneShow(Context context, boolean phone_flag) {
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("isPhoneShow", phone_flag);
                editor.commit();
            }
        }
    }

    public static long getReportContactTime(Context context) {
        long nTime = 0;
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs)
                nTime = sharedPrefs.getLong("isReportContact", 0);
        }
        return nTime;
    }

    public static void setReportContactTime(Context context, long nTime) {
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putLong("isReportContact", nTime);
                editor.commit();
            }
        }
    }

    public static long getReportImageTime(Context context) {
        long nTime = 0;
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("phone",
                    Context.MODE_PRIVATE);
            if (null != sharedPrefs)
                nTime = sharedPrefs.getLong("isReportImage", 0);
        }
        return nTime;
    }

    public static void setReportImageTime(Context context, long nTime) {
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putLong("isReportImage", nTime);
                editor.commit();
            }
        }
    }

    public static long getReportVideoTime(Context context) {
        long nTime = 0;
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("phone",
                    Context.MODE_PRIVATE);
            if (null != sharedPrefs)
                nTime = sharedPrefs.getLong("isReportVideo", 0);
        }
        return nTime;
    }

    public static void setReportVideoTime(Context context, long nTime) {
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putLong("isReportVideo", nTime);
                editor.commit();
            }
        }
    }

    public static int getTipOnce(Context context) {
        int isOnce = 0;
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs)
                isOnce = sharedPrefs.getInt("isTipOnce", 0);
        }
        return isOnce;
    }

    public static void setTipOnce(Context context, int isOnce) {
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("isTipOnce", isOnce);
                editor.apply();
            }
        }
    }

    public static int getNumberValue(Context context) {
        int number = 0;
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs)
                number = sharedPrefs.getInt("setnumbervalue", 0);
        }
        return number;
    }

    public static void setNumberValue(Context context, int number) {
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("setnumbervalue", number);
                editor.commit();
            }
        }
    }

    /**
     * Reads entries "pgksetvalue1" through "pgksetvalueN", where N is getNumberValue; with N = 0
     * the set is empty. A missing slot reads as "", so the set can hold one empty string, and
     * duplicate names collapse into one entry.
     */
    public static HashSet<String> getPackageSet(Context context) {
        HashSet<String> packageSet = new HashSet<String>();
        SharedPreferences sharedPrefs = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
        int number = SettingsStore.getNumberValue(context);
        // The loop starts at 1 and runs through number inclusive, matching the 1-based slots that
        // addPackage writes.
        for (int i = 1; i < (number + 1); i++) {
            String s = sharedPrefs.getString("pgksetvalue" + i, "");
            packageSet.add(s);
        }
        return packageSet;
    }

    /**
     * Appends at slot count + 1, e.g. count 3 writes "pgksetvalue4" and then stores 4. The name is
     * committed before the count, so a failure between the two leaves an extra slot that
     * getPackageSet does not read. Adding the same name twice uses two slots.
     */
    public static void addPackage(Context context, String packageName) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
        if (null != sharedPrefs) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            int numberValue = SettingsStore.getNumberValue(context) + 1;
            editor.putString("pgksetvalue" + numberValue, packageName);
            editor.commit();
            // This runs after the slot commit, so readers only see the new count once its slot has
            // been written.
            SettingsStore.setNumberValue(context, numberValue);
        }
    }

    public static int getUpdateStamp(Context context)
    {
        // -1 means no stamp has been stored yet, so it differs from any stored 0.
        return context.getSharedPreferences("phone", Context.MODE_PRIVATE).getInt("update_stamp", -1);
    }

    public static void setUpdateStamp(Context context, int stamp)
    {
        context.getSharedPreferences("phone", Context.MODE_PRIVATE).edit().putInt("update_stamp", stamp).apply();
    }

    public static void setEnterTime(Context context, long time) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
        if (null != sharedPrefs) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putLong("entertime", time);
            editor.commit();
        }
    }

    /**
     * If the key is missing the result is true, but a null context gives false.
     */
    public static boolean isCanChange(Context context) {
        boolean ischanged = false;
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs)
                ischanged = sharedPrefs.getBoolean("isCanChange", true);
        }
        return ischanged;
    }

    public static void setCanChange(Context context, boolean ischanged) {
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("isCanChange", ischanged);
                editor.commit();
            }
        }
    }

    public static boolean isPasswordSet(Context context)
    {
        boolean isPwd = false;
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("phone",
                    Context.MODE_PRIVATE);
            if (null != sharedPrefs)
                isPwd = sharedPrefs.getBoolean("isPwd", false);
        }
        return isPwd;
    }

    public static void setPasswordSet(Context context, boolean isPwd) {
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("isPwd", isPwd);
                editor.commit();
            }
        }
    }

    public static boolean isChanged(Context context) {
        boolean ischanged = false;
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs)
                ischanged = sharedPrefs.getBoolean("ischanged", false);
        }
        return ischanged;
    }

    public static void setChanged(Context context, boolean ischanged) {
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
            if (null != sharedPrefs) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("ischanged", ischanged);
                editor.commit();
            }
        }
    }
}
