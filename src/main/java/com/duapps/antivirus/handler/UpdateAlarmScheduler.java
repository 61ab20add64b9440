/*
 * Replaces the repeating broadcast alarm that sends an update action, or only cancels it when the
 * interval is zero.
 */
package com.duapps.antivirus.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class UpdateAlarmScheduler {

    public synchronized static void scheduleUpdateAlarm(Context context, int hours){
        // delete previous
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("com.daldato.optimizer.antivirus_update");
        // The same action and request code 0 on every call give a matching PendingIntent, so
        // cancel removes the alarm set by an earlier call; synchronized keeps two calls from
        // interleaving their cancel and set steps.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pi);

        // 间隔为0时不再设置定时更新
        if (hours == 0){
            return;
        }

        // schedule a new update alarm
        long interval = hours * 1000L * 3600L;
        // The first broadcast fires right away, then once per interval; RTC does not wake a
        // sleeping device.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), interval, pi);
    }
}
