package com.duapps.antivirus.swipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.SwipeSettingActivity;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.scene.SceneReceiver;

import java.time.Duration;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The swipe guide's alarm: with the overlay allowed and swipe off, notification 111 leads to the swipe settings. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class SwipeGuideManagerTest {
    @Test
    public void theAlarmPostsTheGuideNotification() {
        AppInstance.install();
        Application app = RuntimeEnvironment.getApplication();
        DuSwipeManager.getInstance().init(app);
        ShadowSettings.setCanDrawOverlays(true);
        new SceneReceiver().onReceive(app, new Intent("com.duapps.antivirus.scene.SceneReceiver.ACTION_SCENE_SWIPE_GUIDE"));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActivityForStartSwipeSettingPage.class.getName(), open.getComponent().getClassName());
        assertEquals("scene_notification", open.getStringExtra("scene_come_from"));

        Robolectric.buildActivity(ActivityForStartSwipeSettingPage.class, open).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(SwipeSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
