package com.daldato.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSwitchMonitorTest {
    @Test
    public void aChangeOfTopAppTellsWhichLeftAndWhichEntered() {
        final List<String> events = new ArrayList<String>();
        AppSwitchMonitor m = AppSwitchMonitor.getInstance(RuntimeEnvironment.getApplication());
        TopAppListener l = new TopAppListener() {
            public void onPackagesEntered(String[] p) { events.add("+" + p[0]); }
            public void onPackagesLeft(String[] p) { events.add("-" + p[0]); }
        };
        m.addListener(l);
        m.check("com.a");
        m.check("com.a");
        m.check("com.b");
        shadowOf(Looper.getMainLooper()).idle();
        m.removeListener(l);
        assertEquals("[+com.a, -com.a, +com.b]", events.toString());
    }
}
