/*
 * Pattern overlay lock for the system lock screen, with capture turned off; it shows a built-in
 * system-lock icon when no theme is selected.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Bundle;
import android.widget.ImageView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.base.SettingsStore;

public class UnlockSystemLock9ViewActivity extends PatternOverlayLockActivity {

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setCaptureEnabled(false);
    }

    @Override
    protected void onLockerStateChanged(String state) {
        String themePkgName = SettingsStore.getCurrentThemePkgName(getApplicationContext());
        // A null or empty theme package counts as no theme; otherwise the parent sets the banner
        // for the state.
        if (themePkgName != null && !themePkgName.isEmpty()) {
            super.onLockerStateChanged(state);
        } else {
            // No theme set: show the built-in icon.
            ImageView systemLockImageView = (ImageView) findViewById(R.id.imageViewBanner);
            systemLockImageView.setImageResource(R.drawable.system_lock_icon);
        }
    }

}
