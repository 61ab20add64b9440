package com.daldato.lazyswipe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The swipe switch: on brings the edge triggers up (with overlay permission), off takes them down. */
@RunWith(RobolectricTestRunner.class)
public class DuSwipeManagerTest {
    @Test
    public void theSwitchBringsTheTriggersUpAndDown() {
        ShadowSettings.setCanDrawOverlays(true);
        DuSwipeManager manager = DuSwipeManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());

        manager.saveSwipeSetting(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isSwipeEnabled());

        manager.saveSwipeSetting(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isSwipeEnabled());
    }
}
