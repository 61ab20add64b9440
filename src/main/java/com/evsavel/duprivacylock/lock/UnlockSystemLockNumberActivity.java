/*
 * Number-pad overlay lock for the system lock screen, with checking turned off; it shows a
 * built-in system-lock icon when no theme is selected.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Bundle;
import android.widget.ImageView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.base.SettingsStore;

/**
 * 系统锁屏Activity
 */
public class UnlockSystemLockNumberActivity extends NumberOverlayLockActivity {

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setCheckEnabled(false);
    }

    @Override
    protected void setIconState(String state) {
        String themePkgName = SettingsStore.getCurrentThemePkgName(getApplicationContext());
        // A null or empty theme package counts as no theme; otherwise the parent sets the icon for
        // the state.
        if (themePkgName != null && !themePkgName.isEmpty()) {
            super.setIconState(state);
        } else {
            // No theme set: show the built-in icon.
            ImageView systemLockImageView = (ImageView) findViewById(R.id.imageViewBanner);
            systemLockImageView.setImageResource(R.drawable.system_lock_icon);
        }
    }

}
