package com.duapps.screensaver;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.daldato.dxservice.core.StatsService;

import org.json.JSONObject;

/**
 * The charging screen saver's start-up: it listens for its cloud config, notes the first install
 * time, and tells where the user came from by the install referrer
 * ("utm_source=..&channel=.." style).
 */
public final class ScreenSaverManager {
    private static ScreenSaverManager instance;
    private final Context context;

    private ScreenSaverManager(Context context) {
        this.context = context;
    }

    public static synchronized ScreenSaverManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ScreenSaverManager(app != null ? app : context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("screen_saver_manager", Context.MODE_PRIVATE);
    }

    public void start() {
        checkFirstInstallTime();
        ScreenSaverPrefs.getInstance(context).registerNotifyListener();
    }

    /** Keeps the first install time once. */
    public void checkFirstInstallTime() {
        if (!prefs().contains("first_install_time")) {
            long t;
            try {
                t = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (Exception e) {
                t = System.currentTimeMillis();
            }
            prefs().edit().putLong("first_install_time", t).apply();
        }
    }

    private String referrerParam(String name) {
        String ref = ScreenSaverPrefs.getInstance(context).getInstallReferrer();
        if (TextUtils.isEmpty(ref)) {
            return null;
        }
        return Uri.parse("http://r/?" + ref).getQueryParameter(name);
    }

    /** The referrer's utm_source, or "organic" without one. */
    public String getUserSource() {
        String source = referrerParam("utm_source");
        return TextUtils.isEmpty(source) ? "organic" : source;
    }

    /** The referrer's channel, or "" without one. */
    public String getChannelId() {
        String channel = referrerParam("channel");
        return channel == null ? "" : channel;
    }

    /** Reports whether the screen saver was ever opened, with the user's source. */
    public void reportOpenState() {
        try {
            StatsService.getInstance(context).reportEvent("screensaver", 0, new JSONObject()
                    .put("opened", ScreenSaverPrefs.getInstance(context).isHaveOpenedScreenSaver())
                    .put("src", getUserSource()));
        } catch (Exception ignored) {
            // the event is dropped
        }
    }
}
