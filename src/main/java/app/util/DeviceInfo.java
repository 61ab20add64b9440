/*
 * Provides static lookups of the running app's identity and the device's settings. Some lookups
 * use a context captured when the class loads, and others fetch the app context again. Many
 * lookups catch their errors and fall back to 0, false, an empty string or null. The Android ID is
 * cached after its first non-null read. The UUID stays stable across runs because it is copied
 * into the preference store the first time it is read or created.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public final class DeviceInfo {

    private static volatile String cachedAndroidId = null;
    /**
     * Set once when the class loads. getAndroidId, getLicense and getUuid fetch the app context
     * again instead of using this field.
     */
    private static Context context = RenreLixSdk.getAppContext();
    private static DeviceInfo instance = new DeviceInfo();

    private DeviceInfo() {
    }

    /**
     * Returns 0 when the package is missing or the lookup fails, so 0 means the install time is
     * unknown.
     */
    public static long getFirstInstallTime(final PackageManager packageManager, final String packageName) {
        long tempFirstInstallTime = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            tempFirstInstallTime = packageInfo.firstInstallTime;
        } catch (Exception e) {
        }

        return tempFirstInstallTime;
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which maps to false.
            PackageInfo info = pm.getPackageInfo(packageName, 8192);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId() {
        try {
            // A null result leaves the cache unset, so the next call tries again. Any non-null
            // value, even an empty one, is kept for the life of the process.
            if (cachedAndroidId == null) {
                cachedAndroidId = Settings.Secure.getString(RenreLixSdk.getAppContext().getContentResolver(), "android_id");
            }

            // An empty value comes back as "". If the lookup throws, the current cache is
            // returned, and it may still be null.
            if (TextUtils.isEmpty(cachedAndroidId)) {
                return "";
            }
        } catch (Exception e) {
        }
        return cachedAndroidId;
    }

    public static String getLicense() {
        String metaDtata = "";
        try {
            ApplicationInfo appInfo = RenreLixSdk.getAppContext().getPackageManager()
                    .getApplicationInfo(DeviceInfo.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the app_license entry from the manifest meta-data. Bundle.getString returns
            // null when the entry is absent.
            metaDtata = appInfo.metaData.getString("app_license");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return metaDtata;
    }

    public static String getLanguage() {
        String language = "";
        try {
            String country = context.getResources().getConfiguration().locale.getLanguage();
            // URL-encodes the locale's language code, so "en" stays "en". An encoding failure
            // leaves the result empty.
            language = URLEncoder.encode(country, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return language;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static int getVersionCode() {
        int pkgCode = 0;
        try {
            String pkgName = context.getPackageName();
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (null != pkgInfo) {
                pkgCode = pkgInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        return pkgCode;
    }

    public static String getUuid() {
        String cacheUuid = "";
        try {
            // The preference store is checked first. Only when it has no value is the separate
            // shared-preferences file read. That file's UUID, or a new random UUID if it is empty,
            // is then copied into the store, so later calls take the first branch.
            if (PreferenceStore.contains("renrelix_uuid_uuid")) {
                cacheUuid = PreferenceStore.getString("renrelix_uuid_uuid", "");
            } else {
                cacheUuid = RenreLixSdk.getAppContext().getSharedPreferences("renrelix_uuid", Context.MODE_PRIVATE).getString("uuid", null);
                if (TextUtils.isEmpty(cacheUuid)) {
                    cacheUuid = UUID.randomUUID().toString();
                    if (!TextUtils.isEmpty(cacheUuid)) {
                        PreferenceStore.putString("renrelix_uuid_uuid", cacheUuid);
                    }
                } else {
                    PreferenceStore.putString("renrelix_uuid_uuid", cacheUuid);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cacheUuid;
    }

    public static String getPackageName() {
        String packageName = null;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

}
