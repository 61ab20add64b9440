package com.daldato.library.notify.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.daldato.library.LocalServer;
import com.daldato.library.notify.NotifyCore;
import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;
import com.daldato.library.notify.init.NotifyInitializer;
import com.daldato.library.notify.manager.FetchScheduler;
import com.daldato.library.notify.model.NotifyItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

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

    @Test
    public void anotherAppsInstallKeepsAnAutoInstallDownload() throws Exception {
        server = new LocalServer();
        Application app = RuntimeEnvironment.getApplication();
        NotifyConfig cfg = new NotifyConfig();
        cfg.serverUrl = server.url("/get");
        cfg.context = app;
        NotifyManager.init(cfg);
        ReflectionHelpers.setStaticField(NotifyDispatcher.class, "instance", null);
        NotifyItem item = NotifyItem.parse(new JSONObject(
                "{\"id\":\"u1\",\"autoInstall\":true,\"download\":{\"uri\":\"https://tool.example/av.apk\"}}"));
        NotifyCore.putItem(item);
        File apk = new File(NotifyCore.getTargetFilePath(item.downloadInfo.uri, item.id));
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath()); // an APK of com.duapps.antivirus
        NotifyDispatcher dispatcher = NotifyDispatcher.getInstance();
        dispatcher.start();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.sample.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(dispatcher.handler.getLooper()).idle();
        assertTrue(apk.exists());
        assertNotNull(NotifyCore.getItem("u1"));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.duapps.antivirus")));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(dispatcher.handler.getLooper()).idle();
        assertFalse(apk.exists());
    }
}
