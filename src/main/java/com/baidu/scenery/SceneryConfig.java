package com.baidu.scenery;

import android.content.Context;

import com.baidu.scenery.util.DebugLog;
import com.baidu.usertype.UserTypeProvider;

/**
 * The scenery SDK's configuration: the host fills one in (app id, environment, ad slot, user
 * type) and the SDK's classes read it through the static getters. The config made last is the one
 * in force. Per-scene switches come from the cloud into the preferences file "scenery_config".
 */
public class SceneryConfig {
    /** The application context, also set by CheckedSceneryConfig.isValid. */
    public static Context context;
    private static SceneryConfig current;

    public final String appId;
    public boolean appLockRequired = false;
    public String env = "prod";
    public int sid = 0;
    public UserTypeProvider userTypeProvider;

    public SceneryConfig(Context context, String appId) {
        SceneryConfig.context = context.getApplicationContext();
        this.appId = appId;
        current = this;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /** The ad slot of the popups; 0 until a host has configured one. */
    public static int getSid() {
        return current == null ? 0 : current.sid;
    }

    /** The tag that launches from the popups carry (for example as the store referrer). */
    public static String getLaunchTag() {
        return "scenery_" + getSid();
    }

    public static String getLaunchConfig() {
        return getLaunchTag();
    }

    /** Whether the cloud lets this scene show its ad; on unless switched off. */
    public static boolean isEnabled(Context ctx, String scene) {
        return ctx.getSharedPreferences("scenery_config", Context.MODE_PRIVATE).getBoolean(scene, true);
    }

    public static boolean isDebug() {
        return DebugLog.isDebug();
    }

    /** Whether popups may show animated (GIF) ads. */
    public static boolean getGifSwitch() {
        return context != null && context.getSharedPreferences("scenery_config", Context.MODE_PRIVATE)
                .getBoolean("gif_switch", true);
    }
}
