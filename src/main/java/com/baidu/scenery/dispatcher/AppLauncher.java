package com.baidu.scenery.dispatcher;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;

import java.util.List;

/**
 * Opens what a popup or landing page promotes: the app when it is installed, else its store page
 * with a referrer naming where the user came from (source) and the host's tag; or a plain URL.
 */
public class AppLauncher {
    /** Where the connected Wi-Fi names are kept (comma separated). */
    static final String PREFS = "scenery_dispatch";

    public static void launch(Context context, String pkg, String source, String tag) {
        launchOrDownload(context, pkg, source, tag);
    }

    public static void launchOrDownload(Context context, String pkg, String source, String tag) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            launchGooglePlay(context, pkg, source, tag);
        }
    }

    public static void openRecommendApp(Context context, String pkg, String source, String tag) {
        launchOrDownload(context, pkg, source, tag);
    }

    /** The store page of the package, in the store app if there is one, else on the web. */
    public static void launchGooglePlay(Context context, String pkg, String source, String tag) {
        String query = "id=" + pkg + "&referrer=" + Uri.encode("utm_source=" + source + "&utm_campaign=" + tag);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?" + query);
        }
    }

    public static void openMarket(Context context, String pkg, String source, String tag) {
        launchGooglePlay(context, pkg, source, tag);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser
        }
    }

    /** Whether this app itself is in front. */
    public static boolean isLaunched(Context context) {
        String[] top = foregroundPackages(context);
        if (top != null) {
            for (String pkg : top) {
                if (context.getPackageName().equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a home screen (launcher) is in front. */
    public static boolean isHomeOnTop(Context context) {
        String[] top = foregroundPackages(context);
        if (top == null) {
            return false;
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(home, 0);
        for (ResolveInfo info : launchers) {
            for (String pkg : top) {
                if (info.activityInfo != null && info.activityInfo.packageName.equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String[] foregroundPackages(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return p.pkgList;
                }
            }
        }
        return null;
    }

    /** A scene the cloud switched off is skipped. */
    public static boolean shouldSkip(Context context, String scene) {
        return !SceneryConfig.isEnabled(context, scene);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Adds the connected Wi-Fi's name to the names seen before. */
    public static void recordConnectedSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return;
        }
        // without the quotes, as NetworkChangeReceiver hands the name to the scene
        ssid = ssid.replace("\"", "");
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String list = prefs.getString("connected_ssids", "");
        for (String known : list.split(",")) {
            if (known.equals(ssid)) {
                return;
            }
        }
        prefs.edit().putString("connected_ssids", list.isEmpty() ? ssid : list + "," + ssid).apply();
    }
}
