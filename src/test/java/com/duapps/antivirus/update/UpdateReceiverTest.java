package com.duapps.antivirus.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.daldato.appupdate.UpdateManager;
import com.daldato.library.DxLibrary;
import com.daldato.library.DxLibraryConfig;
import com.duapps.antivirus.R;
import com.duapps.antivirus.handler.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** A pushed new version: notification 4 names it and opens the download screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateReceiverTest {
    @Test
    public void aNewVersionIsNotifiedAndOpensTheDownload() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app);
        new UpdateReceiver().onReceive(app, new Intent("com.daldato.appupdate.intent.NEW_UPDATE")
                .putExtra("new-vn", "5.1.0").putExtra("update-file-size", "2097152"));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
        assertTrue(shadowOf(n).getContentText().toString().contains("5.1.0"));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DownloadActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(AppPreferences.isPendingUpdate(app));
    }

    @Test
    public void aPatchOfANormalUpdateCanBePutOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field instance = UpdateManager.class.getDeclaredField("instance"); // an earlier test's application
        instance.setAccessible(true);
        instance.set(null, null);
        DxLibraryConfig library = new DxLibraryConfig();
        library.context = app;
        DxLibrary.init(library); // the app's start does this; the dialog's fonts come from it
        app.getSharedPreferences("dx_appupdate", Context.MODE_PRIVATE).edit()
                .putString("pending", "{\"versionCode\":99999,\"versionName\":\"9.9\",\"priority\":0,\"increment\":1}").commit();
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class,
                new Intent("com.duapps.antivirus.action.UPDATE")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(99999, app.getSharedPreferences("dx_appupdate", Context.MODE_PRIVATE).getInt("postponed", -1));
    }
}
