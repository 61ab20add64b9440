package com.lemon.sweetcandy;

import android.content.Context;
import android.content.SharedPreferences;

import com.lemon.sweetcandy.cooperate.CooperateManager;
import com.lemon.sweetcandy.notification.LocalNotificationManager;

/**
 * The lock screen's application context and its user switches: started (the feature armed by the
 * user), the lock screen itself, and the notification block (take-over).
 */
public class AppContextHolder {
    private static AppContextHolder instance;
    private static Context appContext;
    private final SharedPreferences prefs;
    private AdStrategy adStrategy = AdStrategy.AD_STRATEGY_CLICK;

    private AppContextHolder(Context context) {
        prefs = context.getSharedPreferences(CandyTimeStore.PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppContextHolder getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext();
            instance = new AppContextHolder(appContext);
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    /** True when a newer sibling app already shows the charging lock screen, so this one need not. */
    public boolean isSupported() {
        return CooperateManager.shouldCooperate(appContext);
    }

    public boolean isStarted() {
        return prefs.getBoolean("started", false);
    }

    /** Arms the feature; the first arming stamps the time that sibling apps compare. */
    public void setStarted(boolean started) {
        CandyTimeStore store = CandyTimeStore.getInstance(appContext);
        if (started && store.getCandyTimeStamp() == 0) {
            long now = System.currentTimeMillis();
            store.setCandyTimeStamp(now);
            store.setOpenTime(now);
        }
        prefs.edit().putBoolean("started", started).apply();
        if (started) {
            TIOS.getInstance(appContext);
        }
    }

    public boolean isLockScreenEnabled() {
        return prefs.getBoolean("lock_screen_enabled", true);
    }

    public void setLockScreenEnabled(boolean enabled) {
        prefs.edit().putBoolean("lock_screen_enabled", enabled).apply();
    }

    public static boolean isNoticeBlockEnabled(Context context) {
        return LocalNotificationManager.isTakeOverEnabled(context);
    }

    public static void setNoticeBlockEnabled(Context context, boolean enabled) {
        LocalNotificationManager.setTakeOver(context, enabled);
    }

    /** The notice block is offered only where notification access exists. */
    public static boolean isNoticeBlockOutlineEnabled(Context context) {
        return LocalNotificationManager.isSettingsAvailable(context);
    }

    public void setAdStrategy(AdStrategy strategy) {
        adStrategy = strategy;
    }

    public AdStrategy getAdStrategy() {
        return adStrategy;
    }

    public ScanMessageHandler getScanMessageHandler() {
        return new ScanMessageHandler();
    }

    /** The host's periodic alarm: a restarted process listens for the charger again. */
    public static void onAlarm(Context context) {
        if (getInstance(context).isStarted()) {
            TIOS.getInstance(context);
        }
    }
}
