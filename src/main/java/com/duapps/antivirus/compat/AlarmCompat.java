package com.duapps.antivirus.compat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

/**
 * One-shot alarms that fire at the given time: exact from API 19 on, where plain set() may be
 * deferred.
 */
public final class AlarmCompat {

    private AlarmCompat() {
    }

    public static void set(AlarmManager alarmManager, int type, long triggerAt, PendingIntent operation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(type, triggerAt, operation);
        } else {
            alarmManager.set(type, triggerAt, operation);
        }
    }

    public static void setAlarm(AlarmManager alarmManager, int type, long triggerAt, PendingIntent operation) {
        set(alarmManager, type, triggerAt, operation);
    }
}
