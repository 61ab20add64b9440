package com.daldato.lazyswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldato.lazyswipe.ad.extra.SwipeSids;
import com.daldato.lazyswipe.settings.item.SearchBarToggleItem;
import com.daldato.lazyswipe.settings.item.TriggerModeItem;
import com.daldato.lazyswipe.ui.FloatHelperManager;
import com.daldato.lazyswipe.ui.FloatHelperView;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.duapps.search.ui.act.SearchFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The swipe switch, the panel's first-use guide and search bar, and the floating helper. */
@RunWith(RobolectricTestRunner.class)
public class DuSwipeManagerTest {
    /** The manager is process-wide: drop it, and the panel it left open, before the next test. */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(DuSwipeManager.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatHelperManager.class, "instance", null);
    }

    /** Swipe switched on (overlays allowed, the panel allowed over any app) in the given trigger mode. */
    private DuSwipeManager swipeOn(Application app, int triggerMode) {
        ShadowSettings.setCanDrawOverlays(true);
        DuSwipeManager manager = DuSwipeManager.getInstance();
        manager.init(app);
        SwipeSettings.getInstance().setTriggerMode(triggerMode);
        SwipeSettings.getInstance().setShowOccasion(2);
        manager.saveSwipeSetting(true);
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void theSwitchBringsTheTriggersUpAndDown() {
        ShadowSettings.setCanDrawOverlays(true);
        DuSwipeManager manager = DuSwipeManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());

        manager.saveSwipeSetting(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isSwipeEnabled());

        manager.saveSwipeSetting(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isSwipeEnabled());
    }

    /** The float-point guide shows on the panel's third opening; picking the bottom-corner mode in its dialog saves it and ends the guide. */
    @Test
    public void theThirdOpeningShowsTheTriggerModeGuide() {
        Application app = RuntimeEnvironment.getApplication();
        DuSwipeManager manager = swipeOn(app, 2);
        SwipeSettings.getInstance().setGuideShowCount(2);
        manager.openSwipe(app);
        shadowOf(Looper.getMainLooper()).idle();
        View guide = manager.getWindowManager().mainLayout.findViewById(IdResources.float_point_guide_view);
        assertEquals(View.VISIBLE, guide.getVisibility());

        guide.findViewById(IdResources.float_point_guide_button).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(IdResources.trigger_from_bottom_only_radio)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, SwipeSettings.getInstance().getTriggerMode());
        assertEquals(255, SwipeSettings.getInstance().getGuideStatus());
    }

    private View openPanelOffline(Application app) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DuSwipeManager manager = swipeOn(app, 0);
        manager.openSwipe(app);
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getWindowManager().mainLayout.findViewById(IdResources.swipe_search_bar);
    }

    /** Offline, the panel's search bar shows the plain hint; a tap opens the search screen with the panel's search id and closes the panel. */
    @Test
    public void theSearchBarOpensTheSearchScreen() {
        Application app = RuntimeEnvironment.getApplication();
        View bar = openPanelOffline(app);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Search the web", ((TextView) bar.findViewById(IdResources.search_hint_text)).getText().toString());

        bar.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Integer.toString(SwipeSids.searchSid),
                started.getBundleExtra("yahooBundleKey").getString("searchSourceTagKey"));
        assertFalse(DuSwipeManager.getInstance().isPanelShowing());
    }

    /** Turning the search bar off on the settings page keeps it off the panel. */
    @Test
    public void theSettingsSwitchHidesTheSearchBar() {
        Application app = RuntimeEnvironment.getApplication();
        SwipeSettings.init(app);
        new SearchBarToggleItem(app).onClick(app, new ArrayAdapter<String>(app, 0), null);
        assertEquals(View.GONE, openPanelOffline(app).getVisibility());
    }

    /** In the floating-helper trigger mode, switching swipe on brings up the bubble; a tap on it opens the panel. */
    @Test
    public void theFloatingHelperOpensThePanel() {
        Application app = RuntimeEnvironment.getApplication();
        DuSwipeManager manager = swipeOn(app, 1);
        View bubble = bubble(app);
        touch(bubble, MotionEvent.ACTION_UP);
        assertTrue(manager.isPanelShowing());
    }

    /** A touch on the bubble that the system cancels is no tap: the panel stays closed and the bubble stays. */
    @Test
    public void aCancelledTouchOnTheBubbleOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        DuSwipeManager manager = swipeOn(app, 1);
        View bubble = bubble(app);
        touch(bubble, MotionEvent.ACTION_CANCEL);
        assertFalse(manager.isPanelShowing());
        assertNotNull(bubble(app));
    }

    /** A finger put down on the view, then the given end of the touch (lifted or cancelled). */
    private static void touch(View view, int end) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, end, 1, 1, 0));
    }

    /** The floating helper's bubble among the windows shown, or null. */
    private static View bubble(Application app) {
        View bubble = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof FloatHelperView) {
                bubble = ((ViewGroup) v).getChildAt(0);
            }
        }
        return bubble;
    }

    /** On the settings page, choosing "Floating ball only" as the trigger mode brings the bubble up at once. */
    @Test
    public void choosingFloatingBallOnlyShowsTheBubble() {
        Application app = RuntimeEnvironment.getApplication();
        swipeOn(app, 0);
        assertNull(bubble(app));
        new TriggerModeItem(app, true).onClick(app, new ArrayAdapter<String>(app, 0), null);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(IdResources.float_helper_only_radio)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(bubble(app));
    }

    /** Choosing the floating ball with the bottom corners brings the bubble up as well. */
    @Test
    public void choosingTheBallWithTheCornersShowsTheBubble() {
        Application app = RuntimeEnvironment.getApplication();
        swipeOn(app, 0);
        new TriggerModeItem(app, true).onClick(app, new ArrayAdapter<String>(app, 0), null);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(IdResources.float_helper_and_trigger_from_bottom_radio)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(bubble(app));
    }
}
