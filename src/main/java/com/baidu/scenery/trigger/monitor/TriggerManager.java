/*
 * Lazily created singleton that samples CPU statistics and sends them to weakly held listeners.
 * init must run before buildResult or notifyListeners, because it creates the CPU provider, a
 * handler on the main looper, the notifier and dispatcher runnables, and the listener list.
 * buildResult refreshes the provider, stores the two readings in fields and packs them with the
 * CPU temperature into a TriggerResult; notifyListeners later reads those same fields on the main
 * thread. The static flushItems kills the process for each entry's label and then blocks its
 * caller.
 */
package com.baidu.scenery.trigger.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.helper.ProcessKiller;
import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.logic.cpu.api.CpuUsage;
import com.duapps.scene.MemoryUsage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TriggerManager implements Trigger {

    public static TriggerManager instance = null;
    public boolean initialized;
    /**
     * Weak references let registered listeners be garbage collected; the list is null until init
     * and serves as the lock for every iteration.
     */
    ArrayList<WeakReference<TriggerListener>> listeners;
    Handler handler;
    private CpuUsage statsProvider;
    private double primaryValue = 0, secondaryValue = 0;

    private PendingNotifier notifier;
    private ResultDispatcher dispatcher;
    boolean notifying = false;

    public static TriggerManager getInstance() {
        if (instance == null) {
            synchronized (TriggerManager.class) {
                if (instance == null) {
                    instance = new TriggerManager();
                }
            }
        }

        return instance;
    }

    // Kill background process in the same thread
    public static void flushItems(Context context, List<TriggerEntry> items) {
        for (TriggerEntry item : items) {
            ProcessKiller.killProcess(context, item.label);
        }
        // Blocks the calling thread for 500 ms after all kills have been issued.
        SystemClock.sleep(500);
    }

    // Only access by ResultDispatcher Thread
    public TriggerResult buildResult() {
        // isEnabled returns false, so the result's primaryOnly flag is false and getCount sums
        // both readings.
        boolean primaryOnly = isEnabled();

        statsProvider.refresh();
        secondaryValue = statsProvider.getPercent();
        primaryValue = statsProvider.getUsage();

        List<TriggerEntry> items = Collections.emptyList();

        TriggerResult result = new TriggerResult(primaryValue, secondaryValue, primaryOnly, items);
        result.temperature = MemoryUsage.getCpuTemperature();
        return result;
    }

    public boolean isEnabled() {
        return false;
    }

    public void init() {
        statsProvider = (CpuUsage)AccelerateCore.getLogicFactory().createInstance(CpuUsage.class);
        Context context = SceneryConfig.getContext();
        this.handler = new Handler(context.getMainLooper());
        this.notifier = new PendingNotifier(this);
        this.dispatcher = new ResultDispatcher(this, true);
        this.listeners = new ArrayList<WeakReference<TriggerListener>>();
        initialized = true;
    }

    final void notifyListeners() {
        synchronized (this.listeners) {
            for (WeakReference<TriggerListener> each : this.listeners) {
                TriggerListener listener = each.get();
                if (listener != null) {
                    listener.onValueChanged(secondaryValue, primaryValue);
                }
            }
            return;
        }
    }
}
