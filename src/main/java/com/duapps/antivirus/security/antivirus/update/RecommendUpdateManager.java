/*
 * Decides whether to recommend an update on the splash screen or in a notification, based on a
 * remote config loaded by fetchConfig. The parsed version code and three switches live in fields
 * that shouldShowSplashUpdate and shouldShowNotificationUpdate read, so both return false until a
 * fetch has parsed. After a fetch, if the notification test passes and no alarm is pending, a
 * one-shot alarm broadcasts an update action. showNotification re-runs the test and either posts
 * the notification and sets a one-day alarm, or clears alarmScheduled so a later fetch can
 * schedule again. Each test also needs more than a day since its scene was last recorded in
 * AppPreferences.
 */
package com.duapps.antivirus.security.antivirus.update;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppVersionInfo;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.compat.AlarmCompat;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.RemoteConfig;
import com.duapps.antivirus.handler.StringCallback;
import com.duapps.antivirus.ui.fragment.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外层的升级判断逻辑
 * 具体的工作流是：
 * 1、fetchConfig方法触发获取云端数据
 * 2、闪屏推荐更新和通知栏推荐更新，每隔24h有一次展示机会
 * 3、总开关在数据通道，闪屏和通知栏独立开关，云端下发 version_code、total_switch、splash_switch、notification_switch
 */
public class RecommendUpdateManager {

    /**
     * Created once; the Context passed to the first getInstance call is kept for every later alarm
     * and notification.
     */
    private static RecommendUpdateManager instance;
    private int currentVersionCode;
    private Context context;

    /**
     * Integer.MIN_VALUE both before any fetch and when version_code is absent; with the switches
     * false by default, neither scene shows until a config arrives.
     */
    int remoteVersionCode = Integer.MIN_VALUE;
    boolean totalSwitch = false;
    boolean splashSwitch = false;
    boolean notificationSwitch = false;

    //如果已经设置过一次alarm，之后就不需要设置了
    boolean alarmScheduled = false;

    /**
     * The installed version code is read once, with -1 as the default, and stays fixed for the
     * life of the instance.
     */
    private RecommendUpdateManager(Context context) {
        this.context = context;
        currentVersionCode = AppVersionInfo.getInstance().
                getVersionCode(this.context, -1);
    }

    /**
     * Double-checked creation: the outer test skips the lock once an instance exists, and the
     * inner one stops two racing callers from both constructing it; the context argument is
     * ignored after the first call.
     */
    public static RecommendUpdateManager getInstance(Context context) {
        if (instance == null) {
                synchronized (RecommendUpdateManager.class) {
                    if (instance == null) {
                        instance = new RecommendUpdateManager(context);
                    }
                }
        }

        return instance;
    }

    public void fetchConfig() {
        Logger.logDebug("RecommendUpdateManager", "老用户升级启动");
        // Every parse overwrites all four fields and a missing key falls back to its default, so a
        // config without total_switch turns both scenes off; text that is not a JSON object throws
        // before any assignment and leaves the old values in place.
        RemoteConfig.loadConfigWithCache(AppConstants.RECOMMEND_UPDATE_KEY, new StringCallback() {
            @Override public void onResult(String result) {
                try {
                    Logger.logDebug("RecommendUpdateManager", "数据通道到达的数据是：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    remoteVersionCode = jsonObject.optInt("version_code", Integer.MIN_VALUE);
                    splashSwitch = jsonObject.optBoolean("splash_switch", false);
                    notificationSwitch = jsonObject.optBoolean("notification_switch", false);
                    totalSwitch = jsonObject.optBoolean("total_switch", false);

                    //条件满足且未设置过闹钟时，设置通知栏场景闹钟
                    if (shouldShowNotificationUpdate()) {
                        // alarmScheduled stops repeated fetches from setting more alarms; only the
                        // negative branch of showNotification sets it back to false.
                        if(!alarmScheduled) {
                            Logger.logDebug("RecommendUpdateManager", "开始触发通知栏场景");
                            startNotificationScene();
                        }
                    }
                } catch (JSONException e) {
                    // ignore
                    return;
                }
            }
        });
    }

    /**
     * 判断是否展示闪屏更新
     */
    public boolean shouldShowSplashUpdate() {
        // Checks run in order: total switch, scene switch, version, elapsed time. A current
        // version equal to the remote one still qualifies, so current 120 with remote 120 may
        // show, while current 121 never does.
        if(!totalSwitch) {
            Logger.logDebug("RecommendUpdateManager", "总开关为关，不展示");
            return false;
        }else if(!splashSwitch){
            Logger.logDebug("RecommendUpdateManager", "闪屏推荐更新开关为关，不展示");
            return false;
        }else {
            if(currentVersionCode > remoteVersionCode) {
                //已经是最新的了，升级过了，不展示
                Logger.logDebug("RecommendUpdateManager", "当前版本号为:" + currentVersionCode + "大于云端下发版本号:" + remoteVersionCode + "，不展示");
                return false;
            } else {
                //如果当前版本号不大于云端下发版本号
                //就要展示闪屏或者通知栏场景同时间隔不到24h就短暂不打扰
                Logger.logDebug("RecommendUpdateManager", "当前的versionCode为 " + currentVersionCode);
                long interval = System.currentTimeMillis() - AppPreferences.getLastShowUpdateSceneTime("splash");
                // More than one day (86,400,000 ms) must have passed since the last recorded
                // splash show; a gap of exactly one day still returns false.
                if(interval > AlarmManager.INTERVAL_DAY) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 判断是否展示通知栏更新
     */
    final boolean shouldShowNotificationUpdate() {
        // Same rules as shouldShowSplashUpdate, using notification_switch and the time stored
        // under "notification", which showNotification writes.
        if(!totalSwitch) {
            Logger.logDebug("RecommendUpdateManager", "总开关为关，不展示");
            return false;
        }else if(!notificationSwitch){
            Logger.logDebug("RecommendUpdateManager", "通知推荐更新开关为关，不展示");
            return false;
        }else {
            if(currentVersionCode > remoteVersionCode) {
                //已经是最新的了，升级过了，不展示
                Logger.logDebug("RecommendUpdateManager", "当前版本号为:" + currentVersionCode + "大于云端下发版本号:" + remoteVersionCode + "，不展示");
                return false;
            } else {
                //如果当前版本号不大于云端下发版本号
                //就要展示闪屏或者通知栏场景同时间隔不到24h就短暂不打扰
                Logger.logDebug("RecommendUpdateManager", "当前的versionCode为 " + currentVersionCode);
                long interval = System.currentTimeMillis() - AppPreferences.getLastShowUpdateSceneTime("notification");
                if(interval > AlarmManager.INTERVAL_DAY) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 给通知栏场景设置一次Alarm
     */
    final void startNotificationScene() {
        alarmScheduled = true;
        //默认24h
        long interval = AlarmManager.INTERVAL_DAY;

        // The first notification is scheduled after 12 hours instead of 24; showNotification
        // clears the first-show flag only after actually posting one.
        if(AppPreferences.isFirstShowUpdateNotification()) {
            interval = AlarmManager.INTERVAL_HALF_DAY;
        }
        scheduleAlarm(interval);
    }

    /**
     * Sets a one-shot wake-up alarm at wall-clock now plus interval, whose broadcast carries the
     * update action string, so a receiver must match that exact action.
     */
    private void scheduleAlarm(long interval) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        Intent intent = new Intent("com.duapps.antivirus.scene.SceneReceiver.ACTION_UPDATE");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 666, intent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmCompat.setAlarm(alarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval,
                pendingIntent);
    }

    /**
     * 展示通知栏推荐更新
     */
    public void showNotification() {
        // The test is re-run when the notification is due, so a config fetched after the alarm was
        // set can still suppress it.
        if(shouldShowNotificationUpdate()) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.dxopt_icon_small);
            builder.setAutoCancel(true);

            RemoteViews content = new RemoteViews(context.getPackageName(),
                    R.layout.layout_notificaton_title_content);
            content.setTextViewText(R.id.landing_page_notification_title,
                    context.getString(R.string.current_version_is_low));
            content.setTextViewText(R.id.landing_page_notification_content,
                    context.getString(R.string.current_version_recommend_update_line_one));
            content.setTextViewText(R.id.bt_optimize,
                    context.getString(R.string.card_update_button));
            content.setImageViewResource(R.id.landing_page_notification_icon, R.drawable.dxopt_icon);
            builder.setContent(content);

            // Tapping opens LeadGpActivity, which passes the package name to
            // AppLauncher.launchGooglePlay and reports the click; auto-cancel removes the
            // notification on tap.
            Intent intent = new Intent(context, LeadGpActivity.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 10051, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            builder.setContentIntent(pendingIntent);

            Notification n = builder.build();

            NotificationManager manager
                    = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            // The fixed id 321 means a later post replaces the notification already shown rather
            // than adding a second.
            manager.notify(321, n);
            SplashActivity.reportUpdateEvent("update_no", "show");
            //标识展示了
            AppPreferences.setLastShowUpdateSceneTime("notification", System.currentTimeMillis());
            // The timestamp is saved before rescheduling, so the next check runs a full day later.
            // That check needs more than INTERVAL_DAY, so the alarm firing at exactly 24h can fail
            // the strict test and pause the cycle until fetchConfig schedules it again.
            AppPreferences.setFirstShowUpdateNotification(false);

            //24h 后再次触发
            scheduleAlarm(AlarmManager.INTERVAL_DAY);
        } else {
            // Nothing was rescheduled, so let the next fetchConfig set the alarm again.
            alarmScheduled = false;
        }
    }
}
