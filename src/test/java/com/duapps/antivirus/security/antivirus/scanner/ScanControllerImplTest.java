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
import java.util.Collections;
import java.util.List;

/** Job 2, the quick scan that the scan screen starts (CoreDataSource.startClean): installed apps go to the engine. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = Application.class)
public class ScanControllerImplTest {
    private LocalAvpServer server;

    @After
    public void stop() {
        AppInstance.remove();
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
        server.onCloudScan(Collections.singletonMap(evilMd5, LocalAvpServer.TROJAN), LocalAvpServer.SAFE);
        return server;
    }

    @Test
    public void firstScanFindsTheMaliciousAppAndCompletes() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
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
