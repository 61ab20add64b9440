package com.duapps.antivirus.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.handler.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
