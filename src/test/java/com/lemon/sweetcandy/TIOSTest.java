package com.lemon.sweetcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.daldato.lazyswipe.SwipeAppsTest;
import com.lemon.sweetcandy.pull.PullScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The charging lock screen's start: once armed, a plugged charger brings it up, unless the cloud switched it off or a newer sibling app shows it. */
@RunWith(RobolectricTestRunner.class)
public class TIOSTest {
    @Before
    @After
    public void forget() { // once a process, as the app's start makes them: not the next test's
        for (Class<?> c : new Class<?>[] {TIOS.class, AppContextHolder.class, CandyTimeStore.class, PullScheduler.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        SweetCandyContainer.current = null; // an earlier test's screen
    }

    @Test
    public void theChargerBringsTheLockScreenUpUnlessTheCloudOrASiblingSaysNo() {
        Application app = RuntimeEnvironment.getApplication();
        TIOS.init(false);
        TIOS tios = TIOS.getInstance(app);
        tios.setAdSids(11162, 135819);
        AppContextHolder.getInstance(app).setStarted(true); // the home card's switch

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SweetCandyContainer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tios.setEnabled(false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        tios.setEnabled(true); // a sibling app that armed its lock screen later shows it instead
        Robolectric.setupContentProvider(NewerSibling.class, "com.daldato.dxbs.DuCandyCooProvider");
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A sibling app's cooperation provider with a stamp newer than any. */
    public static class NewerSibling extends SwipeAppsTest.SiblingProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putLong("du_candy_time_stamp_key", Long.MAX_VALUE);
            return b;
        }
    }
}
