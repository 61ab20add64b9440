/*
 * Builds and shows one ongoing notification whose title, text, colour and icon come from fields
 * that updateState sets for a numeric state. updateState picks the look and always calls
 * showNotification. showNotification rebuilds the RemoteViews, cancels any copy it posted before
 * and posts the new one under id 803; hideNotification cancels it. The main tap opens
 * VirusScanActivity and a wifi view opens WiFiCheckActivity. Where
 * UsageAccessCompat.isApiSupported holds, two more views open MainActivity and
 * PrivacyCleanActivity. StatsReporter counters are set when a look is chosen, on each display, and
 * by reportAliveStats.
 */
package com.evsavel.duprivacylock.c;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.compat.DeviceCompat;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.UsageAccessCompat;
import com.duapps.antivirus.ui.fragment.MainActivity;
import com.duapps.antivirus.ui.fragment.VirusScanActivity;
import com.duapps.tools.wifi.WiFiCheckActivity;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.logic.privacyclean.PrivacyCleanActivity;

public class StayNotification {

    /**
     * Keeps the Context passed on first use; callers in these files pass
     * AntivirusApp.getInstance().
     */
    private static StayNotification instance;
    private Context context;
    private NotificationManager notificationManager;
    private String title;
    private String content;
    private int iconRes;
    private int colorRes;
    /**
     * True after showNotification posts id 803 and false after a cancel made here; it tracks only
     * this class's own calls.
     */
    private boolean visible;
    /**
     * Public record of the chosen look: 0 for input 0, 2 for inputs 1 and 2, and 1 for input 3. It
     * can therefore differ from the notificationState passed in.
     */
    public int state = 0;
    /**
     * Starts with the safe look, so a display before any updateState shows the safe text, colour
     * and icon.
     */
    private StayNotification(Context context) {
        this.context = context;
    	title = this.context.getString(R.string.app_name);
        content = this.context.getString(R.string.notification_safe);
        iconRes = R.drawable.safe_in_notification;
        colorRes = R.color.stay_notification_safe;
    }

    public static StayNotification getInstance(Context context) {
        if(instance == null) {
            synchronized (StayNotification.class) {
                if (instance == null) {
                    instance = new StayNotification(context);
                }
            }
        }
        return instance;
    }

    /**
     * Also fetches notificationManager on first use. showNotification relies on that, so building
     * must come before the cancel and notify calls there.
     */
    private Notification buildNotification() {
        if(notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.antivirus_stay_notification);
        Intent intent = new Intent(context, VirusScanActivity.class);
        intent.putExtra("extra_source", "Stay Notification");
        intent.putExtra("enter", "notification");
        intent.putExtra("from_notification_intent_antivirus", true);
        // Each PendingIntent has its own request code. FLAG_UPDATE_CURRENT replaces the extras of
        // a matching PendingIntent that already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(AntivirusApp.getInstance(), 803, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setTextViewText(com.duapps.antivirus.R.id.landing_page_notification_title, title);
        rv.setTextViewText(com.duapps.antivirus.R.id.landing_page_notification_content, content);
        // This fixed safe drawable is replaced by iconRes further down; the later call on the same
        // view takes effect.
        rv.setImageViewResource(com.duapps.antivirus.R.id.landing_page_notification_icon, R.drawable.safe_in_notification);

        // Only on supported APIs do the privacy and clean views get a click intent from this
        // method.
        if (UsageAccessCompat.isApiSupported()) {
            Intent intentPrivacy = new Intent(context, MainActivity.class);
            intentPrivacy.putExtra("enter", "notification");
            intentPrivacy.putExtra("from_notification_intent_privacy", true);
            intentPrivacy.putExtra("extra_source", "Stay Notification");
            PendingIntent privacyPendingIntent = PendingIntent.getActivity(AntivirusApp.getInstance(),
                    804, intentPrivacy, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(com.duapps.antivirus.R.id.image_outline, privacyPendingIntent);

            Intent cleanIntent = new Intent(context, PrivacyCleanActivity.class);
            cleanIntent.putExtra("enter", "notification");
            // FLAG_ACTIVITY_NO_HISTORY keeps the clean screen out of the back stack once the user
            // leaves it.
            cleanIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            cleanIntent.putExtra("from_notification_intent_privacy_clean", true);
            PendingIntent privacyCleanPendingIntent = PendingIntent.getActivity(AntivirusApp.getInstance(),
                    805, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(com.duapps.antivirus.R.id.clean_outline, privacyCleanPendingIntent);
        }

        rv.setTextViewText(com.duapps.antivirus.R.id.landing_page_notification_title, title);
        rv.setTextViewText(com.duapps.antivirus.R.id.landing_page_notification_content, content);

        rv.setTextColor(R.id.landing_page_notification_content, context.getResources().getColor(colorRes));
        rv.setImageViewResource(R.id.landing_page_notification_icon, iconRes);

        Intent wifiCheckIntent = new Intent(context, WiFiCheckActivity.class);
        wifiCheckIntent.putExtra("from_notification_intent_wifi_check", true);
        PendingIntent wifiCheckActivityRequest = PendingIntent.getActivity(AntivirusApp.getInstance()
                , 807
                ,wifiCheckIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.wifi_outline, wifiCheckActivityRequest);

        // The builder only produces a blank Notification. Every visible property is then set
        // directly on its public fields.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        Notification notification = notificationBuilder.build();
        // FLAG_ONGOING_EVENT stops the user from swiping the notification away; the priority
        // branches below OR extra flags onto it.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.dxopt_icon_small;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.sound = null;
        notification.vibrate = null;
        notification.contentView = rv;
        notification.contentIntent = pendingIntent;
        notification.tickerText = null;
        if (DeviceCompat.needsMaxPriority()) {
            notification.priority = Notification.PRIORITY_MAX;
            notification.flags |= Notification.FLAG_HIGH_PRIORITY;
        } else if (DeviceCompat.needsHighPriorityFlag()) {
            notification.flags |= Notification.FLAG_HIGH_PRIORITY;
        }
        return notification;
    }
    /**
     * Posts or reposts notification 803 from the current fields. While Resources is null, it
     * retries on the main looper every 500 ms. Any RuntimeException while building or posting is
     * swallowed.
     */
    final void showNotification(){
    	try {
            if(context.getResources() == null){
                Logger.logDebug("StayNotification", "mContext getResources() == null,after 500ms will open stay_notification again");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNotification();
                    }
                },500);
                return ;
            }

            // This counter is set on every display, including each redraw caused by updateState.
            StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_stay_notification", "asndt", 1);
            Notification notification = buildNotification();
            // 先移除再添加
            if (visible) {
                notificationManager.cancel(803);
                visible = false;
            }
            notificationManager.notify(803, notification);
            visible = true;
    	} catch (RuntimeException ignored) {
        }
    }
    /**
     * Fetches the manager itself because hiding can happen before anything was built. It cancels
     * only when visible says this class posted the notification.
     */
    public void hideNotification(){
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        try {
            if (visible) {
                notificationManager.cancel(803);
                visible = false;
            }
        }catch (Exception ignored){}
	}

    /**
     * Maps the input state to a look. 0 gives the safe look, 1 and 2 share the danger look with a
     * count, and 3 gives the risk colour and icon with the never-scanned text. Any other value
     * keeps the previous look but still redraws.
     */
    void updateState(int notificationState, int riskCount, int dangerCounter) {
        Logger.logDebug("StayNotification", "state" + notificationState);
        switch (notificationState) {
            case 0:
                state = 0;
                colorRes = R.color.stay_notification_safe;
                title = context.getString(R.string.app_name);
                content = context.getString(R.string.notification_safe);
                iconRes = R.drawable.safe_in_notification;
                StatsReporter.getInstance(AntivirusApp.getInstance()).
                        setValue("app_stay_notification",
                                "asnbd", 1);
                break;
            case 1:
            case 2:
                state = 2;
                String source = context.getString(R.string.notification_in_danger);
                colorRes = R.color.stay_notification_danger;
                title = context.getString(R.string.app_name);
                // The sum is computed before the string is appended, so the placeholder receives
                // text; for example, 3 + 1 + "" gives "4".
                content = String.format(source, riskCount + dangerCounter + "");
                iconRes = R.drawable.danger_in_notification;
                StatsReporter.getInstance(AntivirusApp.getInstance()).
                        setValue("app_stay_notification",
                                "asnrd", 1);
                break;
            case 3:
                state = 1;
                colorRes = R.color.stay_notification_at_risk;
                title = context.getString(R.string.app_name);
                content = context.getString(R.string.never_scanned_notice_center);
                iconRes = R.drawable.risk_in_notification;
                StatsReporter.getInstance(AntivirusApp.getInstance()).
                        setValue("app_stay_notification",
                                "asnyd", 1);
                break;
        }
        showNotification();
    }

	/**
	 * Sets the alive counters only while the isStayNotificationTime preference is on. The middle
	 * counter is set only where UsageAccessCompat.isApiSupported holds, the same check that adds
	 * the extra views in buildNotification.
	 */
	void reportAliveStats() {
		if (AppPreferences.isStayNotificationTime(AntivirusApp.getInstance())) {
			StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("stay_notification_alive", "snas_", 1);
            if (UsageAccessCompat.isApiSupported()) {
				StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("stay_notification_alive", "snap_", 1);
			}
			StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("stay_notification_alive", "snac_", 1);
		}
	}
}
