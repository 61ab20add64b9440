/*
 * Password settings hub. It toggles the hide-lock and access-time flags in LockManager and the
 * new-app reminder and switch-list display in SettingsStore, and opens the lock-type and
 * unlock-delay screens. The switch-list row needs usage access where the system requires it;
 * without it, a confirmation dialog leads to the system usage-access settings through a
 * PermissionHandler, which onResume cancels when the user returns. Turning the switch list off
 * goes through a warning dialog, and every change to it is also broadcast to the receiver name
 * held in SettingsStore.
 */
package com.evsavel.duprivacylock.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.applist.PermissionChecker;
import com.evsavel.duprivacylock.applist.PermissionHandler;
import com.evsavel.duprivacylock.view.SwitchView;

public class SettingsPwdActivity extends BaseLockActivity implements View.OnClickListener {
    private RelativeLayout pwdChangeLayout;
    private RelativeLayout lockDelayLayout;
    private SwitchView hideLockSwitch;
    private SwitchView accessTimeSwitch;
    private RelativeLayout newAppReminderLayout;
    SwitchView newAppLockSwitch;
    private PermissionHandler lockGuard;
    private View switchListRow;
    private SwitchView switchListSwitch;
    /**
     * Set only while the usage-access settings are open from the confirm dialog; onResume cancels
     * and clears it when the user comes back.
     */
    PermissionHandler pendingMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_pwd_layout);
        initViews();

    }

    private void refreshSwitches() {
        // Reads the shared LockManager flags, which PasswordSettingsActivity also writes, so each
        // start shows their current values.
        hideLockSwitch.setChecked(LockManager.isHideLockEnabled());
        accessTimeSwitch.setChecked(LockManager.isAccessTimeEnabled());
    }

    private void initViews() {
        TitleBar.create(this, R.id.title_bar).setTitleRes(R.string.drawer_menu_password_setting)
                .setLogoVisibility(true)
                .setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        finish();
                    }
                });
        hideLockSwitch = (SwitchView) findViewById(R.id.hide_lock_switch);
        accessTimeSwitch = (SwitchView) findViewById(R.id.access_time_switch);
        pwdChangeLayout = (RelativeLayout) findViewById(R.id.pwd_change);
        pwdChangeLayout.setOnClickListener(this);
        findViewById(R.id.access_time).setOnClickListener(this);
        switchListRow = findViewById(R.id.switch_list);
        switchListRow.setOnClickListener(this);
        switchListSwitch = (SwitchView) findViewById(R.id.switch_list_switch);
        //注意,和判断是反的。所以加个非。
        switchListSwitch.setChecked(!SettingsStore.isCloseShow(getApplicationContext()));
        lockDelayLayout = (RelativeLayout) findViewById(R.id.lock_delay);
        lockDelayLayout.setOnClickListener(this);
        newAppLockSwitch = (SwitchView) findViewById(R.id.newapp_lock_switch);
        // The switch starts from the stored reminder flag, and the row's listener below writes
        // every flip straight back, so switch and store stay in step.
        boolean isAppsFlyerInfoNeg = SettingsStore.isNewAppReminderEnabled(getApplicationContext());
        newAppLockSwitch.setChecked(isAppsFlyerInfoNeg);
        newAppReminderLayout = (RelativeLayout) findViewById(R.id.newapp_reminder);
        newAppReminderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the switch and persists its new value; for example, unchecked becomes
                // checked and setNewAppReminderEnabled(true) is stored.
                boolean checked = newAppLockSwitch.isChecked();
                newAppLockSwitch.setChecked(!checked);
                if (newAppLockSwitch.isChecked()) {
                    SettingsStore.setNewAppReminderEnabled(getApplicationContext(), true);
                } else {
                    SettingsStore.setNewAppReminderEnabled(getApplicationContext(), false);
                }

            }
        });
    }

    @Override
    protected void onUnlockRequired() {

        // Opens the verify screen with a custom title under request code 300; onActivityResult
        // only forwards to the superclass.
        Intent intent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
        intent.putExtra("verify_lock_title",
                getResources().getString(
                        R.string.input_text_pattern_lock_new_number_content));
        startActivityForResult(intent, 300);
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshSwitches();

        // lockGuard is cancelled here when set, before the usage-access state is checked.
        if (lockGuard != null) {
            lockGuard.cancelPending();
        }
        // The hide-lock row shows, and gets its click listener, only while usage access is not
        // granted; once access is granted the row is hidden.
        if (PermissionChecker.isUsageAccessGranted(this)) {
            findViewById(R.id.hide_lock).setVisibility(View.GONE);
        } else {
            findViewById(R.id.hide_lock).setVisibility(View.VISIBLE);
            findViewById(R.id.hide_lock).setOnClickListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean shouldLock() {
        return true;
    }

    final void checkLockState() {
        if (!SettingsStore.isCloseShow(getApplicationContext())) {
            if (PermissionChecker.isUsageAccessRequired() && PermissionChecker.isUsageAccessGranted(this)) {
            }
        }
    }

    final void toggleSwitchList() {
        // The switch is on when SettingsStore's close-show flag is false, so each branch stores
        // the opposite of the switch's new state. For example, turning it off stores true and
        // broadcasts tag 0, while turning it on stores false and broadcasts tag 1.
        Intent intent = new Intent(SettingsStore.getSwitchReceiverName(getApplicationContext()));
        //注意啊，这里 取反的。
        if (switchListSwitch.isChecked()) {
            switchListSwitch.setChecked(false);
            intent.putExtra("tag", 0);
            SettingsStore.setCloseShow(getApplicationContext(), true);
        } else {
            intent.putExtra("tag", 1);
            switchListSwitch.setChecked(true);
            SettingsStore.setCloseShow(getApplicationContext(), false);
        }
        // The broadcast is sent after the flag is stored and carries the new state in its tag
        // extra.
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both flag rows flip their switch first and then store its new state in LockManager.
            case R.id.access_time:
                accessTimeSwitch.setChecked(!accessTimeSwitch.isChecked());
                LockManager.setAccessTimeEnabled(accessTimeSwitch.isChecked());
                break;
            case R.id.hide_lock:
                hideLockSwitch.setChecked(!hideLockSwitch.isChecked());
                LockManager.setHideLockEnabled(hideLockSwitch.isChecked());
                break;
            case R.id.pwd_change: {
                Intent intent = new Intent(this, SettingPasswordLockType.class);
                startActivity(intent);
                break;
            }
            case R.id.lock_delay:
                startActivity(new Intent(this, UnlockDelaySettingActivity.class));
                break;
            case R.id.switch_list:
                // On systems that require usage access but lack it, the switch is not changed. The
                // dialog only offers to open the system settings, and dismissing it runs
                // checkLockState.
                if (PermissionChecker.isUsageAccessRequired() && !PermissionChecker.isUsageAccessGranted(this.getApplicationContext())) {
                    final UseStatisticsConfirmDialog dialog = new UseStatisticsConfirmDialog(this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setConfirmListener(new ConfirmListener() {
                        @Override
                        public void onConfirmed() {
                            pendingMonitor = new PermissionHandler(SettingsPwdActivity.this);
                            pendingMonitor.openUsageAccessSettings();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            checkLockState();
                        }
                    });
                    dialog.show();
                } else {
                    //注意，这里是取反的。
                    if (!switchListSwitch.isChecked()) {
                        // An unchecked switch means turning it on, which happens at once; the else
                        // branch asks for confirmation before turning it off.
                        toggleSwitchList();
                    } else {
                        final AlertDialog dialog = new AlertDialog.Builder(SettingsPwdActivity.this, R.style.dialogmsg).create();
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setContentView(R.layout.unlock_dangerous_notice);
                        Button yesBtn = (Button) window.findViewById(R.id.notice_lock_btn_yes);
                        Button noBtn = (Button) window.findViewById(R.id.notice_lock_btn_no);
                        // Back, outside taps and the search key cannot cancel the warning, so only
                        // its yes and no buttons close it; no leaves the setting unchanged.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                    return true;
                                } else {
                                    return false; // 默认返回 false
                                }
                            }
                        });
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                toggleSwitchList();
                            }
                        });
                        noBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the system settings cancels whatever the handler still has pending;
        // clearing the field lets a later tap create a fresh handler.
        if (pendingMonitor != null) {
            pendingMonitor.cancelPending();
            pendingMonitor = null;
        }
    }
}
