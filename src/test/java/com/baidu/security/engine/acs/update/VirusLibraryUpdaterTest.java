package com.baidu.security.engine.acs.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.LocalAvpServer;
import com.baidu.security.engine.acs.prefs.AcsLibPathProvider;
import com.baidu.security.util.Md5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirusLibraryUpdaterTest {
    private LocalAvpServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void newerLibraryIsInstalledOnlyWhenItsMd5Matches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        final byte[] lib = "virus-db-v2".getBytes("UTF-8");
        final String[] md5 = {"0000"};
        server = new LocalAvpServer();
        server.on("v1/security/acslib", new LocalAvpServer.Reply() {
            public byte[] answer(String query, byte[] body) throws Exception {
                return ("{\"version\":\"2\",\"url\":\"files/acs2.tgs\",\"md5\":\"" + md5[0] + "\"}").getBytes("UTF-8");
            }
        });
        server.on("files/acs2.tgs", new LocalAvpServer.Reply() {
            public byte[] answer(String query, byte[] body) {
                return lib;
            }
        });
        CloudLogTags.serverDomain = server.url();
        AcsLibPathProvider prefs = new AcsLibPathProvider(app);

        assertEquals(VirusLibraryUpdater.FAILED, new VirusLibraryUpdater().update(new UpdateRequest(true)));
        assertEquals(null, prefs.getLibPath());

        md5[0] = Md5Utils.md5(lib);
        assertEquals(VirusLibraryUpdater.UPDATED, new VirusLibraryUpdater().update(new UpdateRequest(true)));
        assertEquals("2", prefs.getLocalVersionName());
        assertTrue(new File(prefs.getLibPath()).length() == lib.length);

        assertEquals(VirusLibraryUpdater.UP_TO_DATE, new VirusLibraryUpdater().update(new UpdateRequest(true)));
        // an unforced check within six hours does not ask the server
        server.stop();
        assertEquals(VirusLibraryUpdater.UP_TO_DATE, new VirusLibraryUpdater().update());
        server = new LocalAvpServer();
    }
}
