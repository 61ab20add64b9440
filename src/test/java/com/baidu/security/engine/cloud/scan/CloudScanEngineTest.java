package com.baidu.security.engine.cloud.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.LocalAvpServer;
import com.baidu.security.engine.cloud.CloudCallback;
import com.baidu.security.engine.cloud.model.CloudScanResult;
import com.baidu.security.engine.cloud.model.CloudThreatInfo;
import com.baidu.security.util.Md5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudScanEngineTest {
    private LocalAvpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void cloudVerdictsComeBackPerFileAndUnknownFilesStayLevelZero() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        final String evilMd5 = Md5Utils.md5("evil-apk".getBytes("UTF-8"));
        server = new LocalAvpServer();
        List<String> asked = server.onCloudScan(Collections.singletonMap(evilMd5,
                "{\"level\":4,\"signatures\":[{\"name\":\"Trojan.Test\",\"rating\":4,\"risks\":[\"Payment\"]}]}"), null);
        server.on("v1/security/virusinfo", new LocalAvpServer.Reply() {
            @Override
            public byte[] answer(String query, byte[] body) throws Exception {
                return LocalAvpServer.seal("{\"threats\":[{\"name\":\"Trojan.Test\",\"description\":\"Sends paid SMS\"}]}");
            }
        });
        CloudLogTags.serverDomain = server.url();
        String evil = LocalAvpServer.write(app.getCacheDir(), "evil.apk", "evil-apk");
        String clean = LocalAvpServer.write(app.getCacheDir(), "clean.apk", "clean-apk");

        final List<CloudScanResult> finished = new ArrayList<CloudScanResult>();
        CloudScanEngine engine = new CloudScanEngine();
        engine.prepare();
        engine.startScan(2, new ArrayList<String>(Arrays.asList(evil, clean)), false, new CloudCallback() {
            public void onCloudStart() {
            }

            public void onCloudFinish(List<CloudScanResult> results) {
                finished.addAll(results);
            }

            public void onCloudCancel() {
            }

            public void onCloudEnd() {
            }
        });

        assertEquals(2, asked.size());
        assertEquals(2, finished.size());
        for (CloudScanResult result : finished) {
            if (result.getPath().equals(evil)) {
                assertEquals(4, result.getLevel());
                assertEquals("Trojan.Test", result.getSignatures().get(0).getName());
            } else {
                assertEquals(clean, result.getPath());
                assertEquals(0, result.getLevel());
            }
        }
        // the verdict was cached by path, and the description is asked of the cloud
        assertEquals(Arrays.asList("Trojan.Test"), engine.queryVirusNamesByPath(evil));
        List<CloudThreatInfo> infos = engine.queryThreatInfo(Arrays.asList("Trojan.Test"), true);
        assertEquals("Sends paid SMS", infos.get(0).getDescription());
        assertTrue(engine.queryVirusNamesByPath(clean) == null);
    }
}
