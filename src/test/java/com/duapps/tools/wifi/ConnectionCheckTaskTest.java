package com.duapps.tools.wifi;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;

/** The Wi-Fi connection check asks the server named by the setting (here a local one). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionCheckTaskTest {
    HttpServer server;
    volatile int status;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/overseathird/getspeedrank", exchange -> {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(ConnectionCheckTask.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty(ConnectionCheckTask.SERVER_PROPERTY);
        server.stop(0);
    }

    private Object check() {
        final Object[] payload = new Object[1];
        new ConnectionCheckTask(0, new TaskListener() {
            public void onTaskStarted(int taskId) {
            }

            public void onTaskResult(int taskId, TaskResult result) {
                payload[0] = result.payload;
            }

            public void onTaskEnded(int taskId) {
            }

            public void onAllTasksDone() {
            }
        }).run();
        return payload[0];
    }

    @Test
    public void reachableServerMeansConnected() {
        status = 200;
        assertEquals(Boolean.TRUE, check());
    }

    @Test
    public void anotherAnswerThanOkMeansNotConnected() {
        status = 503;
        assertEquals(Boolean.FALSE, check());
    }
}
