package com.duapps.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldato.library.LocalServer;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.entity.strategy.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The cache (fill, then the screens take cached ads) and the show/click reports of an in-house ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdCacheAndReportTest {
    LocalServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the controllers are per process; each test runs on a new Application
        ReflectionHelpers.setStaticField(PullRequestController.class, "mRequestController", null);
        server = new LocalServer();
        System.setProperty(DuAdNetwork.SERVER_URL_PROPERTY, server.url(""));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(DuAdNetwork.SERVER_URL_PROPERTY);
    }

    DuNativeAd filled(int sid, String ads) throws Exception {
        DuAdNetwork.init(app, "{\"native\":[{\"pid\":\"" + sid + "\",\"defPri\":\"download\"}]}");
        server.body = ("{\"sId\":" + sid + ",\"logId\":\"l9\",\"list\":[{\"ads\":[" + ads + "]}]}").getBytes("UTF-8");
        DuNativeAd ad = new DuNativeAd(app, sid, 2);
        ad.fill();
        for (int i = 0; i < 250 && server.queries.isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 100 && ad.getTotal() == 0; i++) {
            Thread.sleep(20);
        }
        return ad;
    }

    @Test
    public void fillCachesTheServersAdsAndSkipsInstalledApps() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        DuNativeAd ad = filled(20001, "{\"id\":1,\"name\":\"Installed\",\"pkgName\":\"com.example.installed\"},"
                + "{\"id\":2,\"name\":\"Booster\",\"shortDesc\":\"Speeds up\",\"pkgName\":\"com.example.booster\"}");
        assertTrue(server.queries.get(0), server.queries.get(0).contains("sid=20001"));
        assertEquals(1, ad.getTotal());
        NativeAd cached = ad.getCacheAd();
        assertNotNull(cached);
        assertEquals("Booster", cached.getAdTitle());
        assertEquals("Speeds up", cached.getAdBody());
        assertEquals(4.5f, cached.getAdStarRating(), 0f);
        assertNull(ad.getCacheAd());
    }

    @Test
    public void aShownAdReportsItsShowAndImpressionAndAClickReportsAndOpensGooglePlay() throws Exception {
        DuNativeAd ad = filled(20002, "{\"id\":5,\"name\":\"Cleaner\",\"pkgName\":\"com.example.cleaner\",\"openType\":1,"
                + "\"impUrls\":[\"" + server.url("/imp?ad=5") + "\"]}");
        NativeAd cached = ad.getCacheAd();
        FrameLayout card = new FrameLayout(app);
        TextView button = new TextView(app);
        card.addView(button);
        cached.registerViewForInteraction(card);
        waitForRequests(3);
        assertTrue(server.queries.toString(), server.queries.contains("ad=5"));
        assertTrue(server.received.toString(), server.received.toString().contains("\"key\":\"show\""));
        assertTrue(server.received.toString(), server.received.toString().contains("\"sid\":20002"));

        button.performClick();
        waitForRequests(4);
        assertTrue(server.received.toString(), server.received.toString().contains("\"key\":\"click\""));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.cleaner", opened.getDataString());
    }

    void waitForRequests(int count) throws InterruptedException {
        for (int i = 0; i < 250 && server.received.size() < count; i++) {
            Thread.sleep(20);
        }
    }
}
