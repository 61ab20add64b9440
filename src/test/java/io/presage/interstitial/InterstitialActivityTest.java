package io.presage.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import io.presage.common.AdConfig;
import io.presage.common.network.models.Ad;
import io.presage.mraid.MraidEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The interstitial: its screen showing one ad until the close button, the load's first check, and a new batch that is not yet preloaded. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    @Test
    public void adWithoutProfigShowsTheCloseButtonAtOnceAndClosingTellsTheListeners() {
        List<String> events = new ArrayList<>();
        MraidEventDispatcher.registerListener("ad-1", event -> {
            events.add(event.getName());
            return kotlin.Unit.INSTANCE;
        });
        ArrayList<Ad> ads = new ArrayList<>();
        ads.add(new Ad("ad-1", "<html><body>ad</body></html>", "", "landscape", false, false, ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialActivity.class).putExtra("ad", ads);
        ActivityController<InterstitialActivity> controller = Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
        InterstitialActivity activity = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        ImageButton close = findCloseButton(activity.findViewById(android.R.id.content));
        assertEquals(View.VISIBLE, close.getVisibility());
        ViewGroup frame = (ViewGroup) close.getParent();
        assertSame(close, frame.getChildAt(frame.getChildCount() - 1)); // above the ad's web view
        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        controller.pause().stop().destroy();
        assertEquals(List.of("adClosed"), events);
    }

    @Test
    public void loadWithoutANetworkReportsNoConnection() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        List<Integer> errors = new ArrayList<>();
        PresageInterstitial interstitial = new PresageInterstitial(host);
        interstitial.setInterstitialCallback(new PresageInterstitialCallback() {
            public void onAdAvailable() { }
            public void onAdNotAvailable() { }
            public void onAdLoaded() { }
            public void onAdNotLoaded() { }
            public void onAdDisplayed() { }
            public void onAdClosed() { }
            public void onAdError(int code) { errors.add(code); }
        });

        interstitial.load();
        assertEquals(List.of(PresageErrors.NO_INTERNET_CONNECTION), errors);
    }

    @Test
    public void aNewBatchOfAdsIsNotLoadedUntilItIsPreloaded() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdController controller = new InterstitialAdController(host, new AdConfig());
        InterstitialAdController.markLoaded(controller); // an earlier batch, preloaded and not yet shown

        List<Ad> ads = List.of(new Ad("ad-2", "<html><body>ad</body></html>", "", "landscape", false, false, ""));
        InterstitialAdController.onAdsReceived(controller, ads); // its preload fails: no MRAID engine
        assertFalse(controller.isLoaded());
    }

    private static ImageButton findCloseButton(View view) {
        if (view instanceof ImageButton) {
            return (ImageButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageButton found = findCloseButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
