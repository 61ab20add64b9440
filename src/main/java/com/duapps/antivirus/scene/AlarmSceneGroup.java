/*
 * Runs wall-clock alarms for timed scenes. execute starts each registered scene. scheduleAlarm
 * logs the delay and sets a one-shot wake-up alarm whose broadcast carries the scene type.
 * handleAlarmIntent takes that broadcast, finds the scene in group 0 of SceneManager and runs its
 * onTimesUp on the scene worker thread, so this group must stay registered under id 0.
 */
package com.duapps.antivirus.scene;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.TimeUtils;

import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.compat.AlarmCompat;

/**
 * 负责各种定时触发事件的调度
 */
class AlarmSceneGroup extends SceneGroup<TimedScene> {

    private Context context;

    AlarmSceneGroup(Context context) {
        this.context = context;
    }

    /**
     * Walks scenes in ascending scene-type order, since SparseArray keeps its keys sorted, and
     * calls onStart on each.
     */
    @Override
    public void execute() {
        final int size = scenes.size();
        for (int i = 0; i < size; i++) {
            BaseScene sceneItem = scenes.valueAt(i);
            Logger.logDebug("DuAntivirusScene",sceneItem.getClass().getSimpleName() + " begin");
            sceneItem.onStart();
        }
    }

    /**
     * Keyed by scene type, so adding a second scene with the same type replaces the first.
     */
    @Override
    void addScene(TimedScene sceneItem) {
        scenes.put(sceneItem.getSceneType(), sceneItem);
    }

    static void scheduleAlarm(BaseScene scene, long delayedMillis) {
        StringBuilder interval = new StringBuilder();
        // The formatted interval is used only in the log line; the alarm gets the raw millisecond
        // value.
        TimeUtils.formatDuration(delayedMillis, interval);
        Logger.logDebug("DuAntivirusScene",scene.getClass().getSimpleName() + " post alarm delayed with delayedMillis [" + interval + "]");
        setAlarm(scene, delayedMillis);
    }

    private static void setAlarm(BaseScene sceneItem, long interval) {
        Context context = sceneItem.getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.duapps.antivirus.scene.SceneReceiver.ALARM");
        intent.putExtra("antivirus.SceneItem.ID", sceneItem.getSceneType());
        // The scene type as request code gives each scene its own PendingIntent, so different
        // scenes' alarms don't replace each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                sceneItem.getSceneType(), intent,PendingIntent.FLAG_ONE_SHOT);

        // RTC_WAKEUP takes a wall-clock time, so a delay of 3,600,000 ms sets the alarm one hour
        // from now and wakes a sleeping device.
        AlarmCompat.setAlarm(alarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
    }

    /**
     * we can do some real thing on time's up
     */
    static void handleAlarmIntent(Intent intent) {
        if (intent == null) {
            Logger.logDebug("DuAntivirusScene", "handleAlarmIntent param intent is null");
            return;
        }
        // -1 marks an intent without the scene-type extra, which is then ignored.
        int sceneItemId = intent.getIntExtra("antivirus.SceneItem.ID", -1);
        Logger.logDebug("DuAntivirusScene","handle alarm intent of scene id[" + sceneItemId + "]");
        if (sceneItemId != -1) {
            // An unknown scene type gives null here and the alarm is dropped.
            final TimedScene scene = ((AlarmSceneGroup) SceneManager.getGroup(0)).getScene(sceneItemId);
            if (scene != null) {
                // Zero delay moves onTimesUp onto the scene worker thread.
                SceneManager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebug("DuAntivirusScene",scene.getClass().getSimpleName() + " time's up to trigger");
                        scene.onTimesUp();
                    }
                }, 0L);
            }
        }
    }

}
