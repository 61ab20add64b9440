package com.evsavel.duprivacylock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.daldato.applock.AppLock;
import com.daldato.applock.b.AppLockPrefs;
import com.evsavel.duprivacylock.HostApp;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.UnlockNumberAppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;

/** Lock on app switch: the intercept service puts the unlock screen over a locked app that comes to the front. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityInterceptServiceTest {

    private static final String MAIL = "com.android.email";
    private Application context;
    private ServiceController<ActivityInterceptService> service;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        HostApp.install();
        HostApp.lockWithPin("2580");
        // the service starts the shared lock core once a process; another test may have set up its prefs alone
        Field core = AppLock.class.getDeclaredField("instance");
        core.setAccessible(true);
        if (core.get(null) == null) {
            Field prefs = AppLockPrefs.class.getDeclaredField("instance");
            prefs.setAccessible(true);
            prefs.set(null, null);
        }
        HostApp.installApp(MAIL, "Email", ApplicationInfo.FLAG_SYSTEM);
        new AppInfoRepository(context).initDatabase();
        LockManager.lockPackage(MAIL);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        HostApp.remove();
    }

    @Test
    public void lockedAppComingToTheFrontGetsThePinScreen() throws Exception {
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(MAIL).setFirstTimeStamp(now - 5000).setLastTimeStamp(now + 60000).setLastTimeUsed(now).build());

        service = Robolectric.buildService(ActivityInterceptService.class).create().startCommand(0, 1);
        Intent started = null;
        long end = System.currentTimeMillis() + 5000;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(context).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(started);
        assertEquals(UnlockNumberAppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MAIL, started.getStringExtra("packageName"));
    }
}
