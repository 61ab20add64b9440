/*
 * Settings screen for virus scanning, built from TogglePreference rows. initViews loads the saved
 * state of the scan-new-app, auto-update and sdcard toggles and routes their changes to
 * onPreferenceChanged, which saves each value. Clicks on the ignore list and manual update rows go
 * to onClick, and a manual update runs a VirusCountTask only when the network is available. The
 * package-level hooks onLibUpdateStarted and onLibUpdateResult open and close one shared loading
 * dialog.
 */
package com.duapps.antivirus.security.antivirus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.search.ui.view.LoadingDialog;
import com.duapps.antivirus.base.PreferenceChangeListener;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TabbedActivity;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.base.TogglePreference;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.handler.UpdateAlarmScheduler;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;

/**
 * 病毒扫描设置界面
 */
public class AntivirusSettingActivity extends TabbedActivity implements View.OnClickListener, PreferenceChangeListener {
    private TogglePreference sdcardScanToggle;
    private TogglePreference ignoreListButton;
    private TogglePreference scanNewAppToggle;
    private TogglePreference autoUpdateToggle;
    private TogglePreference manualUpdateToggle;

    /**
     * loading dialog while updating lib
     */
    private LoadingDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With zero trusted entries the empty-list text is chosen; otherwise the count, for
        // example 4, is formatted into the summary string.
        int trustCount = AntivirusDatabase.getInstance(this).getTrustCount();
        String summary = "";
        if (trustCount == 0) {
            summary = getString(R.string.setting_ignore_list_empty_summary);
        } else {
            summary = getString(R.string.setting_ignore_list_summary, trustCount);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.av_scan_setting;
    }

    @Override
    protected String getDefaultTab() {
        return "empty";
    }

    private void initViews() {
        TitleBar titleBar = TitleBar.create(this, R.id.titlebar);
        titleBar.setTitleRes(R.string.drawer_menu_virus_scan_setting)
                .setBackListener(this);

        // ignore list
        ignoreListButton = (TogglePreference) findViewById(R.id.ignore_list_btn);
        // The ignore list row is handled in onClick, which opens AntivirusIgnorelistActivity.
        ignoreListButton.setOnClickListener(this);

        // scan new
        scanNewAppToggle = (TogglePreference) findViewById(R.id.scan_new_app_btn);
        // Each toggle starts from its saved preference and then reports changes to
        // onPreferenceChanged.
        scanNewAppToggle.setChecked(AppPreferences.isAvAutoScanNewApp());
        scanNewAppToggle.setOnPreferenceChangeListener(this);

        // auto update lib
        autoUpdateToggle = (TogglePreference) findViewById(R.id.auto_update_lib_btn);
        autoUpdateToggle.setChecked(AppPreferences.isAvAutoUpdateLib(this));
        autoUpdateToggle.setOnPreferenceChangeListener(this);

        // manual update lib
        manualUpdateToggle = (TogglePreference) findViewById(R.id.manual_update_lib_btn);
        manualUpdateToggle.setOnClickListener(this);

        // sdcard scan
        sdcardScanToggle = (TogglePreference) findViewById(R.id.sdcard_scan_switch);
        sdcardScanToggle.setChecked(AppPreferences.isAvOpenSdScan(this));
        sdcardScanToggle.setOnPreferenceChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == manualUpdateToggle) {
            // Without a network only a toast is shown and no update task starts.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast(R.string.common_msg_no_network_available);
            } else {
                new VirusCountTask().start(this);
            }
        } else if (v == ignoreListButton) {
            startActivityWithAnim(new Intent(getApplicationContext(), AntivirusIgnorelistActivity.class));
        }
    }

    void showUpdateDialog() {
        // The dialog is created once, reused for later updates, and can be cancelled by the user.
        if (updateDialog == null) {
            updateDialog = new LoadingDialog(this);
            updateDialog.setMessage(R.string.setting_lib_checking_for_update);
            updateDialog.setCancelable(true);
        }
        // Skipped while the activity is finishing or the dialog is already showing, so repeated
        // starts do not show it twice.
        if (!isFinishing() && !updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    void dismissUpdateDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    /**
     * Maps the update code to a toast: updated gives the success message, up to date the latest
     * message, failed the failure message, and any other code gives no toast. The dialog is closed
     * in every case, and result must not be null because it is unboxed first.
     */
    void onLibUpdateResult(Integer result) {
        int code = result.intValue();
        if (VirusLibrary.RESULT_UPDATED == result || VirusLibrary.RESULT_UP_TO_DATE == code) {
            if (VirusLibrary.RESULT_UP_TO_DATE == result) {
                showToast(R.string.av_lib_update_latest);
            } else {
                showToast(R.string.av_lib_update_success);
            }
        } else if (VirusLibrary.RESULT_FAILED == code) {
            showToast(R.string.av_lib_update_failed);
        }
        dismissUpdateDialog();
    }

    final void onLibUpdateStarted() {
        showUpdateDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and is consumed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPreferenceChanged(TogglePreference preference, Object newValue) {

        // On SDK 7 (ECLAIR_MR1) and below, on stays false whatever newValue holds; above that,
        // newValue must be a Boolean or the cast throws.
        boolean on = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            on = (Boolean) newValue;
        }
        if (preference == scanNewAppToggle) { // 扫描新安装的应用
            // Each branch sets its toggle to the new value, saves it, then does its own extra
            // work.
            scanNewAppToggle.setChecked(on);
            AppPreferences.setAvAutoScanNewApp(on);
            //埋点统计
            String tag_action_1 = on?"da_r_p_set_open":"da_r_p_set_close";
            StatsReporter.getInstance(this).reportMetric("da_rp_ey", tag_action_1, 1);
        } else if (preference == autoUpdateToggle) { //自动更新病毒库
            autoUpdateToggle.setChecked(on);
            AppPreferences.setAvAutoUpdateLib(this, on);
            // Passes 6 when auto-update is turned on and 0 when it is turned off.
            UpdateAlarmScheduler.scheduleUpdateAlarm(this, on ? 6 : 0);
        } else if (preference == sdcardScanToggle) { // sdcard 扫描
            sdcardScanToggle.setChecked(on);
            AppPreferences.setAvOpenSdScan(this, on);
        }
    }

}
