package com.duapps.antivirus.trash.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.trash.scan.BackScannerManager;
import com.duapps.antivirus.trash.view.trash.CollapsedGroup;
import com.duapps.antivirus.trash.view.trash.ResidualGroup;
import com.duapps.antivirus.trash.view.trash.TrashGroupAdapter;
import com.duapps.resultcard.ui.ResultPage;
import com.duapps.scene.SceneSdkSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Job 15, the junk scan and clean: opened right after the start, the screen replays the start's background scan
 * and lists what it found by group; Clean deletes it, keeps the photo, and the result page follows.
 */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrashCleanActivityTest {
    private static final File STORAGE = Environment.getExternalStorageDirectory();

    @After
    public void stop() {
        SceneSdkSetup.tearDown();
        AppInstance.remove();
    }

    @Test
    public void openedAfterTheStartScanItListsTheJunkAndCleanKeepsThePhoto() throws Exception {
        AppInstance.installWithEngine();
        SceneSdkSetup.init(); // the result page's cards
        File photo = put("DCIM/Camera/IMG_0001.jpg", 16);
        for (String app : new String[]{"com.example.notes", "com.example.maps"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            put("Android/data/" + app + "/cache/pages.tmp", 64);
        }
        put("skype/chat.db", 32); // leftovers of two apps that are gone
        put("com.facebook.katana/feed.bin", 32);

        ReflectionHelpers.setStaticField(BackScannerManager.class, "instance", null);
        BackScannerManager.getInstance().startScan(1); // as the app's start does
        for (int i = 0; i < 400 && (Long) ReflectionHelpers.getField(BackScannerManager.getInstance(), "lastScanTime") < 0; i++) {
            Thread.sleep(50);
        }

        TrashCleanActivity screen = Robolectric.buildActivity(TrashCleanActivity.class).setup().get();
        assertEquals(TrashState.STATE_FAKE_RESCAN, screen.state);
        runFrames(screen, 8000);
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        TrashGroupAdapter groups = (TrashGroupAdapter) list.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertTrue(groups.getCategories().get(0) instanceof ResidualGroup);
        assertEquals(64 * 1024, groups.getCategories().get(0).getTotalSize());
        assertTrue(groups.getCategories().get(1) instanceof CollapsedGroup); // the app caches
        assertEquals(128 * 1024, groups.getCategories().get(1).getTotalSize());
        TextView button = (TextView) screen.findViewById(R.id.clean_trash_btn);
        assertEquals("Clean 192 KB", button.getText().toString());

        View clean = screen.findViewById(R.id.clean_trash_bottom_wrap); // a tap: the ripple then clicks
        clean.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        clean.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 20, 0));
        runFrames(screen, 8000);
        for (int i = 0; i < 400 && new File(STORAGE, "skype").exists(); i++) {
            Thread.sleep(50); // the files go on a worker thread
        }
        assertTrue(ResultPage.isShowing(screen));
        assertFalse(new File(STORAGE, "skype").exists());
        assertFalse(new File(STORAGE, "com.facebook.katana").exists());
        assertEquals(0, new File(STORAGE, "Android/data/com.example.notes/cache").list().length);
        assertTrue(photo.exists());
    }

    private static File put(String path, int kilobytes) throws IOException {
        File file = new File(STORAGE, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[kilobytes * 1024]);
        }
        return file;
    }

    /** Lets the clock run frame by frame, drawing the window after each frame as the device's screen does. */
    private static void runFrames(TrashCleanActivity screen, int millis) {
        View root = screen.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int ms = 0; ms < millis; ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(frame));
        }
    }
}
