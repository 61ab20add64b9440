package com.lemon.sweetcandy.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the battery for its listeners: the battery broadcast is received while at least one
 * listener is registered, and each reading goes to all of them.
 */
public class BatteryMonitor {
    private static BatteryMonitor instance;
    private final Context context;
    private final CopyOnWriteArrayList<BatteryListener> listeners = new CopyOnWriteArrayList<BatteryListener>();
    private BatteryStatus status;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            status = BatteryStatus.from(intent);
            for (BatteryListener l : listeners) {
                l.onBatteryChanged(status);
            }
        }
    };

    private BatteryMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryMonitor(context);
        }
        return instance;
    }

    /** The latest reading, read from the sticky broadcast when none has arrived yet. */
    public BatteryStatus getStatus() {
        if (status == null) {
            Intent sticky = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                status = BatteryStatus.from(sticky);
            }
        }
        return status;
    }

    public synchronized void addListener(BatteryListener l) {
        if (listeners.addIfAbsent(l) && listeners.size() == 1) {
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    public synchronized void removeListener(BatteryListener l) {
        if (listeners.remove(l) && listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }

    public void register(BatteryListener l) {
        addListener(l);
    }

    public void unregister(BatteryListener l) {
        removeListener(l);
    }
}
