package com.lemon.sweetcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import android.widget.TextView;

import com.daldato.library.LocalServer;
import com.lemon.sweetcandy.notification.guide.CardManager;
import com.lemon.sweetcandy.notification.guide.NotiGuideCard;
import com.lemon.sweetcandy.util.AdStrategy;
import com.lemon.sweetcandy.util.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The charging screen opens on its main page: the date is shown and the slide hint is bound. */
@RunWith(RobolectricTestRunner.class)
public class SweetCandyContainerTest {
    @Test
    public void mainPageShowsTheDateAndTheSlideHint() {
        AppContextHolder.getInstance(RuntimeEnvironment.getApplication());
        SweetCandyContainer screen = Robolectric.buildActivity(SweetCandyContainer.class).setup().get();
        assertTrue(((TextView) screen.findViewById(SweetCandyViewIds.lock_screen_week_day)).getText().length() > 0);
        assertTrue(screen.findViewById(SweetCandyViewIds.lock_screen_bottom_slide) != null);
    }

    /** The menu's feedback item opens the dialog; sending posts the text to the feedback server and says so. */
    @Test
    public void feedbackFromTheMenuReachesTheServer() throws Exception {
        LocalServer server = new LocalServer();
        try {
            AdStrategy.feedbackUrl = server.url("/feedback");
            AppContextHolder.getInstance(RuntimeEnvironment.getApplication());
            SweetCandyContainer screen = Robolectric.buildActivity(SweetCandyContainer.class).setup().get();
            screen.findViewById(SweetCandyViewIds.lockscreen_settings).performClick();
            ((ViewGroup) screen.findViewById(SweetCandyViewIds.menu_area)).getChildAt(0).performClick();

            Dialog dialog = ShadowDialog.getLatestDialog();
            View send = dialog.findViewById(SweetCandyViewIds.app_lock_feed_back_ok);
            ((EditText) dialog.findViewById(SweetCandyViewIds.app_lock_feed_back_content)).setText("too dim");
            assertTrue(send.isEnabled());
            send.performClick();
            assertEquals(screen.getString(StringIds.lock_screen_send_success), ShadowToast.getTextOfLatestToast());
            for (int i = 0; i < 100 && server.received.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertTrue(server.received.get(0).contains("content=too+dim"));
        } finally {
            server.stop();
        }
    }

    /** A tap on the UFO region flies the UFO in on the trigger page (its flight moves it by RelativeLayout margins). */
    @Test
    public void aTapOnTheUfoRegionOpensTheUfoPage() {
        AppContextHolder.getInstance(RuntimeEnvironment.getApplication());
        SweetCandyContainer screen = Robolectric.buildActivity(SweetCandyContainer.class).setup().get();
        screen.findViewById(SweetCandyViewIds.lock_screen_trigger_ad_enter_click_region).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View ufo = screen.findViewById(SweetCandyViewIds.iv_ufo);
        assertEquals(View.VISIBLE, ufo.getVisibility());
        assertEquals(1.0f, ufo.getAlpha(), 0f);
    }

    /**
     * Leaving the UFO page while the beam still sweeps counts no failed sweep: the sweep did not
     * end. (Each frame moves the clock on, so idling would play the sweep to its end.)
     */
    @Test
    public void leavingTheUfoPageMidSweepCountsNoFailedSweep() {
        AppContextHolder.getInstance(RuntimeEnvironment.getApplication());
        SweetCandyContainer screen = Robolectric.buildActivity(SweetCandyContainer.class).setup().get();
        screen.findViewById(SweetCandyViewIds.lock_screen_trigger_ad_enter_click_region).performClick();
        long leaveAt = SystemClock.uptimeMillis() + 2500;
        for (int frame = 0; frame < 1000 && SystemClock.uptimeMillis() < leaveAt; frame++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        screen.pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(0, EventTracker.getCount(screen, "ls_trfsk"));
    }

    /** A card that comes before the list is first laid out still slides the info area up to make room. */
    @Test
    public void aCardBeforeTheFirstLayoutSlidesTheInfoAreaUp() {
        ReflectionHelpers.setStaticField(CardManager.class, "instance", null);
        AppContextHolder.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<SweetCandyContainer> controller = Robolectric.buildActivity(SweetCandyContainer.class).create();
        CardManager.getInstance().showCard(new NotiGuideCard());
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(controller.get().findViewById(SweetCandyViewIds.lock_screen_info_area_view).getTranslationY() < 0);
    }
}
