package com.daldato.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.daldato.library.thread.ThreadPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSwitchMonitorTest {
    @Before
    public void freshMonitor() {
        ReflectionHelpers.setStaticField(AppSwitchMonitor.class, "instance", null);
    }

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

    @Test
    public void stayingInOneAppOverAMinuteTellsNoSwitch() {
        final List<String> events = new ArrayList<String>();
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo(); // Android 5+ lists only the caller's tasks
        own.topActivity = new ComponentName(app, "Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(own));
        TopAppListener l = new TopAppListener() {
            public void onPackagesEntered(String[] p) { events.add("+" + p[0]); }
            public void onPackagesLeft(String[] p) { events.add("-" + p[0]); }
        };
        AppSwitchMonitor m = AppSwitchMonitor.getInstance(app);
        m.addListener(l);
        m.check("com.a"); // the last move to the foreground, over a minute ago
        shadowOf(ThreadPool.getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        m.removeListener(l);
        assertEquals("[+com.a]", events.toString());
    }
}
