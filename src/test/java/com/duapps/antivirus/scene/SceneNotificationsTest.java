package com.duapps.antivirus.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import com.duapps.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceneNotificationsTest {

    @Test
    public void sceneNotificationCarriesTheTemplateTextsAndIntent() {
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent click = PendingIntent.getActivity(app, 200, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = SceneNotifications.buildNotification(new NotificationBuilder(app)
                .setTemplate(new TitleContentNotification())
                .setTitle("Your phone is in danger")
                .setContent("Scan it now")
                .setButtonText("Scan")
                .setIconRes(R.drawable.ic_scene_virus)
                .setContentIntent(click));

        assertSame(click, notification.contentIntent);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Your phone is in danger",
                ((TextView) shown.findViewById(R.id.landing_page_notification_title)).getText().toString());
        assertEquals("Scan it now",
                ((TextView) shown.findViewById(R.id.landing_page_notification_content)).getText().toString());
        assertEquals("Scan", ((TextView) shown.findViewById(R.id.bt_optimize)).getText().toString());
    }

    @Test
    public void iconTemplateFillsAtMostEightSlots() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap[] icons = new Bitmap[10];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = Bitmap.createBitmap(i + 1, 1, Bitmap.Config.ARGB_8888);
        }
        Notification notification = SceneNotifications.buildNotification(new NotificationBuilder(app)
                .setTemplate(new TitleIconsNotificationLayout())
                .setTitle("3 apps are not locked")
                .setImages(icons));

        View shown = notification.contentView.apply(app, new FrameLayout(app));
        ImageView last = (ImageView) shown.findViewById(R.id.icon8);
        assertEquals(8, last.getDrawable().getIntrinsicWidth());
    }
}
