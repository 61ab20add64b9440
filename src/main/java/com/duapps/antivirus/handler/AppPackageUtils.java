/*
 * Static helpers around Android packages: opening a store or web page for a URI string, reading
 * the label, version and optional icon from an APK file through PackageManager, looking up
 * installed apps through AppManager or PackageManager, and starting an uninstall screen. Lookups
 * turn a NameNotFoundException into null, false or a caller-given default instead of throwing.
 * Each intent launch either checks for a handler first or catches the failure, and falls back to a
 * toast; canHandleIntent is the shared test for whether any activity resolves an intent.
 */
package com.duapps.antivirus.handler;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.AppConfig;

import java.util.List;

public class AppPackageUtils {
    private static int flag = AppConfig.getFlag();

    /** 打开market */
    public static void openMarket(Context context, String packageName) {
        // packageName is parsed directly as the URI to view, so callers pass a full link rather
        // than a bare package id; setPackage limits the view to the com.android.vending app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.vending");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // If that app is absent or refuses the intent, the same URI is retried with no package
            // restriction so any browser can take it.
            openWebFallback(context, packageName);
        }
    }

    /** 打开网页 */
    private static void openWebFallback(Context context, String packageName) {
        // A null URI string cannot be opened at all, so only the network hint toast is shown.
        if (packageName == null) {
            Toast.makeText(context, context.getString(R.string.recommend_network_message), Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // Reached when no activity handles the unrestricted view either.
                Toast.makeText(context, context.getString(R.string.recommend_no_browser_play), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 获取已安装应用的包信息，如果包未安装则返回NULL */
    private static PackageInfo getInstalledPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // AppManager throws NameNotFoundException for a package that is not installed; it is
            // swallowed so the method returns null.
            packageInfo = AppManager.getInstalledApp(packageName).getPackageInfo();
        } catch (PackageManager.NameNotFoundException e) {}

        return packageInfo;
    }

    /**
     * 读取apk，通过PackageManager的getPackageArchiveInfo。
     * 
     * @param withImage true：读取图标；false：不读取图标，返回的icon为null。
     */
    private static AppInfo readApkInfo(Context context, String archiveFilePath, boolean withImage) {
        AppInfo appInfo = null;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 asks only for basic fields; a failure of any kind leaves info null, and the
            // method then returns null.
            info = packageManager.getPackageArchiveInfo(archiveFilePath, 0);
        } catch (Exception e) {}

        if (info != null) {
            ApplicationInfo appInfoFrmPkg = info.applicationInfo;
            // Archive info carries no installed path, so sourceDir and publicSourceDir are pointed
            // at the file itself; getApplicationLabel and getApplicationIcon load resources from
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                appInfoFrmPkg.sourceDir = archiveFilePath;
                appInfoFrmPkg.publicSourceDir = archiveFilePath;
            }

            appInfo = new AppInfo();
            appInfo.packageName = info.packageName;
            appInfo.versionName = info.versionName;
            appInfo.versionCode = info.versionCode;
            CharSequence appName = null;
            if (appInfoFrmPkg != null) {
                appName = packageManager.getApplicationLabel(appInfoFrmPkg);
            }

            // A missing label becomes an empty string, so appName is never null in a returned
            // AppInfo.
            if (appName != null) {
                appInfo.appName = appName.toString();
            } else {
                appInfo.appName = "";
            }

            // The icon stays null when withImage is false, which skips loading the drawable.
            if (withImage) {
                appInfo.icon = packageManager.getApplicationIcon(appInfoFrmPkg);
            }
        }

        return appInfo;
    }

    /** 读取文件的具体信息 */
    public static AppInfo getApkInfo(Context context, String archiveFilePath) {
        return readApkInfo(context, archiveFilePath, true);
    }

    /** 获取Apk文件信息，但是不加载图标。 */
    public static AppInfo getApkInfoWithoutIcon(Context context, String archiveFilePath) {
        return readApkInfo(context, archiveFilePath, false);
    }

    /** 获取已安装包的应用名，如果包没有安装返回null */
    public static String getAppName(String pkgName) {
        String appName = null;
        try {
            // A package that is not installed lands in the catch and yields null.
            appName = AppManager.getInstalledApp(pkgName).getLabel();
        } catch (PackageManager.NameNotFoundException e) { /*ignore it*/
        }
        return appName;
    }

    /**
     * 获取包是否安装
     * 
     * @return 如果包已经安装，返回true；否则返回false。
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean packageInstalled = false;

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Checked directly through PackageManager, unlike the AppManager-based lookups above;
            // any PackageInfo returned means the package is installed.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {}
        if (packageInfo != null) {
            packageInstalled = true;
        }

        return packageInstalled;
    }

    /**
     * 返回已安装的包的VersionCode，如果包没有安装，则返回默认值defaultVal。
     * 
     * @param defaultVal 如果包没有安装，则返回该值
     */
    public static int getVersionCode(Context context, String packageName, int defaultVal) {
        int versionCode = defaultVal;

        // Example: with defaultVal -1 and the package absent, getInstalledPackageInfo returns null
        // and -1 comes back unchanged.
        PackageInfo packageInfo = getInstalledPackageInfo(context, packageName);
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }

        return versionCode;
    }

    /**
     * 返回已安装的包的VersionName，如果包没有安装，则返回null。
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = null;

        PackageInfo packageInfo = getInstalledPackageInfo(context, packageName);
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        return versionName;
    }

    /**
     * 根据包名删除安装包
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void uninstallPackage(Context context, String packageName, boolean fromActivity) {
        // ACTION_UNINSTALL_PACKAGE is tried first; when no activity resolves it, the action is
        // swapped to ACTION_DELETE with the same package: URI.
        Uri packageUrl = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUrl);
        if (!canHandleIntent(context, intent)) {
            intent.setAction(Intent.ACTION_DELETE);
        }

        // Flags are set only when fromActivity is true, and setFlags replaces any flags already on
        // the intent.
        if (fromActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // This second check covers the case where ACTION_DELETE has no handler either.
        if (canHandleIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            // The toast is posted to the main looper so this method can be called from any thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    // The toast uses the application instance rather than the caller's context.
                    Toast.makeText(AntivirusApp.getInstance(),
                            AntivirusApp.getInstance().getString(R.string.uninstallerlist_intent_not_exist), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // Flags 0 applies no MATCH_DEFAULT_ONLY filter; a null or empty list means nothing can
        // handle the intent.
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        return resInfos != null && resInfos.size() > 0;
    }
}
