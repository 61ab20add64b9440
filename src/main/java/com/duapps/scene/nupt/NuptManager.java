package com.duapps.scene.nupt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.duapps.scene.ScenePrefs;

/**
 * New-user protection: scenes stay quiet for the first minutes after install. When that time ends
 * the "<package>.action.nupt" broadcast makes the scene SDK work out its owner again.
 */
public class NuptManager {

    static Intent nuptIntent(Context context) {
        return new Intent(context.getPackageName() + ".action.nupt")
                .setData(Uri.parse("package:" + context.getPackageName()));
    }

    /** Sets an alarm for the end of the protection, when it is still to come. */
    public static void registerNupt(Context context) {
        long end = ScenePrefs.getFirstInstall(context, context.getPackageName())
                + ScenePrefs.getNewUserProtectTime(context) * 60000L;
        if (end > System.currentTimeMillis()) {
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, nuptIntent(context),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
            am.set(AlarmManager.RTC_WAKEUP, end, pi);
        }
    }

    /** Tells the apps of the scene SDK now that this one has started. */
    public static void broadcastCurrent(Context context) {
        context.sendBroadcast(nuptIntent(context));
    }
}
