package com.baidu.security.avp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.avp.api.AvpScanEngineFactory;
import com.baidu.security.avp.api.IAvpScanEngine;
import com.baidu.security.avp.api.IAvpScanEngineFactoryListener;
import com.baidu.security.avp.api.IAvpScanEngineListener;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.capability.SecurityCapabilityManager;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    /** The cloud knows evil.apk (level 4) and clean.apk (level 1); the engine is built by the factory. */
    private IAvpScanEngine engineOverLocalServer(Application app, String evilMd5, String cleanMd5) throws Exception {
        AppContextHolder.setContext(app);
        server = new LocalAvpServer();
        Map<String, String> verdicts = new HashMap<String, String>();
        verdicts.put(evilMd5, LocalAvpServer.TROJAN);
        verdicts.put(cleanMd5, LocalAvpServer.SAFE);
        server.onCloudScan(verdicts, null);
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
        return built[0];
    }

    private static List<AvpScanResult> scan(IAvpScanEngine engine, String... paths) throws Exception {
        final List<AvpScanResult> finished = new ArrayList<AvpScanResult>();
        final CountDownLatch end = new CountDownLatch(1);
        engine.startScan(new ArrayList<String>(Arrays.asList(paths)), new IAvpScanEngineListener() {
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
        return finished;
    }

    /** Job 3 without libacs.so: the factory still builds the engine, and the cloud gives the verdicts. */
    @Test
    public void engineBuildsWithoutTheNativeLibraryAndScansThroughTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IAvpScanEngine engine = engineOverLocalServer(app, Md5Utils.md5("evil-apk".getBytes("UTF-8")),
                Md5Utils.md5("clean-apk".getBytes("UTF-8")));

        String evil = LocalAvpServer.write(app.getCacheDir(), "evil.apk", "evil-apk");
        String clean = LocalAvpServer.write(app.getCacheDir(), "clean.apk", "clean-apk");
        // unknown to the cloud: handed on to the local engine, which fails per file without its library
        String unknown = LocalAvpServer.write(app.getCacheDir(), "unknown.apk", "unknown-apk");
        List<String> levels = new ArrayList<String>();
        for (AvpScanResult result : scan(engine, evil, clean, unknown)) {
            levels.add(new File(result.getPath()).getName() + "=" + result.getLevel());
        }
        assertTrue(levels.toString(), levels.containsAll(Arrays.asList("evil.apk=4", "clean.apk=1", "unknown.apk=1")));
    }

    /** Job 33: after the scan the sample server is asked about the threats found; the sample it wants is marked. */
    @Test
    public void threatTheSampleServerWantsIsMarkedForUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final String evilMd5 = Md5Utils.md5("evil-apk".getBytes("UTF-8"));
        IAvpScanEngine engine = engineOverLocalServer(app, evilMd5, Md5Utils.md5("clean-apk".getBytes("UTF-8")));
        final List<String> asked = new ArrayList<String>();
        server.on("v1/security/samplewanted", new LocalAvpServer.Reply() {
            @Override
            public byte[] answer(String query, byte[] body) throws Exception {
                asked.add(new String(body, "UTF-8"));
                return new JSONObject().put("wanted", new JSONArray().put(evilMd5)).toString().getBytes("UTF-8");
            }
        });

        List<AvpScanResult> results = scan(engine, LocalAvpServer.write(app.getCacheDir(), "evil.apk", "evil-apk"),
                LocalAvpServer.write(app.getCacheDir(), "clean.apk", "clean-apk"));
        List<String> wanted = new ArrayList<String>();
        for (AvpScanResult result : results) {
            wanted.add(new File(result.getPath()).getName() + "=" + result.isSampleWanted());
        }
        assertTrue(wanted.toString(), wanted.containsAll(Arrays.asList("evil.apk=true", "clean.apk=false")));
        assertEquals(1, asked.size());
        assertEquals("[\"Trojan.Test\"]", new JSONArray(asked.get(0)).getJSONObject(0).getJSONArray("names").toString());
    }

    /** Job 3 offline under a cloud-only policy: no engine can run, and the scan still ends. */
    @Test
    public void offlineScanUnderACloudOnlyPolicyStillEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IAvpScanEngine engine = engineOverLocalServer(app, Md5Utils.md5("evil-apk".getBytes("UTF-8")),
                Md5Utils.md5("clean-apk".getBytes("UTF-8")));
        final String[] policyReply = {"{\"mode\":1}"};
        server.on("v1/security/policy", new LocalAvpServer.Reply() {
            public byte[] answer(String query, byte[] body) throws Exception {
                return policyReply[0].getBytes("UTF-8");
            }
        });
        SecurityCapabilityManager policy = SecurityCapabilityManager.getInstance(app);
        assertTrue(policy.pullPolicy() != null);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        try {
            assertTrue(scan(engine, LocalAvpServer.write(app.getCacheDir(), "clean.apk", "clean-apk")).isEmpty());
        } finally {
            policyReply[0] = "{\"mode\":7}";
            policy.pullPolicy();
        }
    }
}
