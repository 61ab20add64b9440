package com.duapps.antivirus.security.antivirus.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.duapps.antivirus.base.AppInstance;
import com.duapps.resultcard.ui.ResultPage;
import com.duapps.scene.SceneSdkSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The CPU cooler as the trash tab opens it: the cooling runs and the screen ends on its result page. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class CpuCoolActivityTest {
    @After
    public void stop() {
        SceneSdkSetup.tearDown();
    }

    @Test
    public void coolingEndsOnTheResultPage() {
        AppInstance.install();
        SceneSdkSetup.init(); // the result page's cards
        CpuCoolActivity cooler = Robolectric.buildActivity(CpuCoolActivity.class,
                new Intent().putExtra("normal", false)).setup().get();
        for (int ms = 0; ms < 20000 && !ResultPage.isShowing(cooler); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // frame by frame, as the screen runs
        }
        assertTrue(ResultPage.isShowing(cooler));
    }
}
