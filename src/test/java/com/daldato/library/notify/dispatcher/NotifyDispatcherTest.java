package com.daldato.library.notify.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;
import com.daldato.library.notify.init.NotifyInitializer;
import com.daldato.library.notify.manager.FetchScheduler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** Server-pushed notifications: on its first start the dispatcher fetches the items and shows a new one. */
@RunWith(RobolectricTestRunner.class)
public class NotifyDispatcherTest {
    private HttpServer server;

    @After
    public void stop() {
        NotifyDispatcher.getInstance().release();
        server.stop(0);
    }

    @Test
    public void aPushedItemIsShownAsANotification() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get", exchange -> {
            byte[] body = "[{\"id\":\"n1\",\"title\":\"New tool\",\"content\":\"Try it\",\"url\":\"https://tool.example/\"}]".getBytes("UTF-8");
            boolean known = "key=notify".equals(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            if (known) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        NotifyConfig cfg = new NotifyConfig();
        cfg.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/get";
        cfg.context = app;
        NotifyManager.init(cfg);
        ReflectionHelpers.setStaticField(NotifyDispatcher.class, "instance", null); // once a process, as the app's start makes it
        ReflectionHelpers.setStaticField(FetchScheduler.class, "lastFetchTime", -1L);

        NotifyInitializer.initialize();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 200 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification shown = shadowOf(nm).getNotification("n1".hashCode());
        assertEquals("New tool", shadowOf(shown).getContentTitle().toString());
        assertEquals("https://tool.example/", shadowOf(shown.contentIntent).getSavedIntent().getDataString());
    }
}
