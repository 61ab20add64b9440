/*
 * Handles the library's repeating alarm broadcast. When more than two hours have passed since the
 * stored last report time, it identifies the client, flushes reports and the default sender, and
 * records the new time. It then schedules itself again 12 hours ahead. IplLib.start schedules the
 * first alarm.
 */
package com.alvarex.iplclient.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alvarex.iplclient.c.InstallInfoStore;

public class AlarmReceiver extends BroadcastReceiver {
  /**
   * IplLib.instance must be set up (IplLib.init) before the alarm fires.
   */
  @Override
  public void onReceive(Context ctx, Intent intent)
  {
    // Other actions are ignored and are not rescheduled.
    if("com.alvarex.iplclient.lib.ACTION_ALARM_RECEIVER".equals(intent.getAction()))
    {
      //If the call more than 2 hours after the previous call
      if(System.currentTimeMillis() - InstallInfoStore.getInstance(IplLib.instance.context).getLastReportTime() > 2*60*60*1000){
        //report event
        IplLib.instance.reporter.identify(IplLib.getConfigValue());
        IplLib.instance.reporter.flushReports();

        //flush the default sender
        IplLib.useDefaultSender();

        //save this start call time
        InstallInfoStore.getInstance(IplLib.instance.context).saveReportTime();
      }

      // Rebuilding the same action with request code 0 and FLAG_UPDATE_CURRENT reuses the
      // PendingIntent that scheduleAlarm looks up.
      Intent alarmIntent = new Intent(ctx, AlarmReceiver.class);
      alarmIntent.setAction("com.alvarex.iplclient.lib.ACTION_ALARM_RECEIVER");
      PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx,0,
              alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
      AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
      // 12*60*60*1000 is 43,200,000 ms; setExact is used from KitKat on, and plain set before
      // that.
      long delay =12*60*60*1000L;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
      } else {
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
      }
    }
  }
}
