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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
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

    private static String write(File dir, String name, String content) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void cloudVerdictsComeBackPerFileAndUnknownFilesStayLevelZero() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        final String evilMd5 = Md5Utils.md5("evil-apk".getBytes("UTF-8"));
        server = new LocalAvpServer();
        final List<String> asked = new ArrayList<String>();
        server.on("v1/security/cloudscan", new LocalAvpServer.Reply() {
            @Override
            public byte[] answer(String query, byte[] body) throws Exception {
                JSONObject request = new JSONObject(LocalAvpServer.open(body));
                JSONObject results = new JSONObject();
                for (Iterator<String> it = request.keys(); it.hasNext(); ) {
                    JSONArray apps = request.getJSONArray(it.next());
                    for (int i = 0; i < apps.length(); i++) {
                        String md5 = apps.getJSONArray(i).getString(1);
                        asked.add(md5);
                        if (md5.equals(evilMd5)) {
                            results.put(md5, new JSONObject("{\"level\":4,\"signatures\":[{\"name\":\"Trojan.Test\",\"rating\":4,\"risks\":[\"Payment\"]}]}"));
                        }
                    }
                }
                return LocalAvpServer.seal(new JSONObject().put("results", results).toString());
            }
        });
        server.on("v1/security/virusinfo", new LocalAvpServer.Reply() {
            @Override
            public byte[] answer(String query, byte[] body) throws Exception {
                return LocalAvpServer.seal("{\"threats\":[{\"name\":\"Trojan.Test\",\"description\":\"Sends paid SMS\"}]}");
            }
        });
        CloudLogTags.serverDomain = server.url();
        String evil = write(app.getCacheDir(), "evil.apk", "evil-apk");
        String clean = write(app.getCacheDir(), "clean.apk", "clean-apk");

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
