/*
 * Runs a periodic cycle by registering itself as a receiver for a package-scoped action and
 * posting that broadcast to itself every five minutes through SceneryHandler. Each tick dispatches
 * a memory-usage scene at once and a temperature scene 150 s later, then posts the next tick.
 * start either registers straight away or, when a restart time is stored, arms an AlarmManager
 * alarm whose broadcast NetworkChangeReceiver handles by clearing the time and calling start
 * again.
 */
package com.baidu.scenery.trigger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.dispatcher.SceneryHandler;
import com.baidu.scenery.helper.SceneryLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class PeriodTrigger extends BroadcastReceiver {

    public static final boolean DEBUG = SceneryLog.isEnabled();
    private static PeriodTrigger instance;
    /**
     * Static but set by initAction on the singleton; it stays null until getInstance has run once.
     */
    private static String periodAction;

    /**
     * Double-checked lazy creation. The instance binds to SceneryConfig.getContext, so that
     * context must be available before the first call.
     */
    public static PeriodTrigger getInstance() {
        if (instance == null) {
            synchronized (PeriodTrigger.class) {
                if (instance == null) {
                    instance = new PeriodTrigger();
                    instance.initAction(SceneryConfig.getContext());
                }
            }
        }
        return instance;
    }

    Context context;
    private AtomicBoolean registered = new AtomicBoolean(false);

    private void initAction(Context context) {
        // Holds the application context so the long-lived singleton does not retain an Activity or
        // Service.
        this.context = context.getApplicationContext();
        periodAction = context.getPackageName() + "_shell_dl_action_periodtask";
    }

    /**
     * Registers before posting the first broadcast so the receiver is in place when it fires five
     * minutes later.
     */
    public synchronized void register() {
        IntentFilter filter = new IntentFilter(periodAction);
        context.registerReceiver(this, filter);
        scheduleBroadcast(periodAction, DateUtils.MINUTE_IN_MILLIS * 5);
        registered.set(true);
    }

    public synchronized void unregister() {
        // getAndSet lets only the first call after a register unregister the receiver. A broadcast
        // already posted is still sent, but this receiver no longer gets it, so the cycle stops.
        if (registered.getAndSet(false)) {
            context.unregisterReceiver(this);
        }
    }

    private void scheduleBroadcast(final String action, final long delay) {
        final Intent intent = new Intent();
        intent.setAction(action);
        // The delay runs on SceneryHandler rather than AlarmManager, so the cycle lasts only as
        // long as the process and its handler.
        SceneryHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        }, delay);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DEBUG) {
            SceneryLog.debug("scenery", "Period Task, OnReceive action: " + action);
        }
        // Other actions, including the restart action, are logged but otherwise ignored here.
        if (TextUtils.equals(action, periodAction)) {
            runPeriodicTasks();
        }
    }

    private void runPeriodicTasks() {
        Bundle memoryExtra = new Bundle();
        SceneryHandler.getInstance().dispatchScene("scenery_memoryusage", memoryExtra);
        // 150,000 ms is 2.5 minutes, so the temperature scene lands halfway between two
        // five-minute ticks.
        SceneryHandler.getInstance().dispatchSceneDelayed("scenery_phonetemperture", new Bundle(), 150000L);
        // Re-posting from inside each tick is what keeps the cycle going.
        scheduleBroadcast(periodAction, DateUtils.MINUTE_IN_MILLIS * 5);
    }

    public static void start(Context context) {
        long restartTime = DispatchHelper.getRestartTime(context);
        // A positive stored time means a restart is pending, so only the alarm is re-armed and the
        // receiver stays unregistered until that alarm fires.
        if (restartTime > 0) {
            scheduleRestart(context, restartTime);
        } else {
            PeriodTrigger.getInstance().register();
        }
    }

    public static void scheduleRestart(Context context, long when) {
        String target = context.getPackageName() + "_action_scene_periodtask_restart";
        Intent intent = new Intent(target);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
        // cancel removes any earlier alarm and only one restart is ever pending.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
        alarmManager.set(AlarmManager.RTC_WAKEUP, when, pi);
        if (DEBUG) {
            SceneryLog.debug("scenery", "周期性检测任务将重启于 = " + DateUtils.getRelativeTimeSpanString(context, when));
        }
        // Storing the time makes later calls to start take the alarm branch until the restart
        // handler resets it to 0.
        DispatchHelper.setRestartTime(context, when);
    }
}
