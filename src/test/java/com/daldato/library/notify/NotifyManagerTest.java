package com.daldato.library.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyManagerTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            boolean known = "key=scan".equals(query);
            byte[] body = "{\"switch\":1}".getBytes("UTF-8");
            exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            if (known) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/get";
        NotifyConfig cfg = new NotifyConfig();
        cfg.serverUrl = base;
        cfg.context = RuntimeEnvironment.getApplication();
        NotifyManager.init(cfg);
    }

    @After
    public void stopServer() {
        server.stop(0);
        NotifyManager.unregisterListener("scan");
    }

    @Test
    public void registeredListenerGetsTheFetchedDataAndItIsKept() throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<String> got = new AtomicReference<String>();
        NotifyManager.registerListener("scan", new NotifyListener() {
            @Override
            public void onNotify(String key, String data) {
                got.set(key + "=" + data);
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertEquals("scan={\"switch\":1}", got.get());
        assertEquals("{\"switch\":1}", NotifyManager.getData("scan"));
    }

    @Test
    public void failedFetchKeepsNoDataAndCallsNoOne() {
        final AtomicReference<String> got = new AtomicReference<String>();
        assertFalse(NotifyManager.fetch("missing", new NotifyListener() {
            @Override
            public void onNotify(String key, String data) {
                got.set(data);
            }
        }));
        assertNull(NotifyManager.getData("missing"));
        assertNull(got.get());
    }

    @Test
    public void keyReadWithNoDataIsFetchedForTheNextRead() throws Exception {
        assertNull(NotifyManager.getData("scan"));
        for (int i = 0; i < 200 && NotifyManager.getData("scan") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("{\"switch\":1}", NotifyManager.getData("scan"));
    }
}
