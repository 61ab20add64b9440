/*
 * Timed scene that checks, once per configured interval, whether the browser history count is
 * above a threshold while the home screen is in front and base permissions are granted. If all
 * three hold, it posts a notification that leads to the privacy-clean screen and also opens a
 * floating clean window. TimedScene calls canTrigger, then onTriggered, then getInterval to
 * schedule the next check. loadConfig overwrites the threshold and interval fields from JSON
 * config.
 */
package com.duapps.antivirus.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.d.PermissionUtil;
import com.evsavel.duprivacylock.logic.privacyclean.PrivacyCleanActivity;
import com.evsavel.duprivacylock.logic.privacyclean.helper.BrowserHistoryHelper;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CleanFloatWindow;
import com.evsavel.duprivacylock.logic.privacyclean.helper.ForegroundAppHelper;
import com.duapps.antivirus.base.StatsReporter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 浏览器历史记录超过阈值的提示场景
 * <p/>
 * 启动条件：
 * <ol>
 * <li>浏览器历史数量大于{@link #historyThreshold}。</li>
 * <li>当前位于桌面。</li>
 * <li>拥有悬浮窗权限。</li>
 * </ol>
 * <p/>
 * 触发间隔：
 * <ol>
 * <li>每隔{@link #intervalHours}小时进行提示。</li>
 * </ol>
 */
public class BrowserHistoryScene extends TimedScene {

    /**
     * The count must be strictly greater than this value: with 3, a history of 3 entries is
     * rejected and 4 passes.
     */
    private int historyThreshold = 3;
    private int intervalHours = 24;

    public BrowserHistoryScene(Context context, String tag, int id, int priority) {
        super(context, tag, id, priority);
    }

    @Override
    public long getInterval() {
        // Multiplying by a long literal computes the product in 64 bits. 24 hours gives 86,400,000
        // ms, while an int product would overflow for hour values above about 596.
        return intervalHours * 3600000L;
    }

    @Override
    protected void buildNotification(Bundle extras, NotificationBuilder builder) {
        super.buildNotification(extras, builder);

        // The extras tell PrivacyCleanActivity that it was opened from a notification, and
        // FLAG_ONE_SHOT lets the PendingIntent fire only once.
        Intent browserHistoryServiceIntent = new Intent(
                getContext(),
                PrivacyCleanActivity.class
        );
        browserHistoryServiceIntent.putExtra("enter", "notification");
        browserHistoryServiceIntent.putExtra("cancel_flag", true);
        browserHistoryServiceIntent.putExtra("type", 4100);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getContext(),
                0,
                browserHistoryServiceIntent,
                PendingIntent.FLAG_ONE_SHOT
        );

        builder.setTemplate(new TitleContentNotification())
                .setIconRes(R.drawable.noti_clean_icon)
                .setTitle(getContext().getString(R.string.browser_more_than_50_1))
                .setContent(getContext().getString(R.string.browser_more_than_50_2))
                .setButtonText(getContext().getString(R.string.check_now))
                .setContentIntent(pendingIntent);
    }

    @Override
    public void onTriggered(Bundle extras) {
        // The superclass posts the notification card built by buildNotification, so the floating
        // window appears in addition to that card.
        super.onTriggered(extras);
        showPrivacyDialog();
    }

    @Override
    void loadConfig(JSONObject configData) {
        // Missing keys keep the current values, and only the first element of intervals is read,
        // in hours.
        historyThreshold = configData.optInt("threshold", historyThreshold);
        JSONArray intervals = configData.optJSONArray("intervals");
        if (intervals != null) {
            intervalHours = intervals.optInt(0, intervalHours);
        }
    }

    /**
     * Shows the dialog and records the event in StatsReporter.
     */
    public void showPrivacyDialog() {
        AppLog.info("DuAntivirusScene", "showDialog");
        CleanFloatWindow.getInstance().show();
        StatsReporter.getInstance(AntivirusApp.getInstance()).setLevel(4);
        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue(
                "FORCE_SCEN",
                "fsrm5s",
                1);
    }

    @Override
    public boolean canTrigger(Bundle extras) {
        boolean result;
        super.canTrigger(extras);
        // The checks run in order, and the first one that fails logs its reason and gives false.
        // The history count is therefore queried on every check, even when the launcher is not in
        // front.
        int browserHistoryCount = BrowserHistoryHelper.countBrowserHistory(getContext());
        if (browserHistoryCount <= historyThreshold) {
            AppLog.info(
                    "DuAntivirusScene",
                    getClass().getSimpleName() + " browserHistoryCount <= " + historyThreshold
            );
            result = false;
        } else if (!ForegroundAppHelper.isHomeAppForeground(AntivirusApp.getInstance())) {
            AppLog.info(
                    "DuAntivirusScene",
                    getClass().getSimpleName() + " not in desktop now"
            );
            result = false;
        } else if (!PermissionUtil.hasBasePermissions(AntivirusApp.getInstance())) {
            AppLog.info(
                    "DuAntivirusScene",
                    getClass().getSimpleName() + " have no window permission."
            );
            result = false;
        } else {
            result = true;
        }
        return result;
    }
}
