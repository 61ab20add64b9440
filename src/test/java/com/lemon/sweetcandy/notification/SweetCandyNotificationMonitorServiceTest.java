package com.lemon.sweetcandy.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;

import com.lemon.sweetcandy.AppContextHolder;
import com.lemon.sweetcandy.CandyTimeStore;
import com.lemon.sweetcandy.SweetCandyContainer;
import com.lemon.sweetcandy.SweetCandyViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SweetCandyNotificationMonitorServiceTest {
    private Application context;
    private final List<List<LocalNotification>> shown = new ArrayList<>();
    private SweetCandyNotificationMonitorService service;

    /** Listens as the lock screen does, keeping each list it is handed, and starts the service. */
    @Before
    public void startTheService() {
        context = RuntimeEnvironment.getApplication();
        LocalNotificationManager.getInstance(context).registerListener(new NotificationChangedListener() {
            @Override
            public void onNotificationsChanged(List<LocalNotification> noti) {
                shown.add(noti);
            }
        });
        service = Robolectric.buildService(SweetCandyNotificationMonitorService.class).create().get();
    }

    /** The store is kept for the process, on the context of the test that made it: the next test makes its own. */
    @After
    public void forgetTheStore() throws Exception {
        Field instance = CandyTimeStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void takenOverMessagesOfListedAppsReachTheLockScreenAndOthersDont() {
        service.onNotificationPosted(posted("com.whatsapp", 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, shown.size());

        CandyTimeStore.getInstance(context).setNotificationTakeOver(true);
        service.onNotificationPosted(posted("com.whatsapp", 2, 0));
        service.onNotificationPosted(posted("com.example.game", 3, 0));
        service.onNotificationPosted(posted("org.telegram.messenger", 4, Notification.FLAG_ONGOING_EVENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shown.size());
        assertEquals(1, shown.get(0).size());
        assertEquals("com.whatsapp", shown.get(0).get(0).packageName);
        assertEquals("Ann", String.valueOf(shown.get(0).get(0).title));
    }

    @Test
    public void dismissingOneAppsMessageKeepsAnotherAppsMessageWithTheSameId() {
        CandyTimeStore.getInstance(context).setNotificationTakeOver(true);

        service.onNotificationPosted(posted("com.whatsapp", 7, 0));
        service.onNotificationPosted(posted("org.telegram.messenger", 7, 0));
        service.onNotificationRemoved(posted("org.telegram.messenger", 7, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<LocalNotification> last = shown.get(shown.size() - 1);
        assertEquals(1, last.size());
        assertEquals("com.whatsapp", last.get(0).packageName);
    }

    @Test
    public void aDismissedMessageLeavesTheLockScreensCards() {
        CandyTimeStore.getInstance(context).setNotificationTakeOver(true);
        AppContextHolder.getInstance(context);
        SweetCandyContainer screen = Robolectric.buildActivity(SweetCandyContainer.class).setup().get();
        RecyclerView cards = (RecyclerView) screen.findViewById(SweetCandyViewIds.lock_screen_recycler_view);

        service.onNotificationPosted(posted("com.whatsapp", 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, cards.getAdapter().getItemCount());
        service.onNotificationRemoved(posted("com.whatsapp", 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, cards.getAdapter().getItemCount());
    }

    @SuppressWarnings("deprecation")
    private static StatusBarNotification posted(String pkg, int id, int flags) {
        Notification n = new Notification();
        n.flags |= flags;
        n.extras.putCharSequence(Notification.EXTRA_TITLE, "Ann");
        n.extras.putCharSequence(Notification.EXTRA_TEXT, "See you at six");
        return new StatusBarNotification(pkg, pkg, id, null, 10000, 0, 0, n, Process.myUserHandle(), System.currentTimeMillis());
    }
}
