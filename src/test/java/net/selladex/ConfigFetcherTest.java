package net.selladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.util.BlockSettings;

import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.core.SdkUrlBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigFetcherTest {
    HttpServer server;
    volatile int status = 200;
    volatile String body = "{\"conf\":{\"data\":{\"show_limit\":5,\"card_incoming\":true,\"ab_group\":\"B\",\"adWaiting_time\":2}}}";
    volatile String query;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/appLock/getConf", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, status == 200 ? bytes.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (status == 200) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        SdkUrlBuilder.configServer = "http://127.0.0.1:" + server.getAddress().getPort();
        RenreLixSdk.init(RuntimeEnvironment.getApplication(), 136907);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void configPulledAtTheSdksStartSetsTheCardGatesAndA304RestoresTheDefaults() throws InterruptedException {
        // RenreLixSdk.init (setUp) pulls the stale config in the background
        for (int i = 0; i < 100 && BlockSettings.getShowLimit() != 5; i++) {
            Thread.sleep(50);
        }
        assertEquals(5, BlockSettings.getShowLimit());
        assertTrue(BlockSettings.isIncomingCardEnabled());
        assertEquals("B", BlockSettings.getCurrent().getAbTestGroup());
        assertTrue(query.contains("module=renrelix"));
        assertTrue(query.contains("lc=ducallersdk"));

        // within six hours of the last pull nothing is asked
        query = null;
        ConfigFetcher.fetchConfigIfStale();
        assertEquals(null, query);

        status = 304;
        new ConfigFetchTask().run();
        assertEquals(0, BlockSettings.getShowLimit());
        assertFalse(BlockSettings.isIncomingCardEnabled());
        assertEquals("A", BlockSettings.getCurrent().getAbTestGroup());
    }
}
