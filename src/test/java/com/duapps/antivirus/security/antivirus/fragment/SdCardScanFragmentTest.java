package com.duapps.antivirus.security.antivirus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.LocalAvpServer;
import com.baidu.security.util.Md5Utils;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.security.antivirus.AntivirusMainActivity;
import com.duapps.antivirus.security.antivirus.scanner.ScanControllerImplTest;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Job 4, the SD-card scan: an APK on the card that the engine finds malicious is counted and the scan ends. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = Application.class)
public class SdCardScanFragmentTest {
    private LocalAvpServer server;

    @After
    public void stop() {
        AppInstance.remove();
        server.stop();
    }

    @Test
    public void maliciousApkOnTheCardIsCountedAndTheScanEnds() throws Exception {
        Activity activity = scanCardHolding("evil-apk");
        assertEquals("1", ((TextView) activity.findViewById(R.id.scanning_malicious_count)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scan_result_content).getVisibility());
    }

    @Test
    public void cardWithOnlyCleanApksEndsOnTheSafeScreen() throws Exception {
        Activity activity = scanCardHolding("clean-apk");
        assertEquals("0", ((TextView) activity.findViewById(R.id.scanning_malicious_count)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.virus_scan_safe_content).getVisibility());
    }

    @Test
    public void theFoundItemShowsAsARowAndLeavesWhenDeletedOnTheDetailPage() throws Exception {
        FragmentActivity activity = (FragmentActivity) scanCardHolding("evil-apk");
        ExpandableListView list = activity.findViewById(R.id.list_scan);
        list.expandGroup(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        activity.getSupportFragmentManager().findFragmentByTag("sdcard")
                .onActivityResult(0, 13, new Intent().putExtra("delete_position", new int[] {0, 0}));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    /** Puts one APK of this content on the card, with the engine's cloud calling "evil-apk" a Trojan. */
    public static LocalAvpServer cardHolding(String content) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        File card = Environment.getExternalStorageDirectory();
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(new StorageVolumeBuilder(
                "card", card, "card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        File dir = new File(card, "Download");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "some.apk"));
        out.write(content.getBytes("UTF-8"));
        out.close();
        LocalAvpServer server = ScanControllerImplTest.cloud(Md5Utils.md5("evil-apk".getBytes("UTF-8")));
        VirusLibrary.getInstance(app);
        CloudLogTags.serverDomain = server.url();
        return server;
    }

    /** Runs the SD mode to its end on a card holding one APK of this content. */
    private Activity scanCardHolding(String content) throws Exception {
        server = cardHolding(content);
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(AntivirusMainActivity.class,
                new Intent(app, AntivirusMainActivity.class).putExtra("SDCARD", true)).setup().get();
        for (int i = 0; i < 200 && SdCardScanFragment.sScanning; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(SdCardScanFragment.sScanning);
        return activity;
    }
}
