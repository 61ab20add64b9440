package com.duapps.antivirus.security.antivirus;

import com.duapps.antivirus.base.AppInstance;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.LocalAvpServer;
import com.baidu.security.engine.acs.prefs.AcsLibPathProvider;
import com.baidu.security.util.Md5Utils;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** Job 10, the virus-library update: the alarm's broadcast installs a newer library, at most once in six hours. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = Application.class)
public class AntivirusUpdateReceiverTest {
    private LocalAvpServer server;

    @After
    public void stop() {
        AppInstance.remove();
        server.stop();
    }

    @Test
    public void alarmInstallsTheNewLibraryOnceInSixHours() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        final byte[] lib = "virus-db-v2".getBytes("UTF-8");
        final AtomicInteger asked = new AtomicInteger();
        server = new LocalAvpServer();
        server.on("v1/security/acslib", new LocalAvpServer.Reply() {
            public byte[] answer(String query, byte[] body) throws Exception {
                asked.incrementAndGet();
                return ("{\"version\":\"2\",\"url\":\"files/acs2.tgs\",\"md5\":\"" + Md5Utils.md5(lib) + "\"}").getBytes("UTF-8");
            }
        });
        server.on("files/acs2.tgs", new LocalAvpServer.Reply() {
            public byte[] answer(String query, byte[] body) {
                return lib;
            }
        });
        // the engine is made with the domain of avp_config.properties; the test's server takes its place
        VirusLibrary.getInstance(app);
        CloudLogTags.serverDomain = server.url();
        AppPreferences.setAvLibUpdateTime(0);

        app.sendBroadcast(new Intent("com.daldato.optimizer.antivirus_update"));
        shadowOf(Looper.getMainLooper()).idle();
        AcsLibPathProvider library = new AcsLibPathProvider(app);
        for (int i = 0; i < 100 && !"2".equals(library.getLocalVersionName()); i++) {
            Thread.sleep(100);
        }
        assertEquals("2", library.getLocalVersionName());
        long updated = AppPreferences.getAvLibUpdateTime();

        app.sendBroadcast(new Intent("com.daldato.optimizer.antivirus_update"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(updated, AppPreferences.getAvLibUpdateTime());
        assertEquals(1, asked.get());
    }
}
