package com.baidu.scenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.baidu.games.common.GameStatus;
import com.baidu.games.db.ServerGameDao;
import com.baidu.resultcard.common.PhotoReceiver;
import com.baidu.scenery.dispatcher.AppMonitor;
import com.baidu.scenery.dispatcher.SceneryHandler;
import com.baidu.scenery.dispatcher.battery.MemoryUsageScenery;
import com.baidu.scenery.dispatcher.battery.SceneryRegistry;
import com.baidu.scenery.dispatcher.ui.SeneryWindowMgr;
import com.baidu.scenery.trigger.PackageRemoveReceiver;
import com.baidu.scenery.trigger.ScreenOnReceiver;
import com.baidu.scenery.trigger.monitor.TriggerManager;
import com.daldato.library.LocalServer;
import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;
import com.duapps.scene.temperature.CpuTemperatureManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The popups as the app runs them: the SDK started by SceneryManager, an event (the periodic check,
 * a package or network broadcast, the battery level), the scene's gate, the overlay window with its
 * text, and its button.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneryPopupTest {
    private Application app;
    private LocalServer configServer;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the SDK's singletons start once a process: start them again on this test's Application
        setStatic(SceneryManager.class, "started", false);
        setStatic(SeneryWindowMgr.class, "instance", null);
        setStatic(AppMonitor.class, "instance", null);
        setStatic(PackageRemoveReceiver.class, "lastInstallTime", 0L);
        ShadowSettings.setCanDrawOverlays(true);
        SceneryManager.init(new SceneryConfig(app, "key"));
        SceneryManager.init(app, "key");
        ShadowLog.clear();
    }

    @After
    public void stopConfigServer() throws Exception {
        if (configServer != null) {
            configServer.stop();
            setStatic(NotifyManager.class, "config", null);
        }
    }

    /** The config channel answers the scenery SDK's key with this JSON; returns once the SDK has taken it. */
    private void cloudConfig(String json) throws Exception {
        if (configServer == null) {
            configServer = new LocalServer();
            NotifyConfig config = new NotifyConfig();
            config.serverUrl = configServer.url("/get");
            config.context = app;
            NotifyManager.init(config);
        }
        configServer.body = json.getBytes(StandardCharsets.UTF_8);
        CountDownLatch taken = new CountDownLatch(1);
        // called after the SDK's own listener of the key
        NotifyManager.registerListener("scenery_config", new NotifyListener() {
            @Override
            public void onNotify(String key, String data) {
                taken.countDown();
            }
        });
        NotifyManager.requestConfig("scenery_config", null);
        assertTrue(taken.await(10, TimeUnit.SECONDS));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lets the scenery worker run what is due within delay ms (of the test's clock), then the main thread. */
    private void runWorker(long delay) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        SceneryHandler.getInstance().postDelayed(done::countDown, delay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The scene whose popup the window was asked for and that stopped at the app key: every popup looks its ad up
     * with the key of the manifest's app_license, which this build does not carry (the licence stays in force).
     */
    private static String stoppedAtTheAppKey() {
        String scene = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("scenery")) {
            Throwable cause = item.throwable == null ? null : item.throwable.getCause();
            if (item.msg.contains("popup of ") && cause != null && "license should not null".equals(cause.getMessage())) {
                scene = item.msg.replaceAll(".*popup of (\\S+) not built.*", "$1");
            }
        }
        ShadowLog.clear();
        return scene;
    }

    private void install(String pkg, String label) throws InterruptedException {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // the manifest's receiver (Robolectric hands manifest receivers no broadcasts with data)
        new PackageRemoveReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        runWorker(0);
        runWorker(0); // the install scene that it dispatched
    }

    private void uninstall(String pkg) throws InterruptedException {
        shadowOf(app.getPackageManager()).deletePackage(pkg);
        new PackageRemoveReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        runWorker(2100);
        runWorker(0);
    }

    @Test
    public void memoryPopupIsAskedForAndStopsAtTheAppKey() throws Exception {
        ((MemoryUsageScenery) SceneryRegistry.getInstance().getExecutor("scenery_memoryusage")).thresholdPercent = 0;
        // what the periodic trigger dispatches every five minutes
        SceneryHandler.getInstance().dispatchScene("scenery_memoryusage", new Bundle());
        runWorker(0);
        assertEquals("scenery_memoryusage", stoppedAtTheAppKey());
    }

    @Test
    public void uninstallAsksForTheUninstallPopup() throws Exception {
        install("com.example.notes", "Notes");
        assertNull(stoppedAtTheAppKey()); // the install popup stays off on Android 5.1 and later until the cloud switches it on

        uninstall("com.example.notes");
        assertEquals("scenery_uninstall", stoppedAtTheAppKey());
    }

    @Test
    public void aGameUninstallAsksForTheGamePopup() throws Exception {
        GameStatus game = new GameStatus();
        game.packageName = "com.example.racer";
        game.isGame = true;
        ServerGameDao.insertGame(app, game);
        cloudConfig("{\"scenery_game_uninstall_switch\": true}");
        install("com.example.racer", "Racer");

        uninstall("com.example.racer");
        assertEquals("scenery_game_uninstall", stoppedAtTheAppKey());
    }

    @Test
    public void newWifiAsksForTheSafetyPopupOnceANetworkSeenBeforeDoesNot() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"Cafe\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        runWorker(0);
        assertEquals("scenery_netsafe", stoppedAtTheAppKey());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        runWorker(0);
        assertNull(stoppedAtTheAppKey());
    }

    private void battery(int level) throws InterruptedException {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        runWorker(0);
    }

    @Test
    public void batteryDropOfThreePointsAsksForTheBatteryPopup() throws Exception {
        battery(80);
        battery(78);
        assertNull(stoppedAtTheAppKey());
        battery(77);
        assertEquals("scenery_battery_sharpdec", stoppedAtTheAppKey());
    }

    @Test
    public void noPopupWithoutTheOverlayPermissionOrWhenTheCloudSwitchedTheSceneOff() throws Exception {
        ((MemoryUsageScenery) SceneryRegistry.getInstance().getExecutor("scenery_memoryusage")).thresholdPercent = 0;
        ShadowSettings.setCanDrawOverlays(false);
        SceneryHandler.getInstance().dispatchScene("scenery_memoryusage", new Bundle());
        runWorker(0);
        assertNull(stoppedAtTheAppKey());

        ShadowSettings.setCanDrawOverlays(true);
        app.getSharedPreferences("scenery_config", Context.MODE_PRIVATE).edit()
                .putBoolean("scenery_memoryusage_on", false).commit();
        SceneryHandler.getInstance().dispatchScene("scenery_memoryusage", new Bundle());
        runWorker(0);
        assertNull(stoppedAtTheAppKey());
        assertFalse(app.getSharedPreferences("scenery_dispatch", Context.MODE_PRIVATE)
                .contains("scene_times_scenery_memoryusage"));
    }
    @Test
    public void installAsksForTheScanPopupOnceSwitchedOnButNotForAWhitelistedApp() throws Exception {
        cloudConfig("{\"scenery_install_switch\": true}");
        install("com.android.vending", "Store");
        assertNull(stoppedAtTheAppKey());
        Thread.sleep(1100); // installs within a second (of wall time) of the last one show nothing

        install("com.example.notes", "Notes");
        assertEquals("scenery_install", stoppedAtTheAppKey());

        cloudConfig("{\"scenery_install_switch\": false}");
        Thread.sleep(1100);
        install("com.example.maps", "Maps");
        assertNull(stoppedAtTheAppKey());
    }

    @Test
    public void leavingAnAppAsksForTheSwitchAppPopup() throws Exception {
        cloudConfig("{\"scenery_switch_app_switch\": true, \"scenery_install_switch\": false}");
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game",
                1234, new String[]{"com.example.game"});
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(game));
        runWorker(3000); // the app-exit monitor sees the game in front
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        runWorker(3000);
        runWorker(0);
        assertEquals("scenery_switch_app", stoppedAtTheAppKey());
    }

    @Test
    public void temperaturePopupShowsTheDevicesTemperatureFromItsThresholdOn() throws Exception {
        File zone = new File(Files.createTempDirectory("thermal").toFile(), "thermal_zone0");
        assertTrue(zone.mkdirs());
        Method root = CpuTemperatureManager.class.getDeclaredMethod("setThermalRoot", File.class);
        root.setAccessible(true);
        root.invoke(CpuTemperatureManager.getInstance(), zone.getParentFile());
        try {
            Files.write(new File(zone, "temp").toPath(), "39000".getBytes(StandardCharsets.UTF_8));
            SceneryHandler.getInstance().dispatchScene("scenery_phonetemperture", new Bundle());
            runWorker(0);
            assertNull(stoppedAtTheAppKey());

            Files.write(new File(zone, "temp").toPath(), "46000".getBytes(StandardCharsets.UTF_8));
            assertEquals(46, TriggerManager.getInstance().buildResult().getTemperature());
            // what the periodic trigger dispatches two and a half minutes into each period
            SceneryHandler.getInstance().dispatchScene("scenery_phonetemperture", new Bundle());
            runWorker(0);
            assertEquals("scenery_phonetemperture", stoppedAtTheAppKey());
        } finally {
            root.invoke(CpuTemperatureManager.getInstance(), new File("/sys/class/thermal"));
        }
    }

    private void charger(int level, int plugged) throws InterruptedException {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
        runWorker(0);
    }

    @Test
    public void aFullBatteryLeftOnTheChargerAsksForTheOverchargePopupOnceACharge() throws Exception {
        charger(100, BatteryManager.BATTERY_PLUGGED_AC);
        assertNull(stoppedAtTheAppKey());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        charger(100, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("scenery_charge", stoppedAtTheAppKey());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        charger(100, BatteryManager.BATTERY_PLUGGED_AC);
        assertNull(stoppedAtTheAppKey());

        charger(100, 0); // unplugged, then full on the charger again
        charger(100, BatteryManager.BATTERY_PLUGGED_USB);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        charger(100, BatteryManager.BATTERY_PLUGGED_USB);
        assertNull(stoppedAtTheAppKey());
    }

    @Test
    public void screenOnWithANearlyFullDiskAsksForTheDiskPopup() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        new ScreenOnReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        runWorker(0);
        assertNull(stoppedAtTheAppKey());

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 60, 60);
        new ScreenOnReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        runWorker(0);
        assertEquals("scenery_disk_usage", stoppedAtTheAppKey());
    }

    @Test
    public void aNewPhotoAsksForThePhotoPopup() throws Exception {
        new PhotoReceiver().onReceive(app, new Intent("android.hardware.action.NEW_PICTURE",
                Uri.parse("content://media/external/images/media/7")));
        runWorker(0);
        assertEquals("scenery_take_photo", stoppedAtTheAppKey());
    }
}
