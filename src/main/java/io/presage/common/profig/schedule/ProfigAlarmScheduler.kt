/*
 * Schedules one wake-up broadcast to ProfigAlarmReceiver through AlarmManager after a given delay,
 * and cancels it. Both schedule and cancel rebuild an equal PendingIntent, so the system matches
 * them to the same alarm.
 */
package io.presage.common.profig.schedule

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.GregorianCalendar

internal class ProfigAlarmScheduler(private val context: Context) : SchedulerBackend {

    companion object {
        private fun createPendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, ProfigAlarmReceiver::class.java)
            // The fixed request code and receiver give each call a matching intent, and
            // FLAG_CANCEL_CURRENT drops any earlier one before making a new one.
            return PendingIntent.getBroadcast(context, 1001, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        }
    }

    override fun schedule(delayMillis: Long) {
        val alarmIntent = createPendingIntent(context)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).run {
            cancel(alarmIntent)

            // Wall-clock trigger time, as RTC_WAKEUP expects. From KitKat on, plain set may be
            // delivered inexactly, so setExact is used there.
            val triggerAtMillis = GregorianCalendar().timeInMillis + delayMillis

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmIntent)
            } else {
                set(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmIntent)
            }
        }
    }

    override fun cancel() {
        val alarmIntent = createPendingIntent(context)

        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).run {
            cancel(alarmIntent)
        }
        alarmIntent.cancel()
    }

}
