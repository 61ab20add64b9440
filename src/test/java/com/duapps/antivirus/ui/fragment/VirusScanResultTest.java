package com.duapps.antivirus.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.security.antivirus.CleanResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 2, the quick scan's end: Fix on its findings opens the result page from the scan's own screen. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class VirusScanResultTest {
    @After
    public void stop() {
        AppInstance.remove();
    }

    @Test
    public void fixOnAFinishedScanOpensTheResultPage() throws Exception {
        AppInstance.installWithEngine();
        VirusScanActivity scan = Robolectric.buildActivity(VirusScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the scan's tasks end
        scan.findViewById(R.id.btn_action).performClick(); // Fix: real-time protection is off on a new install
        Intent result = null;
        for (int i = 0; i < 400 && result == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            result = shadowOf(scan).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
    }
}
