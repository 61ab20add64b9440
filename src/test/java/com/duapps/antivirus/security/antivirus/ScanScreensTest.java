package com.duapps.antivirus.security.antivirus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The quick-scan hub and the full scan open with their titles in the title bar. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class ScanScreensTest {
    @Test
    public void scanScreensShowTheirTitles() {
        AppInstance.install();
        Activity hub = Robolectric.buildActivity(AntivirusMainActivity.class).setup().get();
        assertEquals(hub.getString(R.string.main_avtivity_mobile_security), title(hub, R.id.av_scan_title));
        Activity full = Robolectric.buildActivity(SDCardScanActivity.class).setup().get();
        assertEquals(full.getString(R.string.full_scan), title(full, R.id.title_bar));
    }

    private static String title(Activity activity, int bar) {
        return ((TextView) activity.findViewById(bar).findViewById(R.id.title)).getText().toString();
    }
}
