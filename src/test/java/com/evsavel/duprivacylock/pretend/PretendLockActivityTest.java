package com.evsavel.duprivacylock.pretend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.base.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Disguise lock: the fake crash or fake fingerprint pad stands before the real unlock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PretendLockActivityTest {

    private PretendLockActivity start(int mode) {
        SettingsStore.setPretendMode(RuntimeEnvironment.getApplication(), mode);
        return Robolectric.buildActivity(PretendLockActivity.class).setup().get();
    }

    private static View holdOk(PretendLockActivity activity) {
        View ok = activity.findViewById(R.id.pretend_lock_crash_btnOk);
        long now = SystemClock.uptimeMillis();
        ok.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        return ok;
    }

    @Test
    public void holdingOkOnTheFakeCrashPassesAndATapFails() {
        PretendLockActivity activity = start(1);
        holdOk(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        PretendLockActivity tapped = start(1);
        tapped.findViewById(R.id.pretend_lock_crash_btnOk).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tapped).getResultCode());
    }

    @Test
    public void aHoldThatTheSystemCancelsDoesNotPass() {
        PretendLockActivity activity = start(1);
        View ok = holdOk(activity);
        long now = SystemClock.uptimeMillis();
        ok.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fingerprintPadNeedsTheFourKeysInOrder() {
        PretendLockActivity activity = start(2);
        activity.findViewById(R.id.pretend_finger_btn_finger2).performClick();
        activity.findViewById(R.id.pretend_finger_btn_finger4).performClick();
        assertFalse(activity.isFinishing());
        for (int id : new int[]{R.id.pretend_finger_btn_finger1, R.id.pretend_finger_btn_finger2,
                R.id.pretend_finger_btn_finger3, R.id.pretend_finger_btn_finger4}) {
            activity.findViewById(id).performClick();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void noDisguiseClosesAtOnce() {
        assertTrue(start(0).isFinishing());
    }

    /** Drawn text, so that the help's width is the real one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSettingsHelpOpensWithinTheScreen() {
        PretendMainActivity activity = Robolectric.buildActivity(PretendMainActivity.class).setup().get();
        activity.findViewById(R.id.settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        int left = ((WindowManager.LayoutParams) window.getLayoutParams()).x;
        assertTrue(left >= 0);
        assertTrue(left + window.getWidth() <= activity.getResources().getDisplayMetrics().widthPixels);
    }
}
