package com.evsavel.duprivacylock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.evsavel.duprivacylock.HostApp;
import com.evsavel.duprivacylock.lock.facecapture.PhotoDbHelper;
import com.evsavel.duprivacylock.view.FrontPhotoCaptureSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

/** Break-in alert: a wrong PIN turns the front camera on; the next unlock screen of that app shows the photo once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@Category(AppInstance.class)
public class BreakInPhotoTest {

    private static final String MAIL = "com.example.mail";
    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        HostApp.install();
        HostApp.lockWithPin("2580");
        HostApp.installApp(MAIL, "Mail", 0);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    @After
    public void tearDown() throws Exception {
        ShadowCamera.clearCameraInfo();
        AppInstance.remove();
    }

    @Test
    public void wrongPinPhotographsTheIntruder() throws Exception {
        Intent intent = new Intent().putExtra("packageName", MAIL);
        Activity unlock = Robolectric.buildActivity(UnlockNumberAppActivity.class, intent).setup().get();
        LockPasswordTest.type(unlock, "1111");

        FrontPhotoCaptureSurfaceView view = unlock.findViewById(R.id.surfaceView);
        Field cameraField = FrontPhotoCaptureSurfaceView.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        long end = System.currentTimeMillis() + 20000;
        while (cameraField.get(view) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Camera camera = (Camera) cameraField.get(view);
        view.surfaceCreated(view.getHolder());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // the frame is stored as SaveRecordImageTask does (the JVM's graphics cannot encode camera frames)
        PhotoDbHelper photos = new PhotoDbHelper(context);
        photos.savePhoto(photos.getWritableDatabase(), System.currentTimeMillis(), MAIL, "Mail", new byte[]{1}, 0L);
        Activity next = Robolectric.buildActivity(UnlockNumberAppActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.self_break).getVisibility());
        assertTrue(((TextView) next.findViewById(R.id.description)).getText().toString().contains("Mail"));
        // shown once: the record is marked seen, so the banner does not come back
        Activity again = Robolectric.buildActivity(UnlockNumberAppActivity.class, intent).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.self_break).getVisibility());
    }

    @Test
    public void upgradingTheRecordsKeepsTheNewestPhotoFirst() {
        PhotoDbHelper v2 = new PhotoDbHelper(context, "captureUserFace.db", 2);
        v2.savePhoto(v2.getWritableDatabase(), 1000L, MAIL, "older", new byte[]{1}, 0L);
        v2.savePhoto(v2.getWritableDatabase(), 2000L, MAIL, "newer", new byte[]{1}, 0L);
        v2.close();
        PhotoDbHelper v3 = new PhotoDbHelper(context);
        Cursor records = PhotoDbHelper.queryAll(v3.getReadableDatabase());
        assertTrue(records.moveToFirst());
        assertEquals("newer", records.getString(records.getColumnIndex("name")));
        records.close();
        v3.close();
    }
}
