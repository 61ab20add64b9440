package com.duapps.scene.memory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BatterySharpDecSceneTest {

    @Test
    public void dropCountsOnlyWithinTenMinutesAndChargingStartsAgain() {
        BatterySharpDecScene scene = new BatterySharpDecScene();
        long t = 1000000L;
        assertEquals(0, scene.record(t, 80, false));
        assertEquals(3, scene.record(t + 5 * 60000L, 77, false));
        // the 80 % reading is older than ten minutes now: the drop counts from 77
        assertEquals(1, scene.record(t + 11 * 60000L, 76, false));
        assertEquals(0, scene.record(t + 12 * 60000L, 70, true));
        assertEquals(0, scene.record(t + 13 * 60000L, 70, false));
    }
}
