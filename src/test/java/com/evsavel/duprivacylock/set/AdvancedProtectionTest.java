package com.evsavel.duprivacylock.set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.view.SlideButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Self protect: switched off, it stays off when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvancedProtectionTest {

    private static SlideButton open() {
        return Robolectric.buildActivity(AdvancedProtection.class).setup().get().findViewById(R.id.checkbox);
    }

    @Test
    public void selfProtectSwitchedOffStaysOff() throws Exception {
        SlideButton protect = open();
        assertTrue(protect.isChecked());
        protect.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        protect.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        for (int i = 0; i < 200 && SettingsStore.isSelfDefenceEnabled(RuntimeEnvironment.getApplication()); i++) {
            Thread.sleep(10); // the switch stores its state on a thread of its own
        }
        assertFalse(open().isChecked());
    }
}
