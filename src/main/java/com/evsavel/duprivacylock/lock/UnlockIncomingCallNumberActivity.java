/*
 * Number-pad overlay lock for incoming calls, with checking turned off. It keeps the live instance
 * in a static field and shows a built-in incoming-call icon when no theme is selected.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Bundle;
import android.widget.ImageView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.base.SettingsStore;

public class UnlockIncomingCallNumberActivity extends NumberOverlayLockActivity {

    /**
     * Set before super.onCreate and cleared in onDestroy only if it still points here, so a newer
     * instance that registered first is not wiped.
     */
    public static UnlockIncomingCallNumberActivity instance = null;

    @Override
    public void onCreate(Bundle b) {
        instance = this;
        super.onCreate(b);
        setCheckEnabled(false);
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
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
            ImageView banner = (ImageView) overlayView.findViewById(R.id.imageViewBanner);
            banner.setImageResource(R.drawable.incoming_call_locker_icon);
        }
    }
}
