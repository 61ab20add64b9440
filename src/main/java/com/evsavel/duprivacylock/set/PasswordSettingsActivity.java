/*
 * Settings screen for the lock. It shows two LockManager toggles, hide lock and access time, and
 * opens SettingPasswordLockType to change the unlock method. When launched with the
 * ForceVerifyPasswordOnCreate extra, it first sends the user to MainActivity's
 * password-verification page and closes itself unless that page returns RESULT_OK. Switch states
 * are re-read from LockManager on every onStart, and the lock-type label and hide-lock row on
 * every onResume, so changes made in other screens show up when the user comes back.
 */
package com.evsavel.duprivacylock.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.LockScreenMode;
import com.evsavel.duprivacylock.MainActivity;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.view.SwitchView;

public class PasswordSettingsActivity extends BaseActivity implements View.OnClickListener, Refreshable {
    /**
     * Row hosting the hide-lock switch; it is kept as a field because onResume shows it only for
     * the pattern lock type.
     */
    private RelativeLayout hideLockLayout;
    private SwitchView hideLockSwitch;
    private SwitchView accessTimeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_passwordsettings);
        initViews();

        // 跳转
        if (getIntent().getBooleanExtra("ForceVerifyPasswordOnCreate", false)) {
            setLockEnabled(false);
            // Request code 100 ties the verification result to onActivityResult, which finishes
            // this screen on any result other than RESULT_OK, for example when the user backs out
            // of verification.
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("index", LockScreenMode.VERIFY_PASSWORD.ordinal());
            i.putExtra("DontReturnToLauncher", true);
            startActivityForResult(i, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are ignored here, so only the forced verification can close the
        // screen this way.
        if (requestCode == 100 && resultCode != RESULT_OK) {
            finish();
        }
    }

    private void initViews() {
        // Passing this as the back listener routes title-bar back taps to onRefresh, which
        // finishes the activity.
        TitleBar.create(this, R.id.title_bar).setTitleRes(R.string.password_settings).setBackListener(this);
        RelativeLayout setUnlockLayout = (RelativeLayout) findViewById(R.id.set_unlock_pattem);
        setUnlockLayout.setOnClickListener(this);
        RelativeLayout accessTimeLayout = (RelativeLayout) findViewById(R.id.access_time);
        accessTimeLayout.setOnClickListener(this);
        accessTimeSwitch = (SwitchView) findViewById(R.id.access_time_switch);
        hideLockLayout = (RelativeLayout) findViewById(R.id.hide_lock);
        hideLockLayout.setOnClickListener(this);
        hideLockSwitch = (SwitchView) findViewById(R.id.hide_lock_switch);
    }

    /**
     * Copies the current LockManager flags into the switches; the switches hold no persisted state
     * of their own.
     */
    private void refreshSwitches() {
        hideLockSwitch.setChecked(LockManager.isHideLockEnabled());
        accessTimeSwitch.setChecked(LockManager.isAccessTimeEnabled());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-reading on each start picks up changes made in another screen, such as
        // SettingsPwdActivity, which writes the same LockManager flags.
        refreshSwitches();
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView tvSetUnlockDesc = (TextView) findViewById(R.id.set_lock_type);

        // Lock type 0 is pattern and any other value is passcode. It is read on each resume
        // because SettingPasswordLockType, opened from this screen, can change it while this one
        // is paused.
        if (SettingsStore.getLockType(getApplicationContext()) == 0) {
            tvSetUnlockDesc.setText(R.string.setting_lock_type_pattern);
            // PATTERN 的隐藏锁屏才有效
            hideLockLayout.setVisibility(View.VISIBLE);
        } else {
            tvSetUnlockDesc.setText(R.string.setting_lock_type_passcode);
            hideLockLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_unlock_pattem: {
                Intent intent = new Intent(this, SettingPasswordLockType.class);
                startActivity(intent);
                break;
            }
            case R.id.hide_lock:
                // The switch is flipped first and its new state is then written, so store and
                // switch stay in step; for example, unchecked becomes checked and
                // setHideLockEnabled(true) is called.
                hideLockSwitch.setChecked(!hideLockSwitch.isChecked());
                LockManager.setHideLockEnabled(hideLockSwitch.isChecked());
                break;
            case R.id.access_time:
                accessTimeSwitch.setChecked(!accessTimeSwitch.isChecked());
                LockManager.setAccessTimeEnabled(accessTimeSwitch.isChecked());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so all key presses are consumed here; only back has an
        // effect, finishing the screen directly.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return true;
    }

    /**
     * Invoked by the title bar's back control, registered in initViews.
     */
    @Override
    public void onRefresh() {
        finish();
    }
}
