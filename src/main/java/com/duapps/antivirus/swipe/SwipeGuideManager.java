/*
 * Decides, from cloud switches and local counters, whether to nudge the user toward enabling swipe
 * through a home-screen dialog or a repeating notification. init checks permission and swipe
 * support, then registers a cloud listener whose callback runs decideGuideScenes, gated by a total
 * switch and per-scene switches. The dialog path registers ExitAppReceiver so onAppExit can show
 * SwipeGuideDialogFragment with spacing and a three-show cap. The notification path sets an alarm,
 * and showSwipeNotification counts each show and reschedules until the cap for the user type is
 * met. Once the shared exitAppReceiver becomes null, the dialog scene cannot register again.
 */
package com.duapps.antivirus.swipe;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;

import com.daldato.lazyswipe.LazySwipeManager;
import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;
import com.duapps.AppStatePrefs;
import com.duapps.antivirus.CloudKeys;
import com.duapps.antivirus.R;
import com.duapps.antivirus.compat.AlarmCompat;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.d.PermissionUtil;
import com.duapps.antivirus.ui.activity.BaseFragmentActivity;
import com.duapps.antivirus.utils.AppPrefs;
import com.duapps.screensaver.SystemVersion;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeGuideManager {
    /**
     * Created eagerly, then set to null by init on unsupported devices, by registerExitReceiver on
     * Android 5.0 and above, and by unregisterExitReceiver after the cap; null means the dialog
     * scene stays off for the rest of the process.
     */
    private static BroadcastReceiver exitAppReceiver = new ExitAppReceiver();

    /**
     * Returns early when base permissions are missing, leaving the receiver field untouched and no
     * cloud listener registered.
     */
    public static void init() {
        if (!PermissionUtil.hasBasePermissions(AntivirusApp.getInstance())) {
            AppLog.debug("swipe_sdk", "have no window permission");
            return;
        }
        if (LazySwipeManager.getInstance().isSupported()) {
            requestCloudConfig();
            
            // Seeding the time on first run makes the first dialog in onAppExit wait more than a
            // day after this first init rather than appear at once.
            if (AppPrefs.getLastDialogTime() <= 0) {
                // 尚未记录时，将dialog时间设为当前时间
                AppPrefs.setLastDialogTime(System.currentTimeMillis());
            }
        } else {
            // Setting the receiver to null here makes registerExitReceiver return early even when
            // the dialog cloud switch is on.
            exitAppReceiver = null;
            AppLog.debug("swipe_sdk", "手机不支持swipe，不初始化swipe开启场景化！");
        }
    }

    private static void requestCloudConfig() {
        // Runs decideGuideScenes each time NotifyManager calls back for this key; the callback's
        // data is only logged, and the switches are read again from the cached copy.
        NotifyManager.registerListener(CloudKeys.SWIPE_GUIDE, new NotifyListener() {
            @Override
            public void onNotify(String key, String data) {
                AppLog.debug("swipe_sdk", "swipe开启场景化的云端数据通道配置为：" + data);
                decideGuideScenes();
            }
        });
    }

    /**
     * Reads the cached config, which holds a top-level boolean total_switch and objects
     * home_dialog and notification, each with a boolean switch. An absent config, malformed JSON,
     * missing field or unknown key yields false, so a scene stays off unless the cloud turns it
     * on.
     */
    private static boolean isCloudSwitchEnabled(String key) {
        boolean result = false;
        String jsonString = NotifyManager.getData(CloudKeys.SWIPE_GUIDE);
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                switch (key) {
                    case "home_dialog":
                    case "notification":
                        JSONObject alarmObject = jsonObject.optJSONObject(key);
                        if (alarmObject != null) {
                            result = alarmObject.optBoolean("switch", false);
                        }
                        break;
                    case "total_switch":
                        result = jsonObject.optBoolean(key, false);
                        break;
                    default:
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Permission, swipe already enabled and the total switch are checked first; after that the two
     * scenes are decided independently, so either, both or neither may start.
     */
    static void decideGuideScenes() {
        if (!PermissionUtil.hasBasePermissions(AntivirusApp.getInstance())) {
            AppLog.debug("swipe_sdk", "have no window permission");
            return;
        }
        // 已经开启了swipe，不进行提醒
        if (LazySwipeManager.getInstance().isSwipeEnabled()) {
            AppLog.debug("swipe_sdk", "Swipe已经开启，不开启引导swipe场景化");
            return;
        }

        // 云端开关配置
        boolean globalSwitch = isCloudSwitchEnabled("total_switch");
        if (!globalSwitch) {
            AppLog.debug("swipe_sdk", "总开关配置为关，不开启引导swipe场景化");
            return;
        }

        // home_dialog 悬浮窗场景
        if (isCloudSwitchEnabled("home_dialog")) {
            AppLog.debug("swipe_sdk", "悬浮窗的云端开关为开，开启场景");
            registerExitReceiver();
        } else {
            AppLog.debug("swipe_sdk", "悬浮窗的云端开关为关，不开启场景");
        }

        if (isCloudSwitchEnabled("notification")) {
            AppLog.debug("swipe_sdk", "通知栏云端开关为开，开启场景");
            scheduleNotificationGuide();
        } else {
            AppLog.debug("swipe_sdk", "通知栏云端开关为关，不开启场景");
        }
    }

    private static void registerExitReceiver() {
        if (!PermissionUtil.hasBasePermissions(AntivirusApp.getInstance())) {
            AppLog.debug("swipe_sdk", "have no window permission");
            return;
        }
        if (LazySwipeManager.getInstance().isSwipeEnabled()) {
            AppLog.debug("swipe_sdk", "Swipe已经开启，不开启引导swipe场景化");
            return;
        }

        // The receiver is registered only below 5.0; a null receiver means an earlier step turned
        // the dialog scene off, and nothing here sets it again.
        if (SystemVersion.isLollipopOrAbove() || exitAppReceiver == null) {
            // android 5.0及以上版本不开启该广播
            exitAppReceiver = null;
            return;
        }


        // 5.0以下开启
        AppLog.debug("swipe_sdk", "android 版本低于5.0可以检测到桌面！");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.duapps.antivirus.action.EXIT_APP");
        // Registration goes through LocalBroadcastManager, so only in-process broadcasts sent
        // through it with this action reach ExitAppReceiver.
        LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(exitAppReceiver, intentFilter);

    }

    private static void unregisterExitReceiver() {
        LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(exitAppReceiver);
        // Clearing the field stops registerExitReceiver from registering again when
        // decideGuideScenes runs later.
        exitAppReceiver = null;
    }

    /**
     * Base delay is one day. The caps come from new_user_count and update_user_count inside the
     * cloud notification object and default to 2 when absent; for example, a new user with a
     * stored count of 2 and no cloud cap gives 2 >= 2, so no alarm is set.
     */
    private static void scheduleNotificationGuide() {
        long delay = 86400000L;

        // 老用户展示次数达到云端上限
        if (!AppStatePrefs.isNewUser(getAppContext()) && AppPrefs.getUserCount("update_user_count") >= getCloudConfigValue("notification", "update_user_count")) {
            AppLog.debug("swipe_sdk", "用户为老用户，并且展示次数超过上限:" + getCloudConfigValue("notification", "update_user_count") + ",不启动通知栏场景化");
            return;
        }

        // 新用户展示次数达到云端上限
        if (AppStatePrefs.isNewUser(getAppContext()) && AppPrefs.getUserCount("new_user_count") >= getCloudConfigValue("notification", "new_user_count")) {
            AppLog.debug("swipe_sdk", "用户为新用户，并且展示次数超过上限:" + getCloudConfigValue("notification", "new_user_count") + ",不启动通知栏场景化");
            return;
        }


        if (LazySwipeManager.getInstance().isSwipeEnabled()) {
            AppLog.debug("swipe_sdk", "Swipe已经开启，不开启引导swipe场景化");
            return;
        }

        // A new-user window with no new-user notification shown yet doubles the delay to two days.
        if (AppPrefs.isNewUserWindow() && AppPrefs.getUserCount("new_user_count") <= 0) {
            // 尚未展示过新用户通知时，延迟两天
            delay = 172800000L;
        }

        // 开启闹钟
        scheduleGuideAlarm(delay);
    }

    /**
     * Runs on each exit-app broadcast. Below 5.0 it continues only when the launcher is in front;
     * on 5.0 and above it always returns at the check below.
     */
    static void onAppExit() {
        if (LazySwipeManager.getInstance().isSwipeEnabled()) {
            AppLog.debug("swipe_sdk", "swipe已经开启，直接结束");
            return;
        }

        // android 5.0以上不能判断当前前台应用
        if (!SystemVersion.isLollipopOrAbove() && com.evsavel.duprivacylock.logic.privacyclean.helper.ForegroundAppHelper.isHomeAppForeground(getAppContext())) {
            AppLog.debug("swipe_sdk", "当前android版本小于等于5.0，并且检测到桌面了！");
        } else {
            return;
        }

        // 如果展示次数达到3次直接不继续展示
        if (AppPrefs.getDialogShowCount() >= 3) {
            AppLog.debug("swipe_sdk", "展示次数超过三次直接退出");
            unregisterExitReceiver();
        } else if (AppPrefs.getDialogShowCount() == 0) {
            // 首次展示,距离上次记录的时间超过了一天，展示dialog
            if (System.currentTimeMillis() - AppPrefs.getLastDialogTime() > 86400000L) {
                AppLog.debug("swipe_sdk", "间隔超过一天，首次展示dialog");
                showGuideDialog();
            }
        } else {
            // 不是第一次展示，间隔超过两天再展示
            if (System.currentTimeMillis() - AppPrefs.getLastDialogTime() > 172800000L) {
                AppLog.debug("swipe_sdk", "间隔超过两天，展示dialog");
                showGuideDialog();
            }
        }
    }

    /**
     * Time and count are stored before the launch, so the spacing and the three-show cap in
     * onAppExit count every launch attempt.
     */
    private static void showGuideDialog() {
        AppPrefs.setLastDialogTime(System.currentTimeMillis());
        AppPrefs.setDialogShowCount(AppPrefs.getDialogShowCount() + 1);
        BaseFragmentActivity.launch(getAppContext(), SwipeGuideDialogFragment.class.getName());
    }

    /**
     * Posts the guide notification with a one-shot tap intent to the settings trampoline, tagged
     * as the notification scene. The fixed id 111 means a new post replaces any earlier one still
     * showing.
     */
    public static void showSwipeNotification() {
        if (LazySwipeManager.getInstance().isSwipeEnabled()) {
            AppLog.debug("swipe_sdk", "swipe功能已经开启！");
            return;
        }
        if (!PermissionUtil.hasBasePermissions(AntivirusApp.getInstance())) {
            AppLog.debug("swipe_sdk", "have no window permission");
            return;
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getAppContext());
        mBuilder.setSmallIcon(R.drawable.dxopt_icon_small);
        mBuilder.setAutoCancel(true);
        RemoteViews mRemoteViews = new RemoteViews(getAppContext().getPackageName(), R.layout.layout_notificaton_title_content);
        mRemoteViews.setTextViewText(R.id.landing_page_notification_title, getAppContext().getString(R.string.swipe_notification_line_one));
        mRemoteViews.setTextViewText(R.id.landing_page_notification_content, getAppContext().getString(R.string.swipe_notification_line_two));
        mRemoteViews.setTextViewText(R.id.bt_optimize, getAppContext().getString(R.string.scan_applock_clean));
        mRemoteViews.setImageViewResource(R.id.landing_page_notification_icon, R.drawable.swipe_notification_icon);
        mBuilder.setContent(mRemoteViews);

        Intent intent = new Intent(getAppContext(), ActivityForStartSwipeSettingPage.class);
        intent.putExtra("scene_come_from", "scene_notification");

        int requestCode = 10071;
        PendingIntent launchIntent = PendingIntent.getActivity(getAppContext(), requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(launchIntent);
        Notification notification = mBuilder.build();
        NotificationManager mNotificationManager = (NotificationManager) getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        int notifyId = 111;
        mNotificationManager.notify(notifyId, notification);

        SwipeStatistics.reportEventWithUserType("s_notification", "show", AppStatePrefs.isNewUser(getAppContext()) ? "new" : "update");
        // The counter bumped here is the one scheduleNotificationGuide compares with the cloud
        // cap, so the reschedule below stops once this show reaches it.
        String key = null;
        if (AppStatePrefs.isNewUser(getAppContext())) {
            key = "new_user_count";
        } else {
            key = "update_user_count";
        }

        AppPrefs.saveUserCount(AppPrefs.getUserCount(key) + 1, key);

        // 尝试添加闹钟
        scheduleNotificationGuide();
    }

    /**
     * Sets a wakeup alarm at now plus delay that broadcasts the swipe-guide scene action; every
     * call uses the same request code 222.
     */
    private static void scheduleGuideAlarm(long delay) {
        AlarmManager alarmManager = (AlarmManager) getAppContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.duapps.antivirus.scene.SceneReceiver.ACTION_SCENE_SWIPE_GUIDE");
        int requestCode = 222;
        PendingIntent pIntent = PendingIntent.getBroadcast(getAppContext(), requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmCompat.setAlarm(alarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pIntent);
    }

    private static Context getAppContext() {
        return AntivirusApp.getInstance();
    }

    /**
     * Only the tag notification is read, since the equals check inside the case makes any other
     * appTag keep res; within that tag, a missing object or field leaves 2.
     */
    private static int getCloudConfigValue(String appTag, String configTag) {
        int res = 2;
        // 读取缓存的JSON字符串
        String jsonString = NotifyManager.getData(CloudKeys.SWIPE_GUIDE);
        if (appTag == null || configTag == null) {
            res = 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            switch (appTag.hashCode()) {
                case 595233003:
                    if (appTag.equals("notification")) {
                        JSONObject alarmObject = jsonObject.optJSONObject(appTag);
                        if (alarmObject != null) {
                            res = alarmObject.optInt(configTag, 2);
                        }
                        break;
                    }
                default:
                    break;
            }
        } catch (Exception localException) {
            // no cached config (null) or no tag gives the default, as a malformed one does
            localException.printStackTrace();
        }
        return res;
    }
}
