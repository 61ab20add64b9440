package com.duapps.antivirus.security.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.LocalAvpServer;
import com.baidu.security.util.Md5Utils;
import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;
import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.security.antivirus.fragment.SdCardScanFragmentTest;
import com.duapps.antivirus.security.antivirus.view.AnimationListener;
import com.duapps.antivirus.security.antivirus.view.AntiVirusCleanView;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The full scan screen: its NewSDCardScanFragment scans a malicious APK on the card to the end and shows the count. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = android.app.Application.class)
public class SDCardScanActivityTest {
    private LocalAvpServer server;

    @After
    public void stop() {
        AppInstance.remove();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void maliciousApkOnTheCardIsCountedAndTheScanEnds() throws Exception {
        server = SdCardScanFragmentTest.cardHolding("evil-apk");
        SDCardScanActivity activity = Robolectric.buildActivity(SDCardScanActivity.class).setup().get();
        boolean began = false;
        for (int i = 0; i < 200 && !(began && !activity.scanning); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            began |= activity.scanning;
        }
        assertTrue(began);
        assertFalse(activity.scanning);
        assertEquals("1", ((TextView) activity.findViewById(R.id.scanning_malicious_count)).getText().toString());
    }

    @Test
    public void aCleanedLowRiskApkIsCountedWithTheRisks() throws Exception {
        SdCardScanFragmentTest.cardHolding("risky-apk").stop();
        server = new LocalAvpServer();
        server.onCloudScan(Collections.singletonMap(Md5Utils.md5("risky-apk".getBytes("UTF-8")),
                "{\"level\":2,\"signatures\":[{\"name\":\"Riskware.Test\",\"rating\":2}]}"), LocalAvpServer.SAFE);
        server.on("v1/security/policy", new LocalAvpServer.Reply() { // level 2 and up are threats
            public byte[] answer(String query, byte[] body) throws Exception {
                return "{\"av_filter\":2}".getBytes("UTF-8");
            }
        });
        CloudLogTags.serverDomain = server.url();
        NotifyConfig channel = new NotifyConfig(); // the remote switch that offers level-2 items for cleaning
        channel.context = RuntimeEnvironment.getApplication();
        NotifyManager.init(channel);
        channel.context.getSharedPreferences("dx_notify_data", Context.MODE_PRIVATE).edit()
                .putString(AppConstants.CONFIG_SECTION, "{\"enable\":true}").commit();
        try {
            SDCardScanActivity activity = Robolectric.buildActivity(SDCardScanActivity.class).setup().get();
            TextView risks = activity.findViewById(R.id.scanning_highrisk_count);
            for (int i = 0; i < 200 && !"1".contentEquals(risks.getText()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals("1", risks.getText().toString());
            View list = activity.findViewById(R.id.list_scan);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            list.findViewById(R.id.antivirus_item_checkbox).performClick(); // the user picks it
            activity.findViewById(R.id.btn_action).performClick(); // and cleans
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals("1", risks.getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(NotifyManager.class, "config", null);
        }
    }

    @Test
    public void theCleanViewTellsTheCheckmarkFadeStartThenItsEnd() throws Exception {
        AntiVirusCleanView view = new AntiVirusCleanView(RuntimeEnvironment.getApplication(), null);
        final List<String> told = new ArrayList<String>();
        view.setListener(new AnimationListener() {
            public void onStart() { told.add("start"); }
            public void onEnd() { told.add("end"); }
        });
        view.layout(0, 0, 400, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        Thread.sleep(1700); // the fade runs from 1.5 to 2.5 s after layout, on the wall clock
        view.draw(canvas);
        assertEquals("[start]", told.toString());
        Thread.sleep(1000);
        view.draw(canvas);
        assertEquals("[start, end]", told.toString());
    }
}
