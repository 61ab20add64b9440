package com.baidu.security.avp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.avp.api.AvpScanEngineFactory;
import com.baidu.security.avp.api.IAvpScanEngine;
import com.baidu.security.avp.api.IAvpScanEngineFactoryListener;
import com.baidu.security.avp.api.IAvpScanEngineListener;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.LocalAvpServer;
import com.baidu.security.util.Md5Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnterpriseEditionAvpScanEngineTest {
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

    /** Job 3 without libacs.so: the factory still builds the engine, and the cloud gives the verdicts. */
    @Test
    public void engineBuildsWithoutTheNativeLibraryAndScansThroughTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        final String evilMd5 = Md5Utils.md5("evil-apk".getBytes("UTF-8"));
        final String cleanMd5 = Md5Utils.md5("clean-apk".getBytes("UTF-8"));
        server = new LocalAvpServer();
        server.on("v1/security/cloudscan", new LocalAvpServer.Reply() {
            @Override
            public byte[] answer(String query, byte[] body) throws Exception {
                JSONObject request = new JSONObject(LocalAvpServer.open(body));
                JSONObject results = new JSONObject();
                for (Iterator<String> it = request.keys(); it.hasNext(); ) {
                    JSONArray apps = request.getJSONArray(it.next());
                    for (int i = 0; i < apps.length(); i++) {
                        String md5 = apps.getJSONArray(i).getString(1);
                        if (md5.equals(evilMd5)) {
                            results.put(md5, new JSONObject("{\"level\":4,\"signatures\":[{\"name\":\"Trojan.Test\",\"rating\":4}]}"));
                        } else if (md5.equals(cleanMd5)) {
                            results.put(md5, new JSONObject("{\"level\":1}"));
                        }
                    }
                }
                return LocalAvpServer.seal(new JSONObject().put("results", results).toString());
            }
        });
        final IAvpScanEngine[] built = new IAvpScanEngine[1];
        AvpScanEngineFactory.createAVPScanEngine(app, null, new IAvpScanEngineFactoryListener() {
            public void onAvpSdkLoadingStart() {
            }

            public void onAvpSdkLoadingSuccess(IAvpScanEngine engine) {
                built[0] = engine;
            }

            public void onAvpSdkLoadingFail() {
            }
        });
        assertTrue(built[0] != null);
        CloudLogTags.serverDomain = server.url();

        String evil = write(app.getCacheDir(), "evil.apk", "evil-apk");
        String clean = write(app.getCacheDir(), "clean.apk", "clean-apk");
        // unknown to the cloud: handed on to the local engine, which fails per file without its library
        String unknown = write(app.getCacheDir(), "unknown.apk", "unknown-apk");
        final List<AvpScanResult> finished = new ArrayList<AvpScanResult>();
        final CountDownLatch end = new CountDownLatch(1);
        built[0].startScan(new ArrayList<String>(Arrays.asList(evil, clean, unknown)), new IAvpScanEngineListener() {
            public void onAvpStart() {
            }

            public void onAvpProgress(int current, int total, AvpScanResult result) {
            }

            public void onAvpFinish(List<AvpScanResult> results) {
                finished.addAll(results);
            }

            public void onAvpCancel() {
            }

            public void onAvpEnd() {
                end.countDown();
            }
        });
        assertTrue(end.await(10, TimeUnit.SECONDS));
        List<String> levels = new ArrayList<String>();
        for (AvpScanResult result : finished) {
            levels.add(new File(result.getPath()).getName() + "=" + result.getLevel());
        }
        assertTrue(levels.toString(), levels.containsAll(Arrays.asList("evil.apk=4", "clean.apk=1", "unknown.apk=1")));
    }
}
