/*
 * Decides when to show a trash-cleaning notification, based on cloud settings.
 * loadConfig(JSONObject) stores the raw remote JSON in AppPreferences, and the private loadConfig
 * re-reads it on each canTrigger. A trigger needs the switch on, a new user outside the protect
 * window, no trash notification within the show gap, and enough scanned trash for the user's type.
 * onTriggered stamps the show time and posts a notification that opens TrashCleanActivity.
 */
package com.duapps.antivirus.scene;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import com.duapps.AppStatePrefs;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.trash.TrashPrefs;
import com.duapps.antivirus.trash.ui.TrashCleanActivity;
import com.evsavel.duprivacylock.applist.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 垃圾清理场景
 */
public class TrashCleanScene extends TimedScene {

    /**
     * Off by default, so nothing shows until a stored config sets "switch" to true.
     */
    private boolean switchOn = false;
    // 多少垃圾值得展示,新用户
    private long trashLimitNew = 300;
    // 多少垃圾值得展示,老用户
    private long trashLimitUpdate = 10;
    // 新用户保护几个小时
    private int protectHours = 6;
    // 场景展示间隔多少小时
    private int showGapHours = 24;

    public TrashCleanScene(Context context, String tag, int id, int priority) {
        super(context, tag, id, priority);
    }


    @Override
    public long getInterval() {
        return 0;
    }

    @Override
    void loadConfig(JSONObject jsonObject) {
        Logger.logDebug("DuAntivirusScene", "TrashCleanScene json is " + jsonObject);
        // Stored as a string and parsed later, so the newest config applies at the next
        // canTrigger.
        AppPreferences.setTrashCleanItemCloudData(jsonObject == null ? null : jsonObject.toString());
    }

    @Override
    public boolean canTrigger(Bundle bundle) {
        // Must run first: ScreenReceiver checks that the super call set triggered.
        super.canTrigger(bundle);
        loadConfig();
        // Every call re-reads the stored config, so an updated config applies at the next
        // screen-on check.
        if (!switchOn) {
            Logger.logDebug("DuAntivirusScene","云端下发开关为关，不展示。");
            return false;
        }
        // 检测是否在保护时间内
        if (AppStatePrefs.isNewUser(AntivirusApp.getInstance()) && (System.currentTimeMillis() - CardPrefs.getResultShowTime(AntivirusApp.getInstance())) <= protectHours * 3600000L) {
            Logger.logDebug("DuAntivirusScene","新用户保护时间内。");
            return false;
        }

        // 验证是否在保护间隔内
        long timeStamp = AppPreferences.getTrashCleanNotificationLastShowTime();
        // A zero timestamp means no notification has been shown yet, so the gap is skipped.
        if (timeStamp != 0 && System.currentTimeMillis() - timeStamp <= showGapHours * 3600000L) {
            Logger.logDebug("DuAntivirusScene","在保护间隔内不展示。");
            return false;
        }


        // 业务判断
        long trash = TrashPrefs.getTrashSize() / 1024 / 1024;
        Logger.logDebug("DuAntivirusScene","扫描出来的垃圾量为：" + trash);
        // 新用户逻辑
        if (AppStatePrefs.isNewUser(AntivirusApp.getInstance()) && trash > trashLimitNew) {
            Logger.logDebug("DuAntivirusScene","新用户可以展示");
            return true;
        }
        // 老用户逻辑
        if (!AppStatePrefs.isNewUser(AntivirusApp.getInstance()) && trash > trashLimitUpdate) {
            Logger.logDebug("DuAntivirusScene","老用户可以展示");
            return true;
        }
        return false;
    }

    /**
     * 读取云端下发的配置
     */
    private void loadConfig() {
        String cloudData = AppPreferences.getTrashCleanItemCloudData();
        if (cloudData == null) {
            return;
        }

        // Keys missing from stored JSON fall back to their defaults, not to earlier values; a
        // config without "switch" turns the scene off. A parse failure leaves every field
        // unchanged.
        try {
            JSONObject json = new JSONObject(cloudData);
            switchOn = json.optBoolean("switch", false);
            protectHours = json.optInt("protect_time", 6);
            trashLimitNew = json.optInt("trash_limit_new", 300);
            trashLimitUpdate = json.optInt("trash_limit_update", 10);
            showGapHours = json.optInt("show_gap", 24);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTriggered(Bundle args) {
        final Context context = getContext();
        // Stamped before the notification is built, so any canTrigger within showGapHours returns
        // false.
        AppPreferences.setTrashCleanNotificationLastShowTime(System.currentTimeMillis());
        StatsReporter.getInstance(context).setIntValue(5);
        long trash = TrashPrefs.getTrashSize() / 1024 / 1024;
        String title = context.getString(R.string.clean_trash_notification_title, trash + "M");
        Spanned spanned = Html.fromHtml(title);
        Notification notification = SceneNotifications.buildNotification(new NotificationBuilder
                (getContext()).setTemplate(new TitleNotification()).setIconRes(R.drawable.ic_scene_trash_clean)
                .setTitle(spanned).setButtonText(context.getString(R.string.acc_clean))
                .setContentIntent(createClickIntent(context)));
        showNotification(notification);
    }

    private PendingIntent createClickIntent(Context context) {
        Intent intent = new Intent(context, TrashCleanActivity.class);
        intent.putExtra("enter", "scene");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The scene type as request code keeps this PendingIntent apart from other scenes';
        // NEW_TASK lets the activity start outside an activity context.
        return PendingIntent.getActivity(context, getSceneType(), intent, PendingIntent.FLAG_ONE_SHOT);
    }
}
