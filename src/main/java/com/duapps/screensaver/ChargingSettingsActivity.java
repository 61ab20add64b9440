/*
 * Settings screen for the charging lock screen and the notification-blocking feature. onCreate
 * builds the title bar, records entry and display statistics, binds the views and cancels the
 * pending lock-screen tip notification. onResume reloads both states from the shared holder, sets
 * the switches, and installs listeners that flip the local flags, persist them and report
 * statistics. The lock-screen flag also drives a cover view through updateCoverVisibility.
 */
package com.duapps.screensaver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.ConfigChangeListener;
import com.duapps.antivirus.base.DxPreference;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.lemon.sweetcandy.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充电屏保设置页面 
 *
 */
public class ChargingSettingsActivity extends SingleInstanceActivity {

    private DxPreference lockScreenSwitch;

    private DxPreference noticeBlockSwitch;

    private FrameLayout noticeBlockOutline;

    private View disableCover;

    /**
     * Local copies of the stored states, refreshed in onResume. The switch listeners flip these
     * rather than reading the new value, so they must match the switches before any click arrives.
     */
    boolean lockScreenEnabled = false;

    boolean noticeBlockEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chage_setting_view);

        // 标题
        TitleBar.create(this, R.id.title_bar).setTitleRes(R.string.charge_guide_setting_title).setBackListener(new Refreshable() {
            // The title-bar back action records its own statistic, separate from the hardware back
            // key in onBackPressed, then closes the page.
            @Override
            public void onRefresh() {
                StatsReporter.getInstance(getApplicationContext()).record(
                        "skls", "svlslb", 1);
                finish();
            }
        });
        // 获取跳转到此的打开方式入口
        boolean isFromDialog = getIntent().getIntExtra("extra.from", -1) == 0;
        // An extra of 0 marks entry from the lock-screen dialog; a missing extra reads as -1 and
        // counts as any other entry.
        if (isFromDialog) {
            //上报来自弹窗点开的入口数据
            StatsReporter.getInstance(getApplicationContext()).record(
                    "ls_g", "ls_n_c", 1);
        }
        //上报页面展示
        StatsReporter.getInstance(getApplicationContext()).record("skls",
                "svlss", 1);
        // 锁屏控制
        lockScreenSwitch = (DxPreference) findViewById(R.id.lockscreen_notice_switch);
        lockScreenSwitch.setName(R.string.charge_guide_setting_content);
        lockScreenSwitch.setNameColor(getResources().getColor(R.color.charging_setting_switch_name));

        //通知栏拦截控制
        noticeBlockSwitch = (DxPreference) findViewById(R.id.notice_block_switch);

        disableCover = findViewById(R.id.disable_cover);

        noticeBlockOutline = (FrameLayout) findViewById(R.id.notice_block_outline);
        //点击此页面上的入口时，取消tips通知栏
        cancelLockScreenNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lockScreenEnabled = AppContextHolder.getInstance(getApplicationContext()).isLockScreenEnabled();
        noticeBlockEnabled = AppContextHolder.isNoticeBlockEnabled(AntivirusApp.getInstance());
        lockScreenSwitch.setChecked(lockScreenEnabled);
        noticeBlockSwitch.setChecked(noticeBlockEnabled);
        // The block outline is only hidden when the feature is unavailable; nothing here makes it
        // visible again.
        if (!AppContextHolder.isNoticeBlockOutlineEnabled(AntivirusApp.getInstance())) {
            noticeBlockOutline.setVisibility(View.GONE);
        }
        // Set again on every resume, after the switches have been loaded with the current stored
        // states.
        lockScreenSwitch.setOnPrefenceChangeListener(new ConfigChangeListener() {
            @Override
            public void onChanged(DxPreference preference, Object newValue) {
                //锁屏是否开启
                lockScreenEnabled = !lockScreenEnabled;
                ScreenSaverPrefs.getInstance(AntivirusApp.getInstance()).setHaveOpenedScreenSaver(true);
                preference.setChecked(lockScreenEnabled);
                AppContextHolder.getInstance(getApplicationContext()).setLockScreenEnabled(lockScreenEnabled);

                // 打点
                String action = (newValue != null && newValue == Boolean.TRUE) ? "svlsbtn_o" : "svlsbtn_c";
                StatsReporter.getInstance(getApplicationContext()).record("skls", action, 1);
                updateCoverVisibility();
            }
        });

        noticeBlockSwitch.setOnPrefenceChangeListener(new ConfigChangeListener() {
            @Override
            public void onChanged(DxPreference preference, Object newValue) {
                //通知栏拦截是否开启
                noticeBlockEnabled = !noticeBlockEnabled;
                AppContextHolder.setNoticeBlockEnabled(AntivirusApp.getInstance(), noticeBlockEnabled);
                // Reports the new block state as JSON; a JSON failure only prints the trace, and
                // the setting stays saved.
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", noticeBlockEnabled);
                    StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("noti_bt_click", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Syncs the cover with the lock-screen state just read on this resume.
        updateCoverVisibility();
    }

    private void cancelLockScreenNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel("LockScreenNotification", 10001);
    }

    @Override
    public void onBackPressed() {
        // Default handling closes the page first, then the hardware back statistic is recorded.
        super.onBackPressed();
        StatsReporter.getInstance(getApplicationContext()).record(
                "skls", "svlsb", 1);
    }

    /**
     * Show or hide cover
     */
    final void updateCoverVisibility() {
        // The cover is visible exactly when the lock screen is disabled.
        if (!lockScreenEnabled) {
            disableCover.setVisibility(View.VISIBLE);
        } else {
            disableCover.setVisibility(View.GONE);
        }
    }

}
