package com.duapps.antivirus.trash.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.trash.TrashPrefs;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The background trash scan (screen off, type 1) saves the junk it finds as the summary that the trash tab shows. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class BackScannerManagerTest {
    @Test
    public void screenOffScanSavesTheJunkSizeAndWaitsAnHourForTheNext() throws Exception {
        AppInstance.install();
        File leftover = new File(Environment.getExternalStorageDirectory(), "skype");
        leftover.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(leftover, "chat.db"));
        out.write(new byte[4096]);
        out.close();

        BackScannerManager manager = BackScannerManager.getInstance();
        manager.startScan(1);
        for (int i = 0; i < 400 && (TrashPrefs.getTrashSize() == 0 || manager.scanning); i++) { // the size is saved, then the scan ends
            Thread.sleep(50);
        }
        assertEquals(4096, TrashPrefs.getTrashSize());
        assertFalse(manager.scanning);

        TrashPrefs.saveScanSummary(0);
        manager.startScan(1);
        Thread.sleep(500);
        assertEquals(0, TrashPrefs.getTrashSize());
    }
}
