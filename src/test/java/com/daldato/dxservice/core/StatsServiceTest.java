package com.daldato.dxservice.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daldato.library.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatsServiceTest {
    private LocalServer server;
    private StatsService service;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        Map<String, String> urls = new HashMap<String, String>();
        urls.put("data", server.url("/data"));
        ServiceConfig.setUrls(urls);
        service = StatsService.getInstance(RuntimeEnvironment.getApplication());
        service.flush();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void queuedEventsArePostedAndThenDropped() throws Exception {
        service.reportCount("class", "act1", 1);
        service.reportEvent("install_referrer", 0, 0, 4, new JSONObject().put("r", "x"));
        assertTrue(service.flush());
        assertEquals(0, service.pending());
        JSONArray sent = new JSONArray(server.received.get(server.received.size() - 1));
        assertEquals(2, sent.length());
        assertEquals("act1", sent.getJSONObject(0).getJSONObject("data").getString("k"));
        assertTrue(server.queries.get(0).contains("pkg="));
    }

    @Test
    public void aRefusedPostKeepsTheEvents() {
        server.status = 500;
        service.reportCount("class", "act2", 1);
        assertFalse(service.flush());
        assertEquals(1, service.pending());
    }

    @Test
    public void anEventThatEvictsAnotherDuringAPostIsKept() throws Exception {
        for (int i = 0; i < StatsService.MAX_QUEUE; i++) {
            service.reportCount("class", "old", i);
        }
        server.server.createContext("/evict", exchange -> {
            exchange.getRequestBody().readAllBytes();
            service.reportCount("class", "new", 1);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        ServiceConfig.setUrls(Collections.singletonMap("data", server.url("/evict")));
        assertTrue(service.flush());
        assertEquals(1, service.pending());
    }

    @Test
    public void packageFilterKeepsOnlyMatchingPackages() throws Exception {
        service.setPackageFilter(true, "com.duapps.*");
        service.reportEvent("pkg", 0, new JSONObject().put("pkg", "com.other.app"));
        service.reportEvent("pkg", 0, new JSONObject().put("pkg", "com.duapps.x"));
        assertEquals(1, service.pending());
        service.setPackageFilter(false, null);
    }
}
