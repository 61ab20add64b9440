package com.daldato.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daldato.library.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest {
    private LocalServer server;
    private UpdateManager manager;
    private final List<String> answers = new ArrayList<String>();
    private final UpdateManager.CheckCallback callback = new UpdateManager.CheckCallback() {
        public void onCheckFailed() { answers.add("failed"); }
        public void onNoUpdate() { answers.add("none"); }
        public void onUpdateAvailable(int p, String vn, String d, int inc, Map<String, String> extras) {
            answers.add(vn + "/" + extras.get("update-file-size"));
        }
        public void onCheckCancelled() { answers.add("cancelled"); }
    };

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        UpdateConfig.setServerUrl(server.url("/apps"));
        manager = UpdateManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewerVersionIsOfferedAndKept() throws Exception {
        int vc = manager.installedVersionCode();
        server.body = ("{\"versionCode\":" + (vc + 1) + ",\"versionName\":\"9.9\",\"fileSize\":1234,\"url\":\""
                + server.url("/apk") + "\"}").getBytes("UTF-8");
        manager.check(callback);
        assertEquals("9.9/1234", answers.get(0));
        assertNotNull(manager.getUpdateInfo());
        assertTrue(server.queries.get(0).contains("vc=" + vc));
    }

    @Test
    public void sameVersionIsNoUpdateAndAFailedRequestIsAFailure() throws Exception {
        server.body = ("{\"versionCode\":" + manager.installedVersionCode() + "}").getBytes("UTF-8");
        manager.check(callback);
        assertNull(manager.getUpdateInfo());
        server.status = 500;
        manager.check(callback);
        assertEquals("[none, failed]", answers.toString());
    }
}
