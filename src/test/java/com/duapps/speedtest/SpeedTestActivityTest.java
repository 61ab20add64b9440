package com.duapps.speedtest;

import com.duapps.antivirus.base.AppInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.acceleratecore.AccelerateCore;
import com.duapps.antivirus.R;
import com.duapps.speedtest.core.SpeedTestHelper;
import com.duapps.speedtest.measure.OnceSpeedReporter;
import com.duapps.speedtest.measure.RecommendUrlHelper;
import com.evsavel.duprivacylock.lock.LockSettings;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class SpeedTestActivityTest {
    private HttpServer server;
    private final AtomicInteger downloads = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        AppInstance.install();
        // the speed file; the recommended-URL ask (overseathird/gettesturl) finds nothing
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cms/prod/upload/oversea/linespeed/default/speed.file", exchange -> {
            downloads.incrementAndGet();
            byte[] file = new byte[64 * 1024];
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        });
        server.start();
        System.setProperty(RecommendUrlHelper.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // as the app's start does (AntivirusApp.initModules; SceneSetup through the scene SDK)
        SpeedTestHelper.init(RuntimeEnvironment.getApplication());
        AccelerateCore.init(RuntimeEnvironment.getApplication());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        System.clearProperty(RecommendUrlHelper.SERVER_PROPERTY);
        server.stop(0);
    }

    /**
     * Job 21 on Wi-Fi: six downloads of the speed file, sampled every half second for eleven ticks;
     * 6 x 64 KB in 5.5 s average 384 * 2 / 11 = 69.8 KB/s, shown as 8 x that = 559 Kb/s.
     */
    @Test
    public void speedFileDownloadsAreAveragedOverElevenTicks() throws Exception {
        SpeedTestActivity activity = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        TextView number = (TextView) activity.findViewById(R.id.speed_of_number);
        for (int i = 0; i < 100 && !"559.0".equals(number.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("559.0", number.getText().toString());
        assertEquals("Kb/s", ((TextView) activity.findViewById(R.id.unit)).getText().toString());
        assertEquals(6, downloads.get());
    }

    /** A test that observes the speed test's state stops its downloads when the state is set finished. */
    @Test
    public void aFinishedStateStopsTheTestsObservingIt() {
        DownloadTest test = new DownloadTest(2);
        test.setListener(new OnceSpeedReporter(null));
        test.timer = new Timer();
        StateObservable state = new StateObservable();
        state.addObserver(test);
        state.setFinished(true);
        assertTrue(test.counter.isDone());
    }

    /** The system's traffic counters as a phone gives them: uid 10077 has received 9 MB and sent 0.9 MB. */
    @Implements(TrafficStats.class)
    public static class AppTraffic extends ShadowTrafficStats {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return uid == 10077 ? 9 * 1048576 : -1;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return uid == 10077 ? 943718 : -1;
        }
    }

    /** Job 22: a running app that may use the Internet and has received data is listed on the speed test, with all its traffic. */
    @Test
    @Config(shadows = AppTraffic.class)
    public void aRunningAppWithTrafficIsListed() {
        installNotesRunning();
        SpeedTestActivity activity = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        assertEquals(1, activity.downloadTasks.getCount());
        assertEquals("Notes", activity.downloadTasks.getApp(0).getLabel());
        View row = new SpeedTestAdapter(activity, activity).getView(0, null, null);
        assertEquals("9.9 MB", ((TextView) row.findViewById(R.id.number)).getText().toString());
    }

    /** The user leaves the speed test and comes back while it runs: the list of apps still shows when it ends. */
    @Test
    @Config(shadows = AppTraffic.class)
    public void theAppListShowsAfterTheUserLeftAndCameBack() throws Exception {
        installNotesRunning();
        LockSettings.init(RuntimeEnvironment.getApplication()); // as AntivirusApp does; onStop reads it
        ActivityController<SpeedTestActivity> controller = Robolectric.buildActivity(SpeedTestActivity.class).setup();
        controller.pause().stop().restart().start().resume();
        ListView list = (ListView) controller.get().findViewById(R.id.memory_detail);
        for (int i = 0; i < 150 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(list.getAdapter());
    }

    private static void installNotesRunning() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo notes = new PackageInfo();
        notes.packageName = "org.sample.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.uid = 10077;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        notes.requestedPermissions = new String[]{Manifest.permission.INTERNET};
        notes.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(notes);
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(notes.packageName, 4321, new String[]{notes.packageName});
        process.uid = 10077;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }
}
