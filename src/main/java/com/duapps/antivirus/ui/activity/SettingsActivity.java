/*
 * Shows the settings screen, which links to other settings screens and holds one toggle for the
 * status-bar notification. initViews wires the rows: the privacy and block rows are wired only
 * when their feature checks pass, and are hidden otherwise. onClick opens the matching settings
 * activity for the row tapped. onPreferenceChanged handles only the status-bar toggle. For that
 * toggle it saves the new value in AppPrefs, pushes it to StayNotificationManager, reports when
 * the setting is turned on, marks the setting as changed, and sets StayNotification's state field
 * to 0.
 */
package com.duapps.antivirus.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.duapps.antivirus.AboutActivity;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.BaseToolbarActivity;
import com.duapps.antivirus.base.PreferenceChangeListener;
import com.duapps.antivirus.base.TogglePreference;
import com.duapps.antivirus.base.ToolbarHelper;
import com.duapps.antivirus.security.antivirus.AntivirusSettingActivity;
import com.duapps.antivirus.utils.AppLockChecker;
import com.duapps.antivirus.utils.AppPrefs;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.evsavel.duprivacylock.WhoatsThatSettingActivity;
import com.evsavel.duprivacylock.c.StayNotificationManager;
import com.evsavel.duprivacylock.c.StayNotification;
import com.duapps.antivirus.base.StatsReporter;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.set.SettingsPwdActivity;

public class SettingsActivity extends BaseToolbarActivity implements View.OnClickListener, PreferenceChangeListener {

    /**
     * Held so onPreferenceChanged can tell this toggle apart from others by reference.
     */
    private TogglePreference statusBarToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "empty";
    }

    private void initViews() {
        ToolbarHelper.from(this, R.id.titlebar).setTitleRes(R.string.drawer_menu_setting).setOnBackListener(this);

        ((TogglePreference) findViewById(R.id.antivirus_settings)).setOnClickListener(this);
        // If the lock is disabled, the whole privacy block is hidden and gets no click listener,
        // so onClick never sees R.id.privacy_setting.
        if (LockSettings.isLockEnabled()) {
            ((TogglePreference) findViewById(R.id.privacy_setting)).setOnClickListener(this);
        } else {
            ((LinearLayout) findViewById(R.id.privacy_outline)).setVisibility(View.GONE);
        }
        // The block row needs both checks to pass; if either fails, its outline is hidden.
        if (AppLockChecker.isAvailable() && RensaZaFlags.isAvailable()) {
            ((TogglePreference) findViewById(R.id.block_setting)).setOnClickListener(this);
        } else {
            ((LinearLayout) findViewById(R.id.block_setting_outline)).setVisibility(View.GONE);
        }
        ((TogglePreference) findViewById(R.id.about)).setOnClickListener(this);

        statusBarToggle = (TogglePreference) findViewById(R.id.status_bar);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // cannot reach onPreferenceChanged.
        statusBarToggle.setChecked(AppPrefs.isStatusBarNotificationEnabled(this));
        statusBarToggle.setOnPreferenceChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case opens a separate activity using the application context. Any other view id
        // falls through and does nothing.
        switch (v.getId()) {
            case R.id.antivirus_settings: {
                Intent intent = new Intent(getApplicationContext(), AntivirusSettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.privacy_setting: {
                Intent intent = new Intent(getApplicationContext(), SettingsPwdActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.block_setting: {
                Intent intent = new Intent(getApplicationContext(), WhoatsThatSettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.about: {
                Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onPreferenceChanged(TogglePreference togglePreference, Object newValue) {
        // The toggle's value is used only on SDKs newer than ECLAIR_MR1; older ones always get
        // false. newValue must be a Boolean, because a null value would throw on unboxing.
        boolean newStatus = (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) ? (Boolean) newValue : false;
        if (togglePreference == statusBarToggle) {
            // The saved preference and the manager's local switch get the same value, so the two
            // stay in step.
            AppPrefs.setStatusBarNotificationEnabled(this, newStatus);
            StayNotificationManager.getInstance(AntivirusApp.getInstance()).setLocalSwitch(newStatus);
            // 记录常驻通知栏开启
            if (newStatus) {
                // Only turning the setting on is reported. Turning it off sends no event.
                StatsReporter.getInstance(AntivirusApp.getInstance()).report("app_stay_notification", "asnso",
                        1);
            }
            // Set on every change, in both directions, so it records that the user touched the
            // setting at least once.
            AppPrefs.setStatusBarNotificationChanged(this, true);

            StayNotification.getInstance(AntivirusApp.getInstance()).state = 0;
        }

    }
}
