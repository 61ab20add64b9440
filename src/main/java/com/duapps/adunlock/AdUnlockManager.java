package com.duapps.adunlock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.daldato.dxservice.core.StatsService;

import org.json.JSONObject;

import java.util.List;

/**
 * Ad-unlocked features: whether each is on, when it last ran, how often its card was shown
 * (at most {@link #MAX_SHOWS} times, never again once on), and the auto-kill work itself.
 */
public final class AdUnlockManager {
    public static final int MAX_SHOWS = 3;
    private static volatile Context appContext;

    private AdUnlockManager() {
    }

    private static SharedPreferences prefs(Context c) {
        if (c != null && appContext == null) {
            appContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
        Context ctx = c != null ? c : appContext;
        return ctx == null ? null : ctx.getSharedPreferences("ad_unlock", Context.MODE_PRIVATE);
    }

    static boolean isEnabled(AdUnlockState state) {
        SharedPreferences p = prefs(null);
        return p != null && p.getBoolean(state.key + "_on", false);
    }

    public static void setEnabled(Context c, AdUnlockState state, boolean on) {
        prefs(c).edit().putBoolean(state.key + "_on", on).apply();
    }

    /** Whether the unlock card may be shown on the page: not yet on, shown fewer than MAX_SHOWS times. */
    public static boolean canShow(Context c, Object page, boolean checkCount) {
        SharedPreferences p = prefs(c);
        if (p.getBoolean(AdUnlockState.AUTO_KILL_APP.key + "_on", false)) {
            return false;
        }
        return !checkCount || p.getInt(AdUnlockState.AUTO_KILL_APP.key + "_shows", 0) < MAX_SHOWS;
    }

    /** Whether the page's feature is unlocked (on). */
    public static boolean hasAdUnlock(Context c, Object page, boolean unused) {
        prefs(c);
        return AdUnlockState.AUTO_KILL_APP.isEnabled();
    }

    public static void markShown(Context c, AdUnlockState state) {
        SharedPreferences p = prefs(c);
        p.edit().putInt(state.key + "_shows", p.getInt(state.key + "_shows", 0) + 1).apply();
    }

    /** The veil (unlock) page of the card type is not to be shown again. */
    public static void hideVeilPage(Context c, Object cardType) {
        prefs(c).edit().putBoolean("veil_hidden_" + cardType, true).apply();
    }

    public static void saveLastRunTime(Context c, AdUnlockState state) {
        prefs(c).edit().putLong(state.key + "_run", System.currentTimeMillis()).apply();
    }

    public static long getLastRunTime(Context c, AdUnlockState state) {
        return prefs(c).getLong(state.key + "_run", 0);
    }

    public static void saveVersionCode(Context c, int vc) {
        prefs(c).edit().putInt("vc", vc).apply();
    }

    public static int getLastVersionCode(Context c) {
        return prefs(c).getInt("vc", 0);
    }

    /** After an app upgrade the show count starts again, so the card is offered anew. */
    public static void onVersionUpgrade(Context c) {
        prefs(c).edit().remove(AdUnlockState.AUTO_KILL_APP.key + "_shows").apply();
    }

    /** A newly installed package is not killed until it has been opened: it is noted as new. */
    public static void onPackageAdded(Context c, String pkg) {
        if (pkg != null) {
            prefs(c).edit().putLong("added_" + pkg, System.currentTimeMillis()).apply();
        }
    }

    /** Kills the background processes of the other non-system apps; returns how many. */
    public static int killBackgroundApps(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
        int killed = 0;
        for (int i = 0; procs != null && i < procs.size(); i++) {
            ActivityManager.RunningAppProcessInfo p = procs.get(i);
            for (String pkg : p.pkgList) {
                if (!pkg.equals(c.getPackageName()) && !isSystem(c, pkg)
                        && p.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    am.killBackgroundProcesses(pkg);
                    killed++;
                }
            }
        }
        return killed;
    }

    private static boolean isSystem(Context c, String pkg) {
        try {
            return (c.getPackageManager().getApplicationInfo(pkg, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            return true;
        }
    }

    public static void reportShow(Context c, AdUnlockState state, String src) {
        report(c, "show", state, src);
    }

    public static void reportEnableClick(Context c, AdUnlockState state, String src) {
        report(c, "enable", state, src);
    }

    private static void report(Context c, String action, AdUnlockState state, String src) {
        try {
            StatsService.getInstance(c).reportEvent("ad_unlock", 0,
                    new JSONObject().put("ac", action).put("st", state.key).put("src", src));
        } catch (Exception ignored) {
            // the event is dropped
        }
    }
}
