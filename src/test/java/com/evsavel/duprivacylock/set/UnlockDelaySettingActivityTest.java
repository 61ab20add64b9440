package com.evsavel.duprivacylock.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.RadioButton;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.evsavel.duprivacylock.HostApp;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.TimedUnlockStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Lock settings: relock each time ("high") or after a delay ("low") chosen from the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@Category(AppInstance.class)
public class UnlockDelaySettingActivityTest {

    @Before
    public void setUp() throws Exception {
        HostApp.install();
        LockSettings.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        AppInstance.remove();
    }

    @Test
    public void firstOpenMovesToHighAndAChosenDelayIsKept() {
        TimedUnlockStore.getInstance().addUnlocked("com.example.mail");
        UnlockDelaySettingActivity screen = Robolectric.buildActivity(UnlockDelaySettingActivity.class).setup().get();
        // the stored default (low, 2 s) becomes "relock each time", which forgets the unlocked apps
        assertEquals("high", LockManager.getLockLevel());
        assertFalse(TimedUnlockStore.getInstance().isUnlocked("com.example.mail"));

        screen.findViewById(R.id.delay_lock_low).performClick();
        ((RadioButton) screen.findViewById(R.id.radio3)).performClick();
        assertEquals("low", LockManager.getLockLevel());
        assertEquals(30000L, LockManager.getLockTime());

        // once "low" was chosen by hand, opening the screen again keeps it
        Robolectric.buildActivity(UnlockDelaySettingActivity.class).setup();
        assertEquals("low", LockManager.getLockLevel());
        assertEquals(30000L, LockManager.getLockTime());
    }
}
