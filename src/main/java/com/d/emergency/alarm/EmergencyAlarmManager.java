/*
 * Schedules the two one-shot RTC broadcasts that EmergencyManager's receiver handles: a
 * notification reminder and a download reminder, both timed from EmergencyPreference values. Each
 * trigger method first cancels its alarm. It sets it again only while an emergency update is on
 * (and, for downloads, not yet completed), so repeated calls leave at most one pending alarm per
 * action. set and cancel build the PendingIntent the same way, so a cancel matches the alarm set
 * earlier.
 */
package com.d.emergency.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.d.emergency.config.EmergencyConfig;
import com.d.emergency.preference.EmergencyPreference;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EmergencyAlarmManager {

    /**
     * Must equal the action in EmergencyManager's intent filter for the alarm to reach its
     * receiver.
     */
    private static final String ACTION_EMERGENCY_TRIGGER_NOTIFICATION_ALARM_EVENT = "action_emergency_trigger_notification_alarm_event";

    private static final String ACTION_EMERGENCY_TRIGGER_DOWNLOAD_ALARM_EVENT = "action_emergency_trigger_download_alarm_event";

    public static void triggerAlarm(Context context) {
        if (EmergencyConfig.debug) {
            Log.e("emergency_new", "EmergencyAlarmManager.triggerAlarm     EmergencyPreference.isEmergencyUpdate()=" + EmergencyPreference.isEmergencyUpdate());
        }
        if (EmergencyPreference.isEmergencyUpdate()) {
            cancelAlarm(context);
            setEmergencyNotificationAlarm(context);
        } else {
            cancelAlarm(context);
        }
    }

    public static void triggerDownloadAlarm(Context context) {
        if (EmergencyConfig.debug) {
            Log.e("emergency_new", "EmergencyAlarmManager.triggerDownloadAlarm  ");
        }
        if (EmergencyPreference.isEmergencyUpdate() && !EmergencyPreference.isDownloadCompleted()) {
            cancelDownloadAlarm(context);
            setEmergencyDownloadAlarm(context);
        } else {
            cancelDownloadAlarm(context);
        }
    }
    private static void setEmergencyNotificationAlarm(Context context) {
        if (EmergencyConfig.debug) {
            Log.e("emergency_new", "EmergencyAlarmManager.setEmergencyNotificationAlarm ");
        }
        // 从上次通知（没有时从收到数据）的时间起，按已显示次数推迟若干天
        int count = EmergencyPreference.getNotificationCount();
        long lastTime = EmergencyPreference.getNotificationTime();
        long receiveTime = EmergencyPreference.getReceiveTime();
        long baseTime = lastTime==0?receiveTime:lastTime;
        // The 3600000L literal makes the product long; for example, count 3 adds 259,200,000 ms
        // (three days) to the base, and count 0 fires at the base itself.
        long triggerAtTime = baseTime + count * 24 * 3600000L;
        if (EmergencyConfig.debug) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Log.e("emergency_new", "setEmergencyDownloadAlarm   triggerAtTime="
                            + sdf.format(new Date(triggerAtTime)) + ", current="
                            + sdf.format(new Date(System.currentTimeMillis()))
            );
        }
        // A trigger time already in the past makes AlarmManager deliver at once.
        setAlarm(context, ACTION_EMERGENCY_TRIGGER_NOTIFICATION_ALARM_EVENT, triggerAtTime);
    }

    public static void cancelAlarm(Context context) {
        if (EmergencyConfig.debug) {
            Log.e("emergency_new", "EmergencyAlarmManager.cancelAlarm!! ");
        }
        PendingIntent pi = createPendingIntent(context, ACTION_EMERGENCY_TRIGGER_NOTIFICATION_ALARM_EVENT, 0);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.cancel(pi);
    }

    private static void setEmergencyDownloadAlarm(Context context) {
        long baseTime = EmergencyPreference.getReceiveTime();
        // 收到数据后相差5天
        baseTime += 5L * 24 * 3600 * 1000;
        if (EmergencyConfig.debug) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Log.e(
                    "emergency_new", "setEmergencyDownloadAlarm   triggerAtTime="
                            + sdf.format(new Date(baseTime)) + ", current="
                            + sdf.format(new Date(System.currentTimeMillis()))
            );
        }
        // When receive time plus five days is already past, no alarm is set; the connectivity
        // handler in EmergencyManager can still start the download.
        if (baseTime > System.currentTimeMillis()) {
            setAlarm(context, ACTION_EMERGENCY_TRIGGER_DOWNLOAD_ALARM_EVENT, baseTime);
        }

    }

    private static void cancelDownloadAlarm(Context context) {
        PendingIntent pi = createPendingIntent(context, ACTION_EMERGENCY_TRIGGER_DOWNLOAD_ALARM_EVENT, 0);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.cancel(pi);
    }

    /**
     * Built from the action alone with request code 0, so set and cancel for one action get
     * matching PendingIntents.
     */
    private static PendingIntent createPendingIntent(Context context, String action, long baseTime) {
        Intent intent = new Intent(action);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void setAlarm(Context cx, String action, long baseTime) {
        PendingIntent pi = createPendingIntent(cx, action, baseTime);
        AlarmManager mgr = (AlarmManager) cx.getSystemService(Context.ALARM_SERVICE);
        // RTC counts wall-clock time and does not wake a sleeping device; the broadcast arrives
        // when the device next wakes.
        mgr.set(AlarmManager.RTC, baseTime, pi);
    }
}
