package com.daldato.library.notify.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.daldato.library.LocalServer;
import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;
import com.daldato.library.notify.init.NotifyInitializer;
import com.daldato.library.notify.manager.FetchScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Server-pushed notifications: on its first start the dispatcher fetches the items and shows a new one. */
@RunWith(RobolectricTestRunner.class)
public class NotifyDispatcherTest {
    private LocalServer server;

    @After
    public void stop() {
        NotifyDispatcher.getInstance().release();
        server.stop();
    }

    @Test
    public void aPushedItemIsShownAsANotification() throws Exception {
        server = new LocalServer();
        server.body = "[{\"id\":\"n1\",\"title\":\"New tool\",\"content\":\"Try it\",\"url\":\"https://tool.example/\"}]".getBytes("UTF-8");
        Application app = RuntimeEnvironment.getApplication();
        NotifyConfig cfg = new NotifyConfig();
        cfg.serverUrl = server.url("/get");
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
        assertTrue(server.queries.contains("key=notify"));
    }
}
