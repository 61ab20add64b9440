package com.duapps.antivirus.security.antivirus.scanner;

import com.duapps.antivirus.base.AppInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.LocalAvpServer;
import com.baidu.security.util.Md5Utils;
import com.duapps.antivirus.base.AppUnderTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Job 2, the quick scan that the scan screen starts (CoreDataSource.startClean): installed apps go to the engine. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = Application.class)
public class ScanControllerImplTest {
    private LocalAvpServer server;

    @After
    public void stop() {
        AppUnderTest.stop();
        server.stop();
    }

    /** Installs a package whose APK file holds the content; returns the file's md5. */
    public static String install(Application app, String packageName, String content) throws Exception {
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(content.getBytes("UTF-8"));
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.nonLocalizedLabel = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        return Md5Utils.md5(content.getBytes("UTF-8"));
    }

    /** A local cloud-scan server: the file of this md5 is a level-4 Trojan.Test, every other one is safe. */
    public static LocalAvpServer cloud(final String evilMd5) throws Exception {
        LocalAvpServer server = new LocalAvpServer();
        server.on("v1/security/cloudscan", new LocalAvpServer.Reply() {
            @Override
            public byte[] answer(String query, byte[] body) throws Exception {
                JSONObject request = new JSONObject(LocalAvpServer.open(body));
                JSONObject results = new JSONObject();
                for (Iterator<String> it = request.keys(); it.hasNext(); ) {
                    JSONArray apps = request.getJSONArray(it.next());
                    for (int i = 0; i < apps.length(); i++) {
                        String md5 = apps.getJSONArray(i).getString(1);
                        results.put(md5, new JSONObject(md5.equals(evilMd5)
                                ? "{\"level\":4,\"signatures\":[{\"name\":\"Trojan.Test\",\"rating\":4}]}" : "{\"level\":1}"));
                    }
                }
                return LocalAvpServer.seal(new JSONObject().put("results", results).toString());
            }
        });
        return server;
    }

    @Test
    public void firstScanFindsTheMaliciousAppAndCompletes() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppUnderTest.start();
        final String evilMd5 = install(app, "com.evil.app", "evil-apk");
        install(app, "com.clean.app", "clean-apk");
        server = cloud(evilMd5);
        VirusLibrary.getInstance(app);
        CloudLogTags.serverDomain = server.url();

        final List<ScanResultItem> found = new ArrayList<ScanResultItem>();
        final boolean[] completed = new boolean[1];
        ScanControllerImpl controller = new ScanControllerImpl();
        controller.setScanListener(new ScanListenerAdapter() {
            @Override
            public void onItemsFound(int category, List<ScanResultItem> items) {
                if (category == 1) {
                    found.addAll(items);
                }
            }

            @Override
            public void onScanCompleted() {
                completed[0] = true;
            }
        });
        controller.startScan();
        for (int i = 0; i < 600 && !completed[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(completed[0]);
        ScanResultItem evil = null;
        for (ScanResultItem item : found) {
            if ("com.evil.app".equals(item.getPackageName())) {
                evil = item;
            }
        }
        assertEquals(4, evil.getLevel());
        assertEquals("Trojan.Test", evil.getThreatInfos().get(0).getName());
    }
}
