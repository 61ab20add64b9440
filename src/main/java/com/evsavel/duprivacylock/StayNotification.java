/*
 * Keeps one persistent, non-clearable notification whose custom layout shows a security status
 * line and shortcut buttons for virus scan, privacy lock, privacy clean, blocked calls and Wi-Fi
 * check. show must run first: it builds the layout, icon, flags and tap intent and posts it under
 * id 803, and updateState and updateView rely on the manager and view it creates. updateState
 * turns a state code and counts into text, icon and color, then updateView edits that same view
 * and reposts it. setBlockCallCount only stores the number, and the badge picks it up on the next
 * build or update. reportAlive sends usage counters when the preference enables the notification.
 */
package com.evsavel.duprivacylock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.LogUtil;
import com.duapps.antivirus.ui.fragment.MainActivity;
import com.duapps.antivirus.ui.fragment.VirusScanActivity;
import com.duapps.antivirus.utils.FeatureConfig;
import com.duapps.antivirus.utils.PrefUtils;
import com.duapps.antivirus.rensaza.CallBlockerConfig;
import com.duapps.tools.wifi.WiFiCheckActivity;
import com.evsavel.duprivacylock.logic.privacyclean.PrivacyCleanActivity;
import com.evsavel.duprivacylock.applist.StatsReporter;

/**
 * @ClassName: StayNotification
 * @Description: 常驻通知栏
 */
public class StayNotification extends Notification {
    /**
     * Created lazily in buildContentView, so it stays null until show has run; cancel checks for
     * that.
     */
    private NotificationManager notificationManager;
    /**
     * Kept for the singleton's whole life; it is the context from the first getInstance call only.
     */
    private Context context;
    public static StayNotification instance;
    /**
     * After a build this is the same object as contentView, so updateView's writes through either
     * name change one layout.
     */
    private RemoteViews remoteViews;
    /** 当前notification的状态，0为safe,1为risk,2为danger */
    public int notificationState = 0;

    /**
     * 最近阻止的来电数量
     */
    private int blockCallCount = 0;

    private StayNotification(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation; later callers get the existing instance, and their context
     * argument is ignored.
     */
    public static StayNotification getInstance(Context context) {
        if (instance == null) {
            synchronized (StayNotification.class) {
                if (instance == null) {
                    instance = new StayNotification(context);
                }
            }
        }
        return instance;
    }

    /**
     * @Title: buildContentView @Description: 创建常驻通知栏view和点击事件 @param
     *         content 需要替换的内容
     */
    private void buildContentView(String id, String content) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // A fresh RemoteViews on every build, so show always starts from the plain layout instead
        // of earlier state.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.antivirus_stay_notification);

        Intent goToApp = new Intent(context, VirusScanActivity.class);
        goToApp.putExtra("extra_source", "Stay Notification");
        goToApp.putExtra("enter", "notification");
        goToApp.putExtra("from_notification_intent_antivirus", true);
        // Request codes 803 to 807 keep each button's PendingIntent distinct; FLAG_UPDATE_CURRENT
        // swaps in new extras for an existing one with the same code.
        contentIntent = PendingIntent.getActivity(AntivirusApp.getInstance(), 803, goToApp,
                PendingIntent.FLAG_UPDATE_CURRENT);
        this.icon = R.drawable.dxopt_icon_small;
        // Plain assignment replaces any other flags; FLAG_NO_CLEAR keeps the notification through
        // the user's clear-all.
        this.flags = FLAG_NO_CLEAR;
        remoteViews.setTextViewText(R.id.landing_page_notification_title, id);
        remoteViews.setTextViewText(R.id.landing_page_notification_content, content);
        // The first build always shows the safe icon whatever notificationState holds, until
        // updateState changes it.
        remoteViews.setImageViewResource(R.id.landing_page_notification_icon, R.drawable.safe_in_notification);

        // 隐私锁入口
        if (FeatureConfig.isPrivacyLockAvailable()) {

            // The privacy, clean and blocked-call buttons only get click targets when the privacy
            // lock is available.
            Intent privacyIntent = new Intent(context, MainActivity.class);
            privacyIntent.putExtra("enter", "notification");
            privacyIntent.putExtra("from_notification_intent_privacy", true);
            privacyIntent.putExtra("extra_source", "Stay Notification");
            PendingIntent pendingPrivacyIntent = PendingIntent.getActivity(AntivirusApp.getInstance(), 804,
                    privacyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.image_outline, pendingPrivacyIntent);

            // 隐私清理入口
            Intent cleanIntent = new Intent(context, PrivacyCleanActivity.class);
            cleanIntent.putExtra("enter", "notification");
            // NO_HISTORY drops the activity from the back stack once the user leaves it.
            cleanIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            cleanIntent.putExtra("from_notification_intent_privacy_clean", true);
            PendingIntent pendingCleanIntent = PendingIntent.getActivity(AntivirusApp.getInstance(), 805,
                    cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.clean_outline, pendingCleanIntent);

            // 拦截电话
            Intent blockIntent = new Intent(context, BlockHistoryActivity.class);
            blockIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            blockIntent.putExtra("from_notification_intent_block_hostory", true);
            PendingIntent pendingBlockIntent = PendingIntent.getActivity(AntivirusApp.getInstance(), 806,
                    blockIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.block_call_outline, pendingBlockIntent);

            // The button shows only when the call blocker is both available and enabled; a count
            // of 4 shows "4" in the badge, while 0 or less hides the badge.
            if (CallBlockerConfig.isCallBlockerAvailable() && CallBlockerConfig.isCallBlockerEnabled()) {
                remoteViews.setViewVisibility(R.id.block_call_outline, View.VISIBLE);

                if (blockCallCount > 0) {
                    LogUtil.debug("StayNotification", "update block call number!");
                    remoteViews.setViewVisibility(R.id.new_block_call, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.new_block_call, blockCallCount + "");
                } else {
                    remoteViews.setViewVisibility(R.id.new_block_call, View.GONE);
                }
            } else {
                remoteViews.setViewVisibility(R.id.block_call_outline, View.GONE);
            }
        }

        // WIFI检测入口
        Intent wifiIntent = new Intent(context, WiFiCheckActivity.class);
        // Unlike the other shortcuts, the Wi-Fi button is wired whether or not the privacy lock is
        // available.
        wifiIntent.putExtra("from_notification_intent_wifi_check", true);
        PendingIntent pendingWifiIntent = PendingIntent.getActivity(AntivirusApp.getInstance(), 807,
                wifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wifi_outline, pendingWifiIntent);

        // Publishing the layout as contentView is what updateView later edits in place.
        this.contentView = remoteViews;

    }

    /**
     * @Title: updateView @Description: 更新通知栏显示内容
     */
    public void updateView(String id, String content, int iconRes) {

        // The color follows notificationState: 2 gives danger, 1 gives at risk, and any other
        // value gives safe; callers must set the state before calling this, as updateState does.
        int color = context.getResources()
                .getColor(
                        notificationState == 2 ? R.color.stay_notification_danger
                                : notificationState == 1 ? R.color.stay_notification_at_risk
                                        : R.color.stay_notification_safe);
        contentView.setTextViewText(R.id.landing_page_notification_title, id);
        contentView.setTextViewText(R.id.landing_page_notification_content, content);
        contentView.setTextColor(R.id.landing_page_notification_content, color);
        contentView.setImageViewResource(R.id.landing_page_notification_icon, iconRes);

        // 隐私保护入口
        if (FeatureConfig.isPrivacyLockEnabled()) {
            // This repeats the badge logic from the build, so a count passed to setBlockCallCount
            // shows on the next status update without rebuilding the layout.
            if (CallBlockerConfig.isCallBlockerAvailable() && CallBlockerConfig.isCallBlockerEnabled()) {
                remoteViews.setViewVisibility(R.id.block_call_outline, View.VISIBLE);

                if (blockCallCount > 0) {
                    LogUtil.debug("StayNotification", "update block call number!");
                    remoteViews.setViewVisibility(R.id.new_block_call, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.new_block_call, blockCallCount + "");
                } else {
                    remoteViews.setViewVisibility(R.id.new_block_call, View.GONE);
                }
            } else {
                remoteViews.setViewVisibility(R.id.block_call_outline, View.GONE);
            }
        }
        // Posting again with the same id 803 replaces the shown notification in place instead of
        // adding a second one.
        notificationManager.notify(803, this);
    }

    /**
     * @Title: show @Description: 显示常驻通知， 首次创建通知栏
     */
    public void show(String id, String content) {
        StatsReporter.getInstance(AntivirusApp.getInstance()).report("app_stay_notification", "asndt", 1);
        buildContentView(id, content);
        try {
            // Cancelling before notifying makes the manager post the rebuilt notification fresh; a
            // RuntimeException from either call is swallowed, so show does not throw there.
            notificationManager.cancel(803);
            notificationManager.notify(803, this);
        } catch (RuntimeException e) {
        }

    }

    /**
     * @Title: cancel @Description: 取消常驻通知
     */
    public void cancel() {
        // Null means show never ran, so there is nothing to cancel.
        if (notificationManager != null) {
            try {
                notificationManager.cancel(803);
            } catch (Exception e) {
            }
        }
    }

    /**
     * @Title: updateState @Description: 更新通知栏的状态消息
     */
    public void updateState(int state, int risk, int danger) {
        LogUtil.debug("StayNotification", "state" + state);
        // 0 is safe, 1 is at risk and 2 is danger; any other value changes nothing and reposts
        // nothing.
        switch (state) {
            case 0:
                notificationState = 0;
                updateView(context.getString(R.string.app_name), context.getString(R.string.notification_safe),
                        R.drawable.safe_in_notification);
                StatsReporter.getInstance(AntivirusApp.getInstance()).report("app_stay_notification", "asnbd", 1);
                break;
            case 1:
                notificationState = 1;
                String warning = context.getString(R.string.notification_at_risk);
                // The risk text counts only risk items; for example, risk 3 and danger 2 give
                // "3".
                warning = String.format(warning, risk + "");
                updateView(context.getString(R.string.app_name), warning, R.drawable.risk_in_notification);
                StatsReporter.getInstance(AntivirusApp.getInstance()).report("app_stay_notification", "asnyd", 1);
                break;
            case 2:
                notificationState = 2;
                String dangerS = context.getString(R.string.notification_in_danger);
                // The danger text counts both kinds; risk 3 and danger 2 give "5".
                dangerS = String.format(dangerS, (risk + danger) + "");
                updateView(context.getString(R.string.app_name), dangerS, R.drawable.danger_in_notification);
                StatsReporter.getInstance(AntivirusApp.getInstance()).report("app_stay_notification", "asnrd", 1);
                break;
            default:
                break;
        }

    }

    /**
     * Only stores the value; the notification is not reposted until the next show or updateState.
     */
    public void setBlockCallCount(int count) {
        this.blockCallCount = count;
    }

    /**
     * 常驻通知栏存活率数据统计，不是数据量
     */
    public void reportAlive() {
        // Nothing is reported while the preference is off; otherwise snas_ and snac_ are sent each
        // time, and snat_ and snap_ only when call blocking or the privacy lock is on.
        if (PrefUtils.isStayNotificationEnabled(AntivirusApp.getInstance())) {
            StatsReporter.getInstance(AntivirusApp.getInstance()).report("stay_notification_alive", "snas_", 1);

            if (CallBlockerConfig.isCallBlockerAvailable() && CallBlockerConfig.isCallBlockerEnabled()) {
                StatsReporter.getInstance(AntivirusApp.getInstance()).report("stay_notification_alive", "snat_", 1);
            }
            if (FeatureConfig.isPrivacyLockAvailable()) {
                StatsReporter.getInstance(AntivirusApp.getInstance()).report("stay_notification_alive", "snap_", 1);
            }
            StatsReporter.getInstance(AntivirusApp.getInstance()).report("stay_notification_alive", "snac_", 1);
        }
    }

}
