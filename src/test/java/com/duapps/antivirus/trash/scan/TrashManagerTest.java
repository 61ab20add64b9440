package com.duapps.antivirus.trash.scan;

import com.duapps.antivirus.base.AppInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.ApkFile;
import com.duapps.antivirus.trash.model.item.TrashFile;
import com.duapps.antivirus.trash.plugin.PluginRegistry;
import com.duapps.antivirus.trash.view.trash.ResidualGroup;
import com.duapps.antivirus.trash.view.trash.TrashGroup;
import com.duapps.antivirus.trash.view.trash.TrashGroupAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job 15, the junk scan and clean of the trash screen: a leftover folder of an app that is gone is found, then deleted. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = Application.class)
public class TrashManagerTest {

    @After
    public void stop() {
        AppInstance.remove();
    }

    @Test
    public void leftoverOfAnUninstalledAppIsFoundAndCleaned() throws Exception {
        AppInstance.installWithEngine();
        File leftover = new File(Environment.getExternalStorageDirectory(), "skype");
        assertTrue(leftover.mkdirs());
        FileOutputStream out = new FileOutputStream(new File(leftover, "chat.db"));
        out.write(new byte[4096]);
        out.close();

        final CountDownLatch scanned = new CountDownLatch(1);
        TrashQuickHandler handler = (TrashQuickHandler) TrashManager.getInstance().startScan(new ScanListener() {
            public void onScanStart() {
            }

            public void onPathScanned(String path, int sdcardNo, long size) {
            }

            public void onCategorySize(TrashCategory category, long size) {
            }

            public void onScanEnd() {
                scanned.countDown();
            }

            public void onScanAborted() {
            }
        }, false, false);
        assertTrue(scanned.await(20, TimeUnit.SECONDS));
        List<TrashFile> found = handler.getResult().getItemsOf(TrashCategory.UNINSTALLED_APP);
        assertEquals(1, found.size());
        assertEquals("com.skype.raider", found.get(0).packageName);

        long left = handler.getResult().getTotalSize() - found.get(0).size;
        final CountDownLatch cleaned = new CountDownLatch(1);
        handler.clean(new ScanCallback() {
            public void onDone() {
                cleaned.countDown();
            }
        }, new ArrayList<TrashFile>(found)); // the screen hands in its own list of the selected files
        assertTrue(cleaned.await(20, TimeUnit.SECONDS));
        for (int i = 0; i < 100 && leftover.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(leftover.exists());
        assertTrue(handler.getResult().getItemsOf(TrashCategory.UNINSTALLED_APP).isEmpty());
        assertEquals(left, handler.getResult().getTotalSize()); // the cleaned bytes leave the total
    }

    @Test
    public void anApkNewerThanTheInstalledAppIsNotFlaggedOlder() throws Exception {
        AppInstance.install();
        ReflectionHelpers.setStaticField(PluginRegistry.class, "sInstance", null);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.notes";
        installed.versionCode = 1;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.mkdirs());
        File manifest = new File(dir, "AndroidManifest.xml"), apk = new File(dir, "notes-2.apk");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.example.notes\" android:versionCode=\"2\"/>");
        assertEquals(0, new ProcessBuilder("aapt", "package", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).start().waitFor());
        ApkFile found = (ApkFile) PluginRegistry.getInstance().find(apk.getPath()).getTrashFile();
        assertFalse(found.hasFlag(ApkFile.FLAG_OLD) || found.hasFlag(ApkFile.FLAG_INSTALLED));
    }

    @Test
    public void aGroupEmptiedByItsCleanLeavesTheList() {
        ResidualGroup residual = new ResidualGroup();
        residual.loadItems(Collections.singletonMap(TrashCategory.UNINSTALLED_APP, Collections.singletonList(new TrashFile())));
        TrashGroupAdapter groups = new TrashGroupAdapter(RuntimeEnvironment.getApplication(),
                Collections.<TrashGroup>singletonList(residual), null, null, null);
        residual.getChildren().clear(); // its entries cleaned
        groups.refreshItems();
        assertEquals(0, groups.getGroupCount());
    }
}
