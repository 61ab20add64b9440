/*
 * Runs background scene detection as one shared instance that all callers reach through
 * getInstance. init rebuilds the available scenes and then takes one of two paths. If another
 * package owns the scenes, it copies that owner's stored state and drops its notifications.
 * Otherwise it registers the receivers, either re-arms a stored restart alarm or schedules the
 * periodic tasks, and starts CPU sampling. Showing a notification calls recordScene, whose
 * scheduleCheck(true) pauses checking until a wake-up alarm brings control back through
 * sceneReceiver to onRestart. All work posted here runs on the single SceneBgThread, and every
 * method shares sceneMap, currentHandler, cpuCheckCount and the two action strings.
 */
package com.duapps.scene;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.duapps.utils.DebugLog;
import com.duapps.utils.ReportManager;
import com.duapps.scene.memory.BatteryLowScene;
import com.duapps.scene.memory.BatterySharpDecScene;
import com.duapps.scene.memory.BgCpuOverloadScene;
import com.duapps.scene.memory.CpuCoolerScene;
import com.duapps.scene.memory.MemoryOverloadScene;
import com.duapps.scene.memory.NetFrequentScene;
import com.duapps.scene.memory.SceneBase;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 场景化处理逻辑
 */
public class SceneProcessor {
    static final boolean DEBUG = DebugLog.isDebug();
    private static SceneProcessor instance;

    /**
     * The constructor dereferences this, so SceneSdk.getContext() must return a non-null context
     * before getInstance is first called.
     */
    Context context = SceneSdk.getContext();

    /**
     * 当前场景owner
     */
    private String owner = "";

    /**
     * Keyed by SceneEventType.code and filled in the order initScenes adds scenes; initScenes and
     * getScene synchronize on this instance while rebuilding or reading it.
     */
    private final Map<String, SceneBase> sceneMap = new LinkedHashMap<String, SceneBase>();
    private NotificationManager notificationManager;
    /**
     * Both action strings stay null until the constructor builds them from the package name, and
     * sceneReceiver compares incoming actions against them.
     */
    public static String restartAction;
    public static String cpuTaskAction;

    /**
     * Tracks batteryReceiver only; reset clears it with getAndSet so it unregisters that receiver
     * at most once.
     */
    private AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    /**
     * Tracks sceneReceiver, which reset leaves registered.
     */
    private AtomicBoolean sceneReceiverRegistered = new AtomicBoolean(false);

    /**
     * Handles the three actions init registers: the restart alarm, the CPU confirmation alarm and
     * the notification-delete action.
     */
    BroadcastReceiver sceneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SceneProcessor.restartAction.equals(action)) {
                onRestart();
            } else if (SceneProcessor.cpuTaskAction.equals(action)) {
                // A cpu-task alarm continues the current confirmation round, so the
                // consecutive-high counter keeps its value for the next sample.
                currentHandler.post(cpuCheckTask);
            } else {
                // The only other action in the filter is duscene.action_noti_delete, so this
                // branch handles it.
                NotifyHelper.onSlide();
            }
        }
    };

    /*CPU高占用连续检测次数*/
    int cpuCheckCount = 0;

    /*电量变化监听*/
    private BatteryInfoReceiver batteryReceiver;
    /**
     * bgHandler and cpuHandler share one looper, so their tasks run one at a time. They are
     * separate so that reset can clear cpuHandler's posts and scheduleCheck can clear bgHandler's,
     * each without touching the other.
     */
    private Handler bgHandler;
    private Handler cpuHandler;
    /*场景化-工作线程间对应的Handler*/
    Handler currentHandler;

    private SceneProcessor() {
        restartAction = context.getPackageName() + ".duscene.action_scene_task_restart";
        cpuTaskAction = context.getPackageName() + ".duscene.action.cputask";
        notificationManager = (NotificationManager) context.getSystemService(Context.
                NOTIFICATION_SERVICE);
        // The thread is started once and lives as long as the singleton; post, postDelayed and
        // currentHandler all run their tasks on it.
        HandlerThread thread = new HandlerThread("SceneBgThread");
        thread.start();
        bgHandler = new Handler(thread.getLooper());
        cpuHandler = new Handler(thread.getLooper());
    }

    /**
     * Rebuilds the map from scratch on each call. Each of the six scenes is added only when scenes
     * are enabled and its isAvailable check passes, so a scene can drop out on a later call.
     */
    public synchronized void initScenes() {
        if (DEBUG) {
            DebugLog.log("DuScene", "\u573a\u666f\u5316Processor \u521d\u59cb\u5316\u6784\u5efa\u5f00\u59cb");
        }
        sceneMap.clear();
        Context context = this.context;
        if (SceneManager.isSceneEnabled(context)) {
            SceneBase batteryLow = new BatteryLowScene();
            if (batteryLow.isAvailable(context)) {
                sceneMap.put(SceneEventType.BATTERY_LOW.code, batteryLow);
            }
            SceneBase batterySharpDec = new BatterySharpDecScene();
            if (batterySharpDec.isAvailable(context)) {
                sceneMap.put(SceneEventType.BATTERY_SHARPDEC.code, batterySharpDec);
            }
            SceneBase netFrequent = new NetFrequentScene();
            if (netFrequent.isAvailable(context)) {
                sceneMap.put(SceneEventType.NET_FREQUEN.code, netFrequent);
            }
            SceneBase bgCpuOverload = new BgCpuOverloadScene();
            if (bgCpuOverload.isAvailable(context)) {
                sceneMap.put(SceneEventType.BG_CPU_OVERLOAD.code, bgCpuOverload);
            }
            SceneBase memoryOverload = new MemoryOverloadScene();
            if (memoryOverload.isAvailable(context)) {
                sceneMap.put(SceneEventType.BG_MEM_OVERLOAD.code, memoryOverload);
            }
            SceneBase cpuCooler = new CpuCoolerScene();
            if (cpuCooler.isAvailable(context)) {
                sceneMap.put(SceneEventType.CPU_COOLER.code, cpuCooler);
            }
        }
        // Stores true only when at least one scene was added; with scenes disabled the map stays
        // empty and false is stored.
        ScenePrefs.setValid(this.context, !sceneMap.isEmpty());
    }

    /**
     * Returns null for any type the last initScenes did not add, which trigger treats as an
     * inactive scene.
     */
    public synchronized SceneBase getScene(SceneEventType type) {
        return sceneMap.get(type.code);
    }

    /**
     * 初始化场景
     */
    public void init(Context c) {
        if (DEBUG) {
            DebugLog.log("DuScene", "\u573a\u666f\u5316\u540e\u53f0\u903b\u8f91\u521d\u59cb\u5316\u5f00\u59cb");
        }
        initScenes();
        String owner = SceneHelper.getOwnerPackage(c);
        // The non-owner path is taken only when apps are mutually exclusive and the stored owner
        // is another package; not-mutex or self-owned both fall through to the owner path.
        if (SceneManager.isAppsMutex(c) && !TextUtils.equals(owner, c.getPackageName())) {
            if (DEBUG) {
                DebugLog.log("DuScene", "\u81ea\u8eab\u4e0d\u662f\u573a\u666f\u5316Owner(" + owner + "),\u8fdb\u884c\u6570\u636e\u540c\u6b65");
            }
            // With an empty owner this branch does nothing more: no sync, no receivers, no alarms
            // and no CPU sampling.
            if (!TextUtils.isEmpty(owner)) {
                final String f_owner = owner;
                //如果自身不是Owner进行同步
                post(new Runnable() {
                    // Runs on SceneBgThread: copies the owner's stored state into this package's
                    // slot, then removes five scene notifications, leaving CPU_COOLER out.
                    @Override
                    public void run() {
                        if (DebugLog.isDebug()) {
                            DebugLog.log("DuScene", "测试同步操作....owner=" + f_owner);
                        }
                        //进行同步数据
                        SceneProcessor.getInstance().syncOwner(f_owner);
                        //进行通知栏场景移除
                        NotifyHelper.cancelNotification(null, new SceneEventType[]{SceneEventType.BATTERY_LOW,
                                SceneEventType.BATTERY_SHARPDEC, SceneEventType.BG_CPU_OVERLOAD,
                                SceneEventType.BG_MEM_OVERLOAD,
                                SceneEventType.NET_FREQUEN});
                    }
                });
            }
        } else {
            IntentFilter ft = new IntentFilter();
            ft.addAction("duscene.action_noti_delete");
            ft.addAction(restartAction);
            ft.addAction(cpuTaskAction);

            // The owner path registers sceneReceiver and batteryReceiver; receiverRegistered
            // records this so reset() unregisters batteryReceiver at most once.
            // A repeated init first drops the receivers that the last one registered.
            if (sceneReceiverRegistered.getAndSet(true)) {
                unregister(sceneReceiver);
            }
            context.registerReceiver(sceneReceiver, ft);

            if (null != batteryReceiver && receiverRegistered.getAndSet(false)) {
                unregister(batteryReceiver);
            }
            // Each init creates a new receiver instance, so the previous one must already be
            // unregistered above.
            this.batteryReceiver = new BatteryInfoReceiver();
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(batteryReceiver, batteryFilter);
            receiverRegistered.set(true);
            // A non-zero stored time means scheduleCheck(true) paused checking. Setting the alarm
            // again lets that pause end even if the earlier alarm was lost, for example across a
            // reboot.
            long sceneRestartTime = ScenePrefs.getSceneRestartTime(context);
            if (sceneRestartTime != 0) {
                Intent intent = new Intent(restartAction);
                // Request code 0 and the same action match the PendingIntent built in
                // scheduleCheck, so cancel followed by set replaces the earlier restart alarm
                // rather than adding a second one.
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                mgr.cancel(pi);
                mgr.set(AlarmManager.RTC_WAKEUP, sceneRestartTime, pi);
                if (DEBUG) {
                    DebugLog.log("DuScene", "\u521d\u59cb\u5316\uff0c\u68c0\u67e5\u91cd\u65b0\u8bbe\u7f6e\u573a\u666f\u5316\u68c0\u67e5\u673a\u5236\u91cd\u542f\u65f6\u95f4\u4e8e " + DateUtils.getRelativeTimeSpanString
                            (context, sceneRestartTime));
                }
            } else {
                // With no pause pending, the screen-switch and period tasks are scheduled at once.
                stopTasks();
            }
            scheduleCpuCheck();
        }

    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * swallowing it lets repeated init calls go on.
     */
    private void unregister(BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // no longer registered
        }
    }

    /**
     * 重置
     */
    public void reset() {
        if (DEBUG) {
            DebugLog.log("DuScene", "\u914d\u7f6e\u53d1\u751f\u53d8\u5316\uff0c\u91cd\u65b0\u521d\u59cb\u5316");
        }
        String owner = SceneHelper.getOwnerPackage(context);

        initScenes();

        // Only acts when this package is the owner or no owner is stored; otherwise reset only
        // rebuilds the scene map.
        if ((TextUtils.isEmpty(owner) || (TextUtils.equals(owner, context.getPackageName())))) {

            if (null != batteryReceiver) {
                if (receiverRegistered.getAndSet(false)) {
                    context.unregisterReceiver(batteryReceiver);
                }
            }
            // Drops pending CPU samples and delayed restarts posted to cpuHandler.
            // scheduleCheck(false) then clears bgHandler and cancels the period and screen tasks
            // without arming a restart alarm.
            cpuHandler.removeCallbacksAndMessages(null);
            scheduleCheck(false);
            // The owner extra may be an empty string when no owner is stored.
            Intent intent = new Intent("duscene.action.reset");
            intent.putExtra("owner", owner);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 切换owner即数据同步
     *
     * @param curOwner 切换到的owner
     */
    public void onOwnerChanged(String curOwner) {
        /*再次初始化*/
        init(context);

        // Read after init, so it reflects the owner stored now. Notifications are removed only
        // when the requested owner is this package but the stored owner is not.
        String localOwner = SceneHelper.getOwnerPackage(context);
        String curPkg = context.getPackageName();
        if (TextUtils.equals(curPkg, curOwner) && !TextUtils.equals(curPkg, localOwner)) {
            //如果切换的owner是当前进程
            if (DEBUG) {
                DebugLog.log("DuScene", "\u573a\u666f\u5316Ower\u5207\u6362\u5230\uff1a" + localOwner + ",\u79fb\u9664\u539f\u6709\u901a\u77e5\u680f");
            }
            //进行通知栏场景移除
            cancelNotification();
            // Also removes id 1027, the repeated-type notification that cancelNotification leaves
            // in place.
            notificationManager.cancel("DuScene", 1027);
        }
    }

    /**
     * 进行数据同步
     */
    public void syncOwner(final String pkg) {

        if (DEBUG) {
            DebugLog.log("DuScene", "\u5f00\u59cb\u540c\u6b65\u573a\u666fOwner(" + pkg + ")......");
        }

        // The state stored under pkg replaces this package's own stored state entirely.
        SceneState state = ScenePrefs.loadSceneState(context, pkg);

        ScenePrefs.saveSceneState(context, context.getPackageName(), state);

        if (DEBUG) {
            DebugLog.log("DuScene", "\u540c\u6b65\u7ed3\u679c\uff1a" + ScenePrefs.loadSceneState(context, context.getPackageName()));
        }
    }

    /**
     * Schedules the screen-switch and period tasks, which resumes periodic scene checking.
     */
    private void stopTasks() {
        SceneScreenSwitch.getInstance().schedule();
        ScenePeriodTask.getInstance().schedule();
    }

    /*检查机制重启*/
    final void onRestart() {
        // Clearing the stored time first lets hasScenes return true again and stops init from
        // re-arming the restart alarm.
        ScenePrefs.setSceneRestartTime(context, 0);
        stopTasks();
        if (DEBUG) {
            DebugLog.log("DuScene", "\u573a\u666f\u5316\u68c0\u6d4b\u91cd\u542f\u5b8c\u6210 ");
        }
    }

    /**
     * 设置下次检查执行时间
     *
     * @param result 是否重新设置排期
     */
    public void scheduleCheck(boolean result) {
        // Removes every pending bgHandler task, including posted syncs and, when bgHandler is
        // currentHandler, the CPU sample loop and the delayed onRestart. So result=false stops
        // checking with no resume alarm.
        bgHandler.removeCallbacksAndMessages(null);
        //取消任务排期
        ScenePeriodTask.getInstance().cancel();

        SceneScreenSwitch.getInstance().cancel();

        //重设排期
        if (result) {
            GeneralConfig config = SceneManager.getGeneralConfig(context);
            // Read in hours and multiplied by hourMillis below.
            long interval = config.interval;
            long restartTime;
            //单小时毫秒数
            long hourMillis = 1000 * 60 * 60;

            Calendar calendar = Calendar.getInstance();
            int notiTodayCount = ScenePrefs.getNotiShowCount(context);
            int maxCount = config.maxShow;
            long curTime = System.currentTimeMillis();
            // Example: with maxShow 3 and three shows already counted at 22:30, the restart lands
            // at 23:30 the next day. With fewer shows and interval 4, it is 4 × 3,600,000 =
            // 14,400,000 ms from now. A maxShow of 0 or less always takes the next-day branch.
            if (notiTodayCount >= maxCount) {
                //移动到第二天+1h
                calendar.setTimeInMillis(curTime);
                calendar.add(Calendar.DATE, 1);
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                restartTime = calendar.getTimeInMillis();
            } else {
                //正常排期
                restartTime = curTime + interval * hourMillis;
            }
            Intent intent = new Intent(restartAction);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            mgr.cancel(pi);
            mgr.set(AlarmManager.RTC_WAKEUP, restartTime, pi);
            // Persisting the time lets a later init re-arm the alarm, and it keeps hasScenes false
            // until onRestart clears it.
            ScenePrefs.setSceneRestartTime(context, restartTime);
            if (DEBUG) {
                calendar.setTimeInMillis(restartTime);
                DebugLog.log("DuScene", "\u6ce8\u610f\uff0c\u573a\u666f\u5316\u68c0\u67e5\u673a\u5236\u505c\u6b62\uff0c\u5c06\u4f1a\u91cd\u542f\u4e8e "
                        + DateUtils.getRelativeTimeSpanString(context, restartTime));
            }
        }
    }

    /*通过单例，new出来实例*/
    public static SceneProcessor getInstance() {
        // Creates the instance only on the first call. The constructor starts the background
        // thread but registers no receivers; init does that.
        if (null == instance) {
            synchronized (SceneProcessor.class) {
                if (null == instance) {
                    instance = new SceneProcessor();
                }
            }
        }
        return instance;
    }

    /**
     * 场景化触发---》通知栏展示场景化
     *
     * @param type   场景类型
     * @param notify 通知栏消息
     */
    public void showNotification(SceneEventType type, Notification notify) {
        // A type equal to the stored current type posts under id 1027 and leaves 1024 alone. A
        // different type first clears 1024 and the stored type, then posts under 1024. recordScene
        // runs in both cases.
        SceneEventType old = SceneHelper.getCurrentSceneType(context);
        DebugLog.log("DuScene", "showSceneNotification");
        if (type == old) {
            notificationManager.notify("DuScene", 1027,
                    notify);
        } else {
            //类型不同取消当前通知
            cancelNotification();
            notificationManager.notify("DuScene", 1024,
                    notify);
        }
        recordScene(type);
    }

    /**
     * 记录场景提示相关数据
     */
    public void recordScene(SceneEventType type) {
        long curTime = System.currentTimeMillis();
        Context c = this.context;
        ScenePrefs.setLastSceneShow(c, type, curTime);

        // A_PLUS scenes are only timestamped, reported and broadcast. They neither count toward
        // maxShow nor set the stored type nor pause checking.
        if (ScenePriority.A_PLUS != type.priority) {
            ScenePrefs.setLastNotiShow(c, curTime);
            // This count feeds the maxShow test in scheduleCheck(true) just below. Example: with
            // maxShow 3, the third show pushes the restart to the next day.
            ScenePrefs.setNotiShowCount(c, ScenePrefs.getNotiShowCount(c) + 1);
            ScenePrefs.setCurShowType(c, type);
            //任务排期
            scheduleCheck(true);
            // NET_FREQUEN keeps the in-memory owner; every other non-A_PLUS type clears it to an
            // empty string.
            if (SceneEventType.NET_FREQUEN != type) {
                //其他类型场景，清空owner
                setOwner("");
            }
        }

        //场景化提示---》记录展示，刷新数据
        Intent intent = new Intent("duscene.action.sync");
        // Sent for every type, A_PLUS included.
        context.sendBroadcast(intent);

        //数据上报
        ReportManager rm = ReportManager.getInstance(context);
        rm.report("ds_snosh", type.code);
        rm.upload(5);

        // Experiment scenes get a second report under ds_senosh on top of ds_snosh.
        if (SceneHelper.isExperimentScene(context, type)) {
            rm.report("ds_senosh", type.code);
        }
    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
        // Only id 1024 is cancelled here; a 1027 notification stays until onOwnerChanged cancels
        // it.
        notificationManager.cancel("DuScene", 1024);
        ScenePrefs.setCurShowType(context, null);
    }

    /** Works out the owner again and takes it over, as a reset broadcast does. */
    public void refreshOwner() {
        onOwnerChanged(SceneHelper.getOwnerPackage(context));
    }

    public void setOwner(String owner) {
        // Held only in memory, not in ScenePrefs; recordScene clears it for most scene types.
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void post(Runnable task) {
        // Tasks queued here are lost when scheduleCheck next clears all bgHandler callbacks.
        bgHandler.post(task);
    }

    public void postDelayed(Runnable task, long delay) {
        bgHandler.postDelayed(task, delay);
    }

    /**
     * Takes one CPU-usage sample per run. A high sample on a device that is not low-end defers
     * detection through an alarm until enough high samples build up. Any other pass calls detect
     * with null params.
     */
    private Runnable cpuCheckTask = new Runnable() {
        @Override
        public void run() {
            try {
                SceneBase scene = BgCpuOverloadScene.getScene();

                if (scene instanceof BgCpuOverloadScene) {
                    BgCpuOverloadScene s = (BgCpuOverloadScene) scene;
                    // scheduleCpuCheck zeroes these SceneHelper totals; while the total is still
                    // 0, usage stays 0 and the sample counts as low.
                    float total = SceneHelper.cpuTotalTime;
                    float usage = 0.0f;
                    if (total > 0) {
                        usage = SceneHelper.cpuBusyTime / total;
                    }
                    // Example: busy 45 and total 60 give 0.75, so cpuUsage is 75. The cast
                    // truncates, so 0.759 would also give 75.
                    int cpuUsage = (int) (usage * 100);
                    // The threshold is truncated too and the test is strict. Example:
                    // trigger.value 0.6 gives 60, so 75 counts as high, while exactly 60 does not.
                    if ((int) (s.trigger.value * 100) < cpuUsage) {
                        cpuCheckCount++;
                        // On low-end devices the confirmation alarms are skipped, so the first
                        // high sample falls through to detect.
                        if (!SceneManager.isLowProduct(context)) {
                            //低端机不检查定性
                            if (cpuCheckCount < s.trigger.cpuCheckCount) {
                                Intent intent = new Intent(cpuTaskAction);
                                PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager mgr = (AlarmManager) context.getSystemService(Context
                                        .ALARM_SERVICE);
                                mgr.cancel(pi);
                                // Dev mode waits a tenth of the configured interval between
                                // confirmation samples.
                                if (SceneSdk.getDevMode()) {
                                    mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
                                            .elapsedRealtime() + s.trigger
                                            .cpuCheckInterval / 10, pi);
                                } else {
                                    mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
                                            .elapsedRealtime() + s.trigger.cpuCheckInterval, pi);
                                }
                                DebugLog.log("DuScene", "进行高cpu检测 " + (s.trigger.cpuCheckCount -
                                        cpuCheckCount)+ " " + s.trigger.cpuCheckInterval + " " + cpuUsage);
                                // Returning skips detect and the 120 s repost below. The alarm
                                // broadcast reaches sceneReceiver, which posts this task again.
                                return;
                            } else {
                                DebugLog.log("DuScene", "多次检测CPU使用率过高，开始触发");
                            }
                        }
                    }
                    //cpu 连续高
                    s.detect(context, null);
                }
            } catch (Throwable e) {
                // Errors, including any thrown by detect, are swallowed so the repost check below
                // still runs.
                if (DEBUG) {
                    DebugLog.logError("DuScene", "cpu check task error", e);
                }
            }

            /*实时检测时，如果CPU真的高度占用，则会进行真正触发*/
            SceneEventType type = SceneHelper.getCurrentSceneType(context);
            // Sampling repeats every 120 s only while the stored current scene is BG_CPU_OVERLOAD;
            // otherwise the loop ends after this pass.
            if (SceneEventType.BG_CPU_OVERLOAD == type) {
                /*继续监听CPU动态*/
                currentHandler.postDelayed(cpuCheckTask, 120 * 1000);
            }
        }
    };

    /**
     * 开始检测CPU信息
     */
    final void scheduleCpuCheck() {
        // The choice decides which clear call can cancel this work. On cpuHandler, reset removes
        // it; on bgHandler, scheduleCheck does.
        SceneEventType type = SceneHelper.getCurrentSceneType(context);
        if (SceneEventType.BG_CPU_OVERLOAD == type) {
            currentHandler = cpuHandler;
        } else {
            currentHandler = bgHandler;
        }
        // This runs onRestart two minutes after every call, whichever branch follows. It clears
        // any stored restart time unless a clear of currentHandler removes it first.
        currentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*检查机制重启完成*/
                SceneProcessor.getInstance().onRestart();
            }
        }, 120 * 1000);

        // True when the stored type is BATTERY_SHARPDEC and hasScenes is false, meaning a pause is
        // pending or no scene was built.
        boolean batteryDis = SceneEventType.BATTERY_SHARPDEC == type && !hasScenes();

        if (batteryDis) {
            //如果是『极速耗电』场景，且场景已经全部处于无效状态，就不再检查cpu占用过高
            if (DEBUG) {
                DebugLog.log("DuScene", "\u573a\u666f\u5316\u68c0\u6d4b\u5df2\u7ecf\u505c\u6b62\uff0c\u65e0\u9700\u518d\u5b89\u6392cpu\u68c0\u67e5\u4efb\u52a1 ");
            }
        } else {
            if (DEBUG) {
                DebugLog.log("DuScene", "\u573a\u666f-\u603bCpu\u5360\u7528\u9ad8\uff0c\u68c0\u67e5\u5f00\u59cb");
            }
            // Zeroing the totals and the counter starts a fresh round; the first sample then sees
            // a total of 0 and counts as low.
            SceneHelper.cpuTotalTime = 0;
            SceneHelper.cpuBusyTime = 0;
            cpuCheckCount = 0;
            //进行真实检测
            currentHandler.post(cpuCheckTask);
        }
    }

    /**
     * 触发场景检测
     */
    public void trigger(SceneEventType type, final Bundle params) {
        // Detection runs on the caller's thread, with params passed through unchanged to the
        // scene.
        SceneBase s = getScene(type);

        if (null != s) {
            if (DEBUG) {
                DebugLog.log("DuScene", type + " \u89e6\u53d1\uff0c\u68c0\u6d4b\u5f00\u59cb");
            }
            s.detect(context, params);
        } else if (DEBUG) {
            DebugLog.log("DuScene", type + " \u89e6\u53d1,\u573a\u666f\u5904\u4e8e\u65e0\u6548\u72b6\u6001");
        }
    }

    public boolean hasScenes() {
        // True only when no restart time is stored and the last initScenes added at least one
        // scene.
        return ScenePrefs.getSceneRestartTime(context) == 0 && !sceneMap.isEmpty();
    }
}
