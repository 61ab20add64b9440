package com.duapps.antivirus.security.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.d.emergency.EmergencyManager;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.base.CommonDialog;
import com.duapps.antivirus.handler.AppPreferences;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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

    @Test
    public void keptEmergencyUpdateIsOfferedOnTheScreenFiveSecondsAfterALaterLaunch() {
        AppInstance.installWithEngine();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("emergency_update", 0).edit().putBoolean("emergency", true).putString("data",
                "{\"pkg\":\"" + app.getPackageName() + "\",\"url\":\"http://127.0.0.1/a.apk\",\"emergency\":1}").commit();
        EmergencyManager.getInstance().init(app, Activity.class, null, "emergency");
        AppPreferences.setWizardVersion(app);
        Robolectric.buildActivity(AntivirusMainActivity.class).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
    }

    private static String title(Activity activity, int bar) {
        return ((TextView) activity.findViewById(bar).findViewById(R.id.title)).getText().toString();
    }
}
