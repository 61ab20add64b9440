/*
 * Settings screen for the self-defence toggle. On each resume it checks whether the protection
 * service is available and shows either the switch panel or an install prompt. It also reloads the
 * switch state from SettingsStore. Flipping the switch writes the new value to both SettingsStore
 * and ThemeSdk on a fresh background thread.
 */
package com.evsavel.duprivacylock.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewSwitcher;

import com.duapps.antivirus.R;
import com.evsavel.advancedprotection.sdk.ThemeSdk;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.fileencrypt.MediaUtils;
import com.evsavel.duprivacylock.view.OnCheckChangedListener;
import com.evsavel.duprivacylock.view.SlideButton;

public class AdvancedProtection extends BaseActivity {

    SlideButton protectionSwitch;

    boolean installed;

    boolean standalone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_advanced_protection);
        // Read once from the launching intent. It only decides what onStop does.
        standalone = getIntent().getBooleanExtra("standalone", false);
        protectionSwitch = (SlideButton) findViewById(R.id.checkbox);
        protectionSwitch.setOnCheckChangeListener(new OnCheckChangedListener() {
            @Override
            public void onCheckChanged(final boolean isChecked) {
                // One new thread per toggle keeps both writes off the main thread.
                new Thread() {

                    public void run() {
                        SettingsStore.setSelfDefenceEnabled(AdvancedProtection.this, isChecked);
                        ThemeSdk.setProtectionEnabled(AdvancedProtection.this, isChecked);
                    };
                }.start();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        installed = ThemeSdk.isServiceAvailable(this);
        // Availability is checked again on every resume. After installing and coming back, the
        // screen moves to child 1 and hides the install button.
        if (installed) {
            ((ViewSwitcher) findViewById(R.id.viewSwitcher)).setDisplayedChild(1);
            findViewById(R.id.install).setVisibility(View.GONE);
        } else {
            ((ViewSwitcher) findViewById(R.id.viewSwitcher)).setDisplayedChild(0);
            findViewById(R.id.install).setVisibility(View.VISIBLE);
        }
        if (SettingsStore.isSelfDefenceEnabled(this)) {
            protectionSwitch.setCheck(true);
        } else {
            protectionSwitch.setCheck(false);
        }
    }

    public void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a standalone launch sets the inherited lockEnabled flag when the screen stops.
        if (standalone) {
            lockEnabled = true;
        }
    }

    public void onInstallClick(View v) {
        MediaUtils.openPlayStore(this, "com.evsavel.advancedprotection");
    }

}
