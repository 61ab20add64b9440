package com.evsavel.duprivacylock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.daldato.applock.AppLock;
import com.daldato.applock.b.AppLockPrefs;
import com.duapps.antivirus.base.AppInstance;
import com.evsavel.duprivacylock.HostApp;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.TimedUnlockStore;
import com.evsavel.duprivacylock.lock.UnlockNumberAppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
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
@Category(AppInstance.class)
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
        TimedUnlockStore.getInstance().clearAll();
        LockManager.lockPackage(MAIL);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
            // the polling thread ends after its current round (up to the half second after a launch)
            Thread.sleep(700);
        }
        AppInstance.remove();
    }

    /** Puts the app in front, as the usage statistics report it. */
    private void bringToFront(String packageName, long time) {
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(time - 5000).setLastTimeStamp(time + 60000).setLastTimeUsed(time).build());
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void lockedAppComingToTheFrontGetsThePinScreen() throws Exception {
        bringToFront(MAIL, System.currentTimeMillis());
        service = Robolectric.buildService(ActivityInterceptService.class).create().startCommand(0, 1);
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(context).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        assertEquals(UnlockNumberAppActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(MAIL, started[0].getStringExtra("packageName"));
    }

    @Test
    public void atTheHighLevelLeavingAnUnlockedAppLocksItAgain() throws Exception {
        LockManager.setLockMode("high");
        TimedUnlockStore.getInstance().addUnlocked(MAIL);
        long now = System.currentTimeMillis();
        bringToFront(MAIL, now);
        service = Robolectric.buildService(ActivityInterceptService.class).create().startCommand(0, 1);
        Thread.sleep(500);
        assertTrue(TimedUnlockStore.getInstance().isUnlocked(MAIL));

        bringToFront("com.example.notes", now + 1000);
        waitFor(() -> !TimedUnlockStore.getInstance().isUnlocked(MAIL));
        assertFalse(TimedUnlockStore.getInstance().isUnlocked(MAIL));
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void aStartAfterTheScreenWentOffKeepsOneReceiver() throws Exception {
        service = Robolectric.buildService(ActivityInterceptService.class).create().startCommand(0, 1);
        int receivers = shadowOf(context).getRegisteredReceivers().size();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        service.startCommand(0, 2);
        assertEquals(receivers, shadowOf(context).getRegisteredReceivers().size());
    }
}
