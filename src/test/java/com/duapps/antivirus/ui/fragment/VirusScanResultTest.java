package com.duapps.antivirus.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.baidu.security.engine.LocalAvpServer;
import com.baidu.security.config.CloudLogTags;

import com.duapps.antivirus.R;
import com.duapps.antivirus.StartApp;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.security.antivirus.CleanResultActivity;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.scanner.ScanControllerImplTest;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * Job 2, the quick scan's end: a malicious app's row tells its threat's description from the cloud, a risky app's row
 * offers on a long press to ignore it for good, and Fix on the findings opens the result page from the scan's own screen.
 */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class VirusScanResultTest {
    private LocalAvpServer server;

    @After
    public void stop() {
        AppInstance.remove();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aMaliciousAppsRowTellsItsThreatsDescription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        server = ScanControllerImplTest.cloud(ScanControllerImplTest.install(app, "com.evil.app", "evil-apk"));
        server.on("v1/security/virusinfo", new LocalAvpServer.Reply() {
            @Override
            public byte[] answer(String query, byte[] body) throws Exception {
                return LocalAvpServer.seal("{\"threats\":[{\"name\":\"Trojan.Test\",\"description\":\"Sends paid SMS\"}]}");
            }
        });
        VirusLibrary.getInstance(app); // the engine reads its configured server first
        CloudLogTags.serverDomain = server.url();
        VirusScanActivity scan = Robolectric.buildActivity(VirusScanActivity.class).setup().get();
        String texts = "";
        for (int i = 0; i < 400 && !texts.contains("Sends paid SMS"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            texts = shownTexts(scan.getWindow().getDecorView());
        }
        assertTrue(texts, texts.contains("com.evil.app|Malicious|Sends paid SMS|"));
    }

    @Test
    public void longPressingARiskyAppOffersToIgnoreItForGood() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        server = new LocalAvpServer();
        server.onCloudScan(Collections.singletonMap(ScanControllerImplTest.install(app, "com.risky.app", "risky-apk"),
                "{\"level\":3,\"signatures\":[{\"name\":\"Adware.Test\",\"rating\":3}]}"), LocalAvpServer.SAFE);
        VirusLibrary.getInstance(app);
        CloudLogTags.serverDomain = server.url();
        VirusScanActivity scan = Robolectric.buildActivity(VirusScanActivity.class).setup().get();
        View row = null;
        for (int i = 0; i < 400 && row == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            row = StartApp.find(scan.getWindow().getDecorView(), "com.risky.app");
        }
        row.performLongClick(); // its options pop up over the list
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        View options = WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]);
        ((View) StartApp.find(options, app.getString(R.string.acc_process_white_list_details_longpress)).getParent()).performClick();
        assertEquals("com.risky.app", AntivirusDatabase.getInstance(app).getTrustList().get(0).getPackageName());
    }

    /** The shown texts of the view tree, in order, each followed by '|'. */
    private static String shownTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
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
