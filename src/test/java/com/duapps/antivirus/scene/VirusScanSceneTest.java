package com.duapps.antivirus.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldato.library.notify.NotifyManager;
import com.duapps.antivirus.R;
import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.ui.fragment.VirusScanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** Job 24, the virus-scan reminder of the scene engine: its alarm, set at start, posts the notification that opens the scan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirusScanSceneTest {

    @After
    public void stop() {
        AppInstance.remove();
        NotifyManager.unregisterListener(AppConstants.SCENE_CONFIG_KEY); // the engine's wait for its cloud config
    }

    @Test
    public void startSetsTheReminderAlarmWhoseBroadcastPostsTheNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        SceneManager.instance = null;
        SceneStarter.start(app);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent fired = null;
        for (int i = 0; i < 100 && fired == null; i++) {
            Thread.sleep(50); // the scenes start on the engine's own thread
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                if (intent.getIntExtra("antivirus.SceneItem.ID", -1) == 200) {
                    fired = intent;
                    // the first reminder comes ten minutes after the start
                    assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 9 * 60000L);
                }
            }
        }
        app.sendBroadcast(fired);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(notifications).getAllNotifications();
        }
        assertEquals(1, shown.size());
        TextView title = (TextView) shown.get(0).contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.landing_page_notification_title);
        assertEquals(app.getString(R.string.your_phone_is_in_danger), title.getText().toString());
        // a tap goes through the dispatch screen, which opens the scan
        Robolectric.buildActivity(SceneDispatchActivity.class, shadowOf(shown.get(0).contentIntent).getSavedIntent()).setup();
        Intent opens = shadowOf(app).getNextStartedActivity();
        assertEquals(VirusScanActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("scene", opens.getStringExtra("enter"));
    }
}
