/*
 * Timed scene that reminds the user to run a virus scan. The AppPreferences seen-count drives it:
 * getInterval turns it into the next delay, buildNotification increments it and stores the show
 * time, and canTrigger stops once it reaches countLimit while the scan result is unseen. Whether
 * the result has been seen also picks the notification text and icon. It also switches getTag
 * between two tags, so per-tag stored data differs before and after the result is viewed.
 */
package com.duapps.antivirus.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.ui.fragment.VirusScanActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 病毒扫描提醒
 */
public class VirusScanScene extends TimedScene {
    /**
     * Delay before the very first reminder, in minutes; the default gives 10 min = 600,000 ms.
     */
    private int firstOffsetMinutes = 10;
    private int intervalHours = 12;
    private int countLimit = 5;
    private int longIntervalHours = 36;

    public VirusScanScene(Context context, String tag, int sceneId, int eventId) {
        super(context, tag, sceneId, eventId);
    }

    @Override
    public boolean canTrigger(Bundle args) {
        super.canTrigger(args);
        // Example with countLimit 5: five shows without viewing the result block the scene, and
        // once the result is viewed this check never blocks.
        if (AppPreferences.getSeenVirusScanNotiTime() >= countLimit && !AppPreferences.isHaveSeenVirusScanResult()) {
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " show count > " + countLimit + " and have been view scan result");
            return false;
        }
        return true;
    }

    /**
     * firstOffset 弹窗展示的第一次offset时间，单位分钟
     * countLimit 未查看过扫描结果时弹窗展示的最大次数
     * intervals 两次展示的最小间隔时间，单位小时：次数未达上限时用第一个，之后用第二个
     * @param config 配置
     */
    @Override
    void loadConfig(JSONObject config) {
        firstOffsetMinutes = config.optInt("firstOffset", firstOffsetMinutes);
        countLimit = config.optInt("countLimit", countLimit);
        JSONArray intervals = config.optJSONArray("intervals");
        if (intervals != null) {
            intervalHours = intervals.optInt(0, intervalHours);
            longIntervalHours = intervals.optInt(1, longIntervalHours);
        }
    }

    @Override
    public long getInterval() {
        if (AppPreferences.isHaveSeenVirusScanResult()) {
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " have do something to clean");
            // 已查看过扫描结果，计数置为超过上限，之后使用长间隔
            AppPreferences.setSeenVirusScanNotiTime(countLimit + 1);
        }
        // Example with defaults: count 0 gives 600,000 ms, 1 to 4 give 12 h = 43,200,000 ms, and 5
        // or more, including the forced 6, give 36 h = 129,600,000 ms.
        int seenCount = AppPreferences.getSeenVirusScanNotiTime();

        return (seenCount == 0 ? firstOffsetMinutes * 60000L :
                seenCount < countLimit ? intervalHours * 3600000L :
                        longIntervalHours * 3600000L);
    }


    @Override
    protected void buildNotification(Bundle args, NotificationBuilder builder) {
        super.buildNotification(args, builder);
        Intent intent = new Intent(getContext(), VirusScanActivity.class);
        intent.putExtra("enter", "scene");
        intent.putExtra("tip_cancel_virus", true);
        // Request code 0 with FLAG_ONE_SHOT, so this intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("pv_aas", "pvss", 1);
        // 通知已展示超过3次时额外上报
        if (AppPreferences.getSeenVirusScanNotiTime() > 3) {
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("push_for_seven_days", "pfsvi7s", 1);
        }
        String title;
        String content;
        int packageIcon;
        // The seen-result flag picks one of two title, content and icon sets.
        if (AppPreferences.isHaveSeenVirusScanResult()) {
            title = getContext().getString(R.string.make_your_phone_stay_safe);
            content = getContext().getString(R.string.suggest_to_scan_in_time);
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " show seven days notification");
            packageIcon = R.drawable.ic_scene_virus;
        } else {
            title = getContext().getString(R.string.your_phone_is_in_danger);
            content = getContext().getString(R.string.sugest_to_virus_scan);
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " show guide days notification");
            packageIcon = R.drawable.ic_scene_virus_hour;
        }
        // build notification
        builder
                .setTemplate(new TitleContentNotification())
                .setTitle(title)
                .setContent(content)
                .setIconRes(packageIcon)
                .setButtonText(getContext().getString(R.string.scan_right_now))
                .setContentIntent(pendingIntent);

        // add count
        AppPreferences.setSeenVirusScanNotiTime(AppPreferences.getSeenVirusScanNotiTime() + 1);
        // The count is incremented as a side effect of building the notification, after the metric
        // check above has read the old value, so getInterval and canTrigger see the new count on
        // their next call.
        AppPreferences.setLastSeenVirusScanNotiTime(System.currentTimeMillis());
    }

    @Override
    public String getTag() {
        // The tag follows the live preference, so the key for stored show data changes once the
        // scan result is viewed.
        return AppPreferences.isHaveSeenVirusScanResult() ? "virus_scan_not_use" : "time_scan";
    }
}
