package com.duapps.adunlock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdUnlockManagerTest {
    @Test
    public void theCardIsOfferedThreeTimesAndNotOnceTheFeatureIsOn() {
        Context c = RuntimeEnvironment.getApplication();
        for (int i = 0; i < AdUnlockManager.MAX_SHOWS; i++) {
            assertTrue(AdUnlockManager.canShow(c, null, true));
            AdUnlockManager.markShown(c, AdUnlockState.AUTO_KILL_APP);
        }
        assertFalse(AdUnlockManager.canShow(c, null, true));
        AdUnlockManager.onVersionUpgrade(c);
        assertTrue(AdUnlockManager.canShow(c, null, true));
        AdUnlockManager.setEnabled(c, AdUnlockState.AUTO_KILL_APP, true);
        assertTrue(AdUnlockState.AUTO_KILL_APP.isEnabled());
        assertFalse(AdUnlockManager.canShow(c, null, false));
    }
}
