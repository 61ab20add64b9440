package com.duapps.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.resultcard.ui.ResultPage;
import com.duapps.scene.cpu.CpuCoolPrefs;
import com.duapps.scene.temperature.CpuTemperatureManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CpuCoolActivityTest {

    @Before
    public void setUp() {
        SceneSdkSetup.init();
    }

    @After
    public void tearDown() {
        SceneSdkSetup.tearDown();
    }

    private CpuCoolActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpuCoolActivity.class)
                .putExtra("cpu_temp_value", 45.0);
        return Robolectric.buildActivity(CpuCoolActivity.class, intent).setup().get();
    }

    /** Runs the main looper for this long, letting the scan thread post its result. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void scanThenCoolShowsResultPage() throws Exception {
        CpuCoolActivity activity = start();
        run(1500);
        assertTrue(activity.findViewById(R.id.start_cool_cpu).isEnabled());
        // the temperature shows, and the button says what it does
        assertTrue(activity.findViewById(R.id.temperature_text).getHeight() > 0);
        assertEquals("Cool down", ((TextView) activity.findViewById(R.id.start_cool_cpu)).getText().toString());

        activity.findViewById(R.id.start_cool_cpu).performClick();
        run(4000);
        assertTrue(CpuCoolPrefs.getLastCoolTime() > 0);
        assertEquals(45, CpuCoolPrefs.getCpuTemp());
        assertTrue(ResultPage.isShowing(activity));
        // no app was running: the least drop, one degree off the scanned temperature
        int scanned = CpuTemperatureManager.getInstance().getCpuTemperatureInfo(false, false).getTemperature();
        assertEquals(scanned - 1, CpuCoolPrefs.getCooledTemp());
        assertEquals(String.valueOf(scanned - 1), ((TextView) activity.findViewById(R.id.dropd_count)).getText().toString());
    }

    @Test
    public void withinHoldTimeShowsCooledStateWithoutScan() throws Exception {
        CpuCoolPrefs.setLastCoolTime(System.currentTimeMillis() - 60_000);
        CpuCoolActivity activity = start();
        run(2000);
        assertTrue(ResultPage.isShowing(activity));
        assertEquals(activity.getString(R.string.cpu_cooling_result_card_msg),
                ((TextView) activity.findViewById(R.id.cpu_temper_text)).getText().toString());
    }
}
