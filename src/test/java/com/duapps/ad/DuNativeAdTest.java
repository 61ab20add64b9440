package com.duapps.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.base.SharedPrefsUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DuNativeAdTest {
    static final int SID = 11161;
    HttpServer server;
    final AtomicInteger requests = new AtomicInteger();
    volatile String answer;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                boolean ads = ex.getRequestURI().getPath().startsWith("/adunion/");
                if (ads) {
                    requests.incrementAndGet();
                }
                byte[] body = (ads ? answer : "{}").getBytes("UTF-8");
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty(DuAdNetwork.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        DuAdNetwork.init(RuntimeEnvironment.getApplication(),
                "{\"native\":[{\"pid\":\"" + SID + "\",\"fbids\":[\"fb1\"],\"defPri\":\"facebook#download\"}]}");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(DuAdNetwork.SERVER_URL_PROPERTY);
    }

    static class Result extends DuAdListener {
        volatile DuNativeAd loaded;
        volatile AdError error;

        @Override
        public void onError(DuNativeAd ad, AdError e) {
            error = e;
        }

        @Override
        public void onAdLoaded(DuNativeAd ad) {
            loaded = ad;
        }

        @Override
        public void onClick(DuNativeAd ad) {
        }

        void await() {
            long end = System.nanoTime() + 20000000000L;
            while (loaded == null && error == null && System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    @Test
    public void loadsTheServersAdAfterFacebookHasNoFill() {
        answer = "{\"sId\":" + SID + ",\"logId\":\"l1\",\"list\":[{\"ads\":[{\"id\":7,\"name\":\"Cleaner\","
                + "\"shortDesc\":\"Cleans\",\"pkgName\":\"com.example.cleaner\",\"openType\":1,\"buttonDes\":\"Install\"}]}]}";
        DuNativeAd ad = new DuNativeAd(RuntimeEnvironment.getApplication(), SID);
        Result result = new Result();
        ad.setMobulaAdListener(result);
        ad.load();
        result.await();
        assertSame(String.valueOf(result.error == null ? null : result.error.getErrorMessage()), ad, result.loaded);
        assertEquals("Cleaner", ad.getTitle());
        assertEquals("Install", ad.getCallToAction());
        assertEquals(DuNativeAd.CHANNEL_TYPE_DL, ad.getAdChannelType());
    }

    @Test
    public void answersNoFillWhenTheServerHasNoAdAndThrottlesRepeatedLoads() {
        answer = "{\"sId\":" + SID + ",\"list\":[]}";
        DuNativeAd ad = new DuNativeAd(RuntimeEnvironment.getApplication(), SID + 1);
        Result result = new Result();
        ad.setMobulaAdListener(result);
        ad.load();
        result.await();
        assertNotNull(result.error);
        assertEquals(AdError.NO_FILL, result.error);

        for (int i = 0; i < 40; i++) {
            SharedPrefsUtils.getInstance(RuntimeEnvironment.getApplication()).resetLoadNormal();
        }
        result.error = null;
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdError.LOAD_TOO_FREQUENTLY, result.error);
    }
}
