package com.evsavel.duprivacylock.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.scene.SceneReceiver;
import com.duapps.antivirus.base.AppInstance;
import com.evsavel.duprivacylock.HostApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Security state: the hourly status alarm re-evaluates it even when no screen listens, and arms the next one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@Category(AppInstance.class)
public class CoreDataSourceTest {

    @Before
    public void setUp() throws Exception {
        HostApp.install();
    }

    @After
    public void tearDown() throws Exception {
        Field instance = CoreDataSource.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppInstance.remove();
    }

    @Test
    public void statusAlarmWithNoScreenOpenTurnsAnOldScanUnknownAndRearms() {
        Application context = RuntimeEnvironment.getApplication();
        // a user who scanned two hours ago: the state turns to "unknown"
        AppPreferences.setShowUnknowStateInVirusState(false);
        context.getSharedPreferences("com.apps.antivirus", Context.MODE_PRIVATE).edit()
                .putLong("last_show_virus_scan_time", System.currentTimeMillis() - 2 * 3600 * 1000L).commit();
        new SceneReceiver().onReceive(context, new Intent("com.duapps.antivirus.scene.Change.STATUS"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SafetyState.UNKNOWN, CoreDataSource.getInstance(context).getState());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
