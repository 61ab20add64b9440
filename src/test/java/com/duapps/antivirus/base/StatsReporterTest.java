package com.duapps.antivirus.base;

import static org.junit.Assert.assertTrue;

import com.daldato.dxservice.core.ServiceConfig;
import com.daldato.dxservice.core.StatsService;
import com.daldato.library.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A usage level starts the stats service; once a batch of counters is queued it is posted to the stats server; a flush
 * of the event reporter posts what was recorded at once.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
    @Test
    public void aLevelStartsTheServiceAndABatchIsPosted() throws Exception {
        LocalServer server = new LocalServer();
        ServiceConfig.setUrls(Collections.singletonMap("data", server.url("/data")));
        StatsReporter stats = StatsReporter.getInstance(RuntimeEnvironment.getApplication());
        try {
            stats.setLevel(2);
            for (int i = 0; i < 20; i++) {
                stats.report("tab_virus", "present", 1);
            }
            for (int i = 0; i < 200 && !String.valueOf(server.received).contains("act2"); i++) {
                Thread.sleep(50);
            }
            assertTrue(String.valueOf(server.received).contains("\"act2\""));
        } finally {
            stats.stop();
            server.stop();
        }
    }

    @Test
    public void aRestartLeavesTheServiceRunning() {
        StatsReporter.getInstance(RuntimeEnvironment.getApplication()).restart();
        try {
            assertTrue(StatsService.getInstance(RuntimeEnvironment.getApplication()).isStarted());
        } finally {
            StatsReporter.getInstance(RuntimeEnvironment.getApplication()).stop();
        }
    }

    @Test
    public void aFlushPostsWhatWasRecorded() throws Exception {
        LocalServer server = new LocalServer();
        ServiceConfig.setUrls(Collections.singletonMap("data", server.url("/data")));
        EventReporter events = EventReporter.getInstance(RuntimeEnvironment.getApplication());
        try {
            events.reportEntry(1);
            events.flush();
            for (int i = 0; i < 200 && !String.valueOf(server.received).contains("entry_1"); i++) {
                Thread.sleep(50);
            }
            assertTrue(String.valueOf(server.received).contains("\"entry_1\""));
        } finally {
            StatsReporter.getInstance(RuntimeEnvironment.getApplication()).stop();
            server.stop();
        }
    }
}
