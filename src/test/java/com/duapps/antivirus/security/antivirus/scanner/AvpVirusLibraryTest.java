package com.duapps.antivirus.security.antivirus.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.LocalAvpServer;
import com.baidu.security.util.Md5Utils;
import com.duapps.antivirus.base.AppInstance;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job 33 through the app's virus library: a scanned file whose sample the server wants is uploaded to it. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = Application.class)
public class AvpVirusLibraryTest {
    private LocalAvpServer server;

    @After
    public void stop() {
        AppInstance.remove();
        server.stop();
    }

    @Test
    public void sampleTheServerWantsIsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED)); // samples go up on Wi-Fi only
        // an archive that the package manager reads: the app's own resource package, built before the tests
        File apk = new File(app.getCacheDir(), "evil.apk");
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        final String md5 = Md5Utils.md5(apk);
        server = ScanControllerImplTest.cloud(md5);
        server.on("v1/security/samplewanted", new LocalAvpServer.Reply() {
            @Override
            public byte[] answer(String query, byte[] body) throws Exception {
                return new JSONObject().put("wanted", new JSONArray().put(md5)).toString().getBytes("UTF-8");
            }
        });
        final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());
        server.on("v1/security/sampleupload", new LocalAvpServer.Reply() {
            @Override
            public byte[] answer(String query, byte[] body) throws Exception {
                uploads.add(query + " " + Md5Utils.md5(body));
                return "ok".getBytes("UTF-8");
            }
        });
        VirusLibrary library = VirusLibrary.getInstance(app);
        CloudLogTags.serverDomain = server.url();

        final CountDownLatch end = new CountDownLatch(1);
        library.startScan(new ArrayList<String>(Collections.singletonList(apk.getPath())), new ScanCallback() {
            public void onScanStarted() {
            }

            public void onScanStopped() {
            }

            public void onScanCompleted() {
                end.countDown();
            }

            public void onThreatFound(int index, int number, VirusLibrary.ScannedItem item) {
            }

            public void onThreatsFound(List<VirusLibrary.ScannedItem> items) {
            }
        });
        assertTrue(end.await(20, TimeUnit.SECONDS));
        for (int i = 0; i < 200 && uploads.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(Collections.singletonList("name=evil.apk&virus=[Trojan.Test]&admin=0 " + md5), uploads);
    }
}
