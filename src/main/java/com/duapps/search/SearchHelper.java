package com.duapps.search;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.duapps.search.internal.buzz.HotWordsManager;
import com.duapps.search.internal.config.FloatHelperManager;
import com.duapps.search.internal.receiver.NewUserProtectReceiver;
import com.duapps.search.internal.util.SearchPrefs;

/**
 * The search module's entry: the app starts it, and the floating search asks it whether search is on.
 */
public class SearchHelper {
    /** The alarm code that NewUserProtectReceiver answers with a new float check. */
    private static final int NEW_USER_PROTECT_ALARM = 6;

    /** Sets up the floating search's manager on the application's context. */
    public static void init(Context context) {
        FloatHelperManager.getInstance(context.getApplicationContext());
    }

    public static void setEnvironment(String environment) {
        HotWordsManager.setServerEnv(environment);
    }

    /**
     * Keeps the ad sid and the source tag of the search pages, checks the floating search now and again when the new
     * user's protection time has run out.
     */
    public static void start(Context context, int sid, String fTag) {
        SearchPrefs.setSid(context, sid);
        SearchPrefs.setFTag(context, fTag);
        FloatHelperManager.getInstance(context).scheduleCheck();
        Intent intent = new Intent(context, NewUserProtectReceiver.class).putExtra("a_f", NEW_USER_PROTECT_ALARM);
        PendingIntent operation = PendingIntent.getBroadcast(context, NEW_USER_PROTECT_ALARM, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            am.set(AlarmManager.RTC, installed + SearchPrefs.getProTime(context), operation);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: no protection time to wait for
        }
    }

    public static boolean isSearchAvailable(Context context) {
        return !SearchPrefs.isDisabledByInstall(context);
    }
}
