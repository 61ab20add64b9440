package com.lemon.sweetcandy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lemon.sweetcandy.cooperate.CooperateManager;
import com.lemon.sweetcandy.pull.PullScheduler;
import com.lemon.sweetcandy.util.AdIds;
import com.lemon.sweetcandy.util.AdSlotIds;
import com.lemon.sweetcandy.util.BatteryMonitor;
import com.lemon.sweetcandy.util.BatteryStatus;
import com.lemon.sweetcandy.util.DebugLog;

/**
 * The charging lock screen's start-up: the host sets the ad slots and the cloud switch; from then
 * on a plugged charger, or the screen coming on while charging, brings the lock screen up.
 */
public class TIOS {
    private static TIOS instance;
    private final Context context;
    private boolean armed;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()) || isCharging()) {
                showIfAllowed();
            }
        }
    };

    private TIOS(Context context) {
        this.context = context.getApplicationContext();
    }

    /** debug turns on the lock screen's logs. */
    public static void init(boolean debug) {
        DebugLog.DEBUG = debug;
        DebugLog.enabled = debug;
    }

    public static synchronized TIOS getInstance(Context context) {
        if (instance == null) {
            instance = new TIOS(context);
            AppContextHolder.getInstance(context);
            instance.arm();
        }
        return instance;
    }

    public void setAdSids(int lockScreenSid, int triggerSid) {
        AdIds.LOCKSCREEN_SID = lockScreenSid;
        AdSlotIds.lockScreenBuzz = lockScreenSid;
        AdIds.TRIGGER_SID = triggerSid;
    }

    /** The cloud's switch of the whole feature. */
    public void setEnabled(boolean enabled) {
        context.getSharedPreferences(CandyTimeStore.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("cloud_enabled", enabled).apply();
    }

    boolean isEnabled() {
        return context.getSharedPreferences(CandyTimeStore.PREFS, Context.MODE_PRIVATE).getBoolean("cloud_enabled", true);
    }

    /** Listens for the charger and the screen, and starts the six-hour config pull; once per process. */
    synchronized void arm() {
        if (armed) {
            return;
        }
        armed = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(receiver, filter);
        PullScheduler.getInstance(context).start();
    }

    private boolean isCharging() {
        BatteryStatus status = BatteryMonitor.getInstance(context).getStatus();
        return status != null && status.charging != 0;
    }

    /** Whether the lock screen should come up now: switched on here and in the cloud, and no newer sibling app shows it. */
    boolean shouldShow() {
        AppContextHolder holder = AppContextHolder.getInstance(context);
        return isEnabled() && holder.isStarted() && holder.isLockScreenEnabled()
                && !CooperateManager.shouldCooperate(context);
    }

    void showIfAllowed() {
        if (shouldShow() && SweetCandyContainer.current == null) {
            Intent intent = new Intent(context, SweetCandyContainer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
