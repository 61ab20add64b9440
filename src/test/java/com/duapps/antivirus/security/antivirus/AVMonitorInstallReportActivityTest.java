package com.duapps.antivirus.security.antivirus;

import com.duapps.antivirus.base.AppInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.LocalAvpServer;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.PackageChangeReceiver;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ScanControllerImplTest;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 9, the real-time protection: a newly installed app that the engine finds malicious is saved and reported, in a
 * warning that names it; a safe one ends its scan with the "scanned, safe" notice, and nothing is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = Application.class)
public class AVMonitorInstallReportActivityTest {
    private LocalAvpServer server;

    @After
    public void stop() {
        AppInstance.remove();
        server.stop();
    }

    @Test
    public void installedMalwareIsSavedAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        AppPreferences.setAvAutoScanNewApp(true);
        server = ScanControllerImplTest.cloud(ScanControllerImplTest.install(app, "com.evil.app", "evil-apk"));
        VirusLibrary.getInstance(app);
        CloudLogTags.serverDomain = server.url();

        // the manifest's receiver (Robolectric hands manifest receivers no broadcasts with data)
        new PackageChangeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.evil.app")));
        Intent report = null;
        for (int i = 0; i < 200 && report == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            report = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(report);
        assertEquals(AVMonitorInstallReportActivity.class.getName(), report.getComponent().getClassName());
        ScanResultItem reported = report.getParcelableExtra("monitor_virus_apps");
        assertEquals("com.evil.app", reported.getPackageName());
        assertEquals(4, reported.getLevel());
        assertEquals(4, AntivirusDatabase.getInstance(app).getScanResultByPackage("com.evil.app").getLevel());

        Robolectric.buildActivity(AVMonitorInstallReportActivity.class, report).setup();
        assertEquals("com.evil.app", // the warning names the app by its label
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void safeInstallEndsWithTheSafeNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        AppPreferences.setAvAutoScanNewApp(true);
        ScanControllerImplTest.install(app, "com.example.notes", "notes-apk");
        server = ScanControllerImplTest.cloud("none");
        VirusLibrary.getInstance(app);
        CloudLogTags.serverDomain = server.url();

        new PackageChangeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 200 && shadowOf(notices).getNotification(29) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shadowOf(notices).getNotification(29));
        assertNull(AntivirusDatabase.getInstance(app).getScanResultByPackage("com.example.notes"));
    }
}
