/*
 * Lets the user switch the unlock method between pattern (stored lock type 0) and passcode (type
 * 1). Tapping a row or a radio button launches the matching reset screen from LockIntentFactory
 * under its own request code. onActivityResult stores the new type only when that screen returns
 * RESULT_OK; otherwise it re-syncs the radios from SettingsStore. Moving from pattern to passcode
 * under the light theme first asks for confirmation in a dialog. The radios only display the
 * choice, while SettingsStore holds the real type.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockMode;
import com.takwolf.android.lock9.Lock9View;

public class SettingPasswordLockType extends BaseLockActivity implements
        View.OnClickListener {

    /**
     * Pattern and passcode radios; setTypeChecked keeps exactly one checked, but a raw click can
     * check one before any result arrives.
     */
    RadioButton patternRadio;
    RadioButton passcodeRadio;

    private RelativeLayout patternLayout;
    private RelativeLayout passcodeLayout;

    @Override
    protected boolean shouldLock() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_password_lock_type);

        TitleBar.create(this, R.id.title_bar).setTitleRes(R.string.setting_lock_type)
                .setLogoVisibility(true)
                .setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        finish();
                    }
                });

        patternLayout = (RelativeLayout) findViewById(R.id.layout_type_pattern);
        patternLayout.setOnClickListener(this);

        passcodeLayout = (RelativeLayout) findViewById(R.id.layout_type_passcode);
        passcodeLayout.setOnClickListener(this);

        patternRadio = (RadioButton) findViewById(R.id.radiobutton_type_pattern);
        patternRadio.setOnClickListener(this);

        passcodeRadio = (RadioButton) findViewById(R.id.radiobutton_type_passcode);
        passcodeRadio.setOnClickListener(this);


        // The initial radio state mirrors the stored type: 0 checks pattern, and any other value
        // checks passcode.
        if (SettingsStore.getLockType(getApplicationContext()) == 0) {
            setTypeChecked(true);
        } else {
            setTypeChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Row and radio taps launch the same pattern reset, but with request codes 91 and 93.
            // A radio tap may already have checked its radio, so its result needs different
            // handling.
            case R.id.layout_type_pattern: {
                startActivityForResult(
                        LockIntentFactory
                                .createIntent(LockMode.RESRT_PATTERN, this),
                        91);
                break;
            }
            case R.id.radiobutton_type_pattern: {
                startActivityForResult(
                        LockIntentFactory
                                .createIntent(LockMode.RESRT_PATTERN, this),
                        93);
                break;
            }
            case R.id.layout_type_passcode:
                //来自选中图标的点击
            case R.id.radiobutton_type_passcode: {
                // The light-theme check applies only when leaving pattern (type 0). With any other
                // theme, or when passcode is already stored, the reset screen opens at once.
                int id = v.getId();
                String currentTheme = SettingsStore.getCurrentThemePkgName(getApplicationContext());
                if (currentTheme != null && currentTheme.equals(Lock9View.lightThemePackage)) {
                    if (SettingsStore.getLockType(getApplicationContext()) == 0) {
                        // The radios show passcode while the dialog is up. Choosing no puts them
                        // back to pattern; choosing yes starts the reset, whose result handler
                        // restores them if it fails.
                        patternRadio.setChecked(false);
                        passcodeRadio.setChecked(true);
                        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogmsg).create();
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setContentView(R.layout.game_number_lock_tip);
                        dialog.setCanceledOnTouchOutside(false);
                        // Back and outside taps cannot cancel the dialog, and the key listener
                        // also swallows the search key, so only its two buttons close it.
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
                        ImageView icon = (ImageView) window.findViewById(R.id.icon);
                        icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.forbidden_bottom));
                        TextView tip = (TextView) window.findViewById(R.id.tip);
                        tip.setText(getResources().getString(R.string.game_number_lock_tip1));
                        Button yesBtn = (Button) window.findViewById(R.id.btn_yes);
                        yesBtn.setText(getResources().getString(R.string.game_number_lock_yes1));
                        final int finalId = id;
                        yesBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                startResetPasscode(finalId);
                            }
                        });
                        Button noBtn = (Button) window.findViewById(R.id.btn_no);
                        noBtn.setText(getResources().getString(R.string.game_number_lock_no1));
                        noBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                patternRadio.setChecked(true);
                                passcodeRadio.setChecked(false);
                            }
                        });
                        break;
                    } else {
                        startResetPasscode(id);
                    }
                } else {
                    startResetPasscode(id);
                    break;
                }
            }
        }
    }

    /**
     * Both branches open the same passcode reset; only the request code differs. It is 90 for the
     * row and 92 otherwise, including taps confirmed through the light-theme dialog, and it
     * selects the result handling in onActivityResult.
     */
    public void startResetPasscode(int id) {
        if (id == R.id.layout_type_passcode) {
            startActivityForResult(
                    LockIntentFactory
                            .createIntent(LockMode.RESET_PASSCODE, this),
                    90);
        } else {
            startActivityForResult(
                    LockIntentFactory
                            .createIntent(LockMode.RESET_PASSCODE, this),
                    92);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 90, from the row: success stores passcode (1); failure puts the radios back to the stored type.
        if (requestCode == 90) {
            if (resultCode == RESULT_OK) {
                setTypeChecked(false);
                SettingsStore.setLockType(
                        getApplicationContext(),
                        1);
            } else {
                setTypeChecked(SettingsStore.getLockType(getApplicationContext()) == 0);
            }
        } else if (requestCode == 91) {
            // Code 91 comes from the pattern row: success stores pattern (0). On failure nothing
            // changes, because a row tap does not touch the radios.
            if (resultCode == RESULT_OK) {
                setTypeChecked(true);
                SettingsStore.setLockType(
                        getApplicationContext(),
                        0);
            }
        } else if (requestCode == 92) {
            // Code 92 comes from the passcode radio, whose click already checked passcode, so
            // success only clears pattern and stores 1. Failure re-syncs both radios to the stored
            // type.
            if (resultCode == RESULT_OK) {
                patternRadio.setChecked(false);
                SettingsStore.setLockType(getApplicationContext(), 1);
            } else {
                if (SettingsStore.getLockType(getApplicationContext()) == 0) {
                    setTypeChecked(true);
                } else {
                    setTypeChecked(false);
                }
            }
        } else if (requestCode == 93) {
            // Code 93 mirrors 92 for the pattern radio: success clears passcode and stores 0.
            if (resultCode == RESULT_OK) {
                passcodeRadio.setChecked(false);
                SettingsStore.setLockType(getApplicationContext(), 0);
            } else {
                if (SettingsStore.getLockType(getApplicationContext()) == 0) {
                    setTypeChecked(true);
                } else {
                    setTypeChecked(false);
                }
            }
        }
    }

    /**
     * Checks exactly one radio: true selects pattern, and false selects passcode.
     */
    private void setTypeChecked(boolean pattern) {
        patternRadio.setChecked(pattern);
        passcodeRadio.setChecked(!pattern);
    }


    /**
     * Opens the verify screen with a custom title under request code 300. onActivityResult has no
     * branch for 300, so that result reaches only the superclass call.
     */
    @Override
    protected void onUnlockRequired() {
        Intent intent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
        intent.putExtra("verify_lock_title",
                getResources().getString(
                        R.string.input_text_pattern_lock_new_number_content));
        if (intent != null) {
            startActivityForResult(intent, 300);
        }
    }
}
