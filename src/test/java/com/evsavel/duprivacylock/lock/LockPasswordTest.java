package com.evsavel.duprivacylock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.duapps.antivirus.R;

import com.duapps.antivirus.base.AppInstance;
import com.evsavel.duprivacylock.HostApp;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.set.SettingPasswordLockType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Setting the lock (PIN or pattern) on the guide screens, then unlocking a locked app with the PIN. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@Category(AppInstance.class)
public class LockPasswordTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        HostApp.install();
        LockSettings.init(context);
        SettingsStore.setLockType(context, 1);
    }

    @After
    public void tearDown() throws Exception {
        AppInstance.remove();
    }

    /** Presses the pad's keys; the screen checks the PIN on its handler once a thread has waited
     *  100 ms after the fourth digit, then clears the pad: this waits for that message, however busy the machine. */
    static void type(Activity activity, String pin) throws InterruptedException {
        for (char digit : pin.toCharArray()) {
            int id = activity.getResources().getIdentifier("number_key_" + digit, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int waited = 0; waited < 5000 && shadowOf(Looper.getMainLooper()).isIdle(); waited += 20) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void pinEnteredTwiceOnTheGuideIsStored() throws Exception {
        Activity guide = Robolectric.buildActivity(ResetGuideNumberActivity.class).setup().get();
        type(guide, "2580");
        assertFalse(LockManager.hasPassword());
        type(guide, "2580");
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertTrue(LockManager.isPasswordCorrect("2580"));
        assertFalse(LockManager.isPasswordCorrect("0000"));
    }

    /** Draws the pattern through the nodes (0-8, row by row) with one finger. */
    private static void draw(View pad, int... nodes) {
        int cell = Math.min(pad.getWidth(), pad.getHeight()) / 3;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = cell * (nodes[i] % 3) + cell / 2f, y = cell * (nodes[i] / 3) + cell / 2f;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void patternDrawnTwiceOnTheGuideIsStored() {
        SettingsStore.setLockType(context, 0);
        Activity guide = Robolectric.buildActivity(ResetGuidePasswordActivity.class).setup().get();
        View pad = guide.findViewById(R.id.lock_9_view);
        draw(pad, 0, 1, 2, 5);
        assertFalse(LockManager.hasPassword());
        draw(pad, 0, 1, 2, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertTrue(LockManager.isPasswordCorrect("1236"));
    }

    @Test
    public void lockedAppOpensOnlyWithTheRightPin() throws Exception {
        LockManager.setPassword("2580");
        Intent intent = new Intent().putExtra("packageName", "com.example.mail");
        Activity unlock = Robolectric.buildActivity(UnlockNumberAppActivity.class, intent).setup().get();
        type(unlock, "1111");
        assertFalse(unlock.isFinishing());
        assertEquals(1, LockManager.getErrorCount());
        assertFalse(TimedUnlockStore.getInstance().isUnlocked("com.example.mail"));

        type(unlock, "2580");
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertTrue(TimedUnlockStore.getInstance().isUnlocked("com.example.mail"));
        assertEquals(0, LockManager.getErrorCount());
    }

    @Test
    public void fiveWrongPinsShutThePadForAWhile() throws Exception {
        LockManager.setPassword("2580");
        Activity unlock = Robolectric.buildActivity(UnlockNumberAppActivity.class,
                new Intent().putExtra("packageName", "com.example.mail")).setup().get();
        View one = unlock.findViewById(unlock.getResources().getIdentifier("number_key_1", "id", unlock.getPackageName()));
        for (int i = 0; i < 4; i++) {
            type(unlock, "1111");
        }
        assertTrue(one.isEnabled());
        type(unlock, "1111");
        assertFalse(one.isEnabled());
        assertTrue(LockManager.getRemainingTimeout() > 0);
        assertFalse(unlock.isFinishing());
    }

    @Test
    public void cancellingANewPinKeepsThePinTypeChecked() {
        SettingPasswordLockType screen = Robolectric.buildActivity(SettingPasswordLockType.class).setup().get();
        screen.findViewById(R.id.layout_type_passcode).performClick();
        Intent reset = shadowOf(screen).peekNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(reset, Activity.RESULT_CANCELED, null);
        assertTrue(((RadioButton) screen.findViewById(R.id.radiobutton_type_passcode)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.radiobutton_type_pattern)).isChecked());
        assertEquals(1, SettingsStore.getLockType(context));
    }
}
