package com.lemon.sweetcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.lemon.sweetcandy.infoarea.BatteryInfoItem;
import com.lemon.sweetcandy.pull.DataPuller;
import com.lemon.sweetcandy.pull.PullScheduler;
import com.lemon.sweetcandy.throttle.AdPrefs;
import com.lemon.sweetcandy.util.BatteryListener;
import com.lemon.sweetcandy.util.BatteryMonitor;
import com.lemon.sweetcandy.util.BatteryStatus;
import com.lemon.sweetcandy.util.PendingAlert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The charging lock screen's state: battery readings, stored counters, cloud config and the pull schedule. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenStateTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(BatteryMonitor.class, "instance", null); // an earlier test's application
    }

    private void sendBattery(int level, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_STATUS, plugged != 0
                ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void batteryReadingsReachListenersUnderEachName() {
        final BatteryStatus[] got = new BatteryStatus[1];
        BatteryListener dialogStyle = new BatteryListener() {
            @Override
            public void onBatteryStatusChanged(BatteryStatus status) {
                got[0] = status;
            }
        };
        BatteryInfoItem ring = new BatteryInfoItem(app);
        BatteryMonitor monitor = BatteryMonitor.getInstance(app);
        monitor.register(dialogStyle);
        monitor.addListener(ring);
        sendBattery(57, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(57, got[0].level);
        assertTrue(got[0].charging != 0);
        assertEquals(57, ring.getValue());
        monitor.unregister(dialogStyle);
        sendBattery(30, 0);
        assertEquals(57, got[0].level);
        assertEquals(30, ring.getValue());
        assertEquals(0, monitor.getStatus().plugged);
    }

    @Test
    public void cloudConfigOverridesTheStoredDefaults() {
        CandyTimeStore store = CandyTimeStore.getInstance(app);
        assertEquals(3L, store.getDailyLimit());
        assertFalse(store.isLabelVisible());
        DataPuller puller = new DataPuller(app);
        puller.onNotify("sweet_candy", "{\"trigger_daily_limit\":5,\"label_visible\":true,\"guide_show_limit\":1}");
        assertEquals(5L, store.getDailyLimit());
        assertTrue(store.isLabelVisible());
        assertEquals(1, store.getGuideShowLimit());
        puller.onNotify("sweet_candy", "not json");
        puller.onNotify("other_key", "{\"label_visible\":false}");
        assertTrue(store.isLabelVisible());
    }

    @Test
    public void pullRunsAtOnceWhenNeverPulledAndIsStamped() {
        CandyTimeStore store = CandyTimeStore.getInstance(app);
        assertEquals(0L, store.getLastPullTime());
        PullScheduler.getInstance(app).start();
        // the main looper and the scheduler's own thread (others' loopers may never loop)
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper == Looper.getMainLooper() || "SweetCandyPullScheduler".equals(looper.getThread().getName())) {
                org.robolectric.Shadows.shadowOf(looper).idle();
            }
        }
        assertTrue(store.getLastPullTime() > 0);
    }

    @Test
    public void triggerAndAdCountersFollowTheDay() {
        CandyTimeStore store = CandyTimeStore.getInstance(app);
        store.markShown();
        store.markShown();
        assertEquals(2, store.getShownCount());
        AdPrefs ads = AdPrefs.getInstance(app);
        assertTrue(ads.isFirstShowToday());
        ads.recordShow();
        assertFalse(ads.isFirstShowToday());
    }

    @Test
    public void takenOverAppsAreSortedAndStrategiesReadByValue() {
        String[] sorted = PendingAlert.packageNames.clone();
        Arrays.sort(sorted);
        assertTrue(Arrays.equals(sorted, PendingAlert.packageNames));
        assertTrue(Arrays.binarySearch(PendingAlert.packageNames, "com.whatsapp") >= 0);
        assertEquals(AdStrategy.AD_STRATEGY_SLIDE, AdStrategy.fromValue(1));
        assertNull(AdStrategy.fromValue(99));
    }
}
