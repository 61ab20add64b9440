package com.duapps.antivirus.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldato.dxservice.core.ServiceConfig;
import com.daldato.dxservice.core.StatsService;
import com.daldato.library.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The app's start sets the service addresses (ApiConfig), so a queued stats event reaches the stats server. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class ApiConfigTest {
    private final LocalServer server;

    public ApiConfigTest() throws Exception {
        server = new LocalServer();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("duapps.service.server");
    }

    @Test
    public void theStartPostsAQueuedEventToTheStatsAddress() throws Exception {
        System.setProperty("duapps.service.server", server.url(""));
        AntivirusApp app = AppInstance.install();
        StatsService stats = StatsService.getInstance(app);
        stats.reportCount("class", "act1", 1);
        assertFalse(stats.flush());

        ReflectionHelpers.callInstanceMethod(app, "initStatService");
        assertEquals(server.url("/api/data"), ServiceConfig.getUrl("data"));
        assertTrue(stats.flush());
        assertTrue(server.received.get(server.received.size() - 1).contains("\"k\":\"act1\""));
    }
}
