package com.evsavel.duprivacylock.systemLock;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The switch locks that are on: the count that decides whether the intercept service is restarted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemLockSettingsTest {

    @Test
    public void incomingCallLockIsNotCountedAmongTheOtherLocks() {
        Context context = RuntimeEnvironment.getApplication();
        // The incoming-call lock has no setter: it is read from the stored value only.
        context.getSharedPreferences("system_lock", Context.MODE_PRIVATE).edit()
                .putBoolean("incoming_call_lock", true).commit();
        SystemLockSettings settings = SystemLockSettings.getInstance(context);
        settings.setWifiLockStored(true);
        settings.setMobileDataLockStored(true);

        assertEquals(3, settings.getEnabledLockCount());
        assertEquals(2, settings.countOtherLocks());
    }
}
