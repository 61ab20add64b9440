package com.daldato.lazyswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daldato.lazyswipe.ad.extra.SwipeSids;
import com.daldato.lazyswipe.utils.SwipeSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The swipe settings: ad ids from the asset, the stored switches and the dialogs that set them. */
@RunWith(RobolectricTestRunner.class)
public class SwipeSettingsTest {
    private Application app;
    private SwipeSettings settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SwipeSettings.init(app);
        settings = SwipeSettings.getInstance();
    }

    @Test
    public void adIdsComeFromTheAssetAndFollowTheEnvironment() {
        SwipeSids.loadSids(app, null);
        SwipeSids.setOfflineMode(false);
        assertEquals(10001, SwipeSids.bigSid);
        assertEquals(10004, SwipeSids.searchSid);
        SwipeSids.setOfflineMode(true);
        assertEquals(20003, SwipeSids.columnSid);
    }

    @Test(expected = IllegalArgumentException.class)
    public void cloudIdsWithoutAKeyAreRefused() {
        SwipeSids.loadSids(app, "{\"online\":{\"big\":1}}");
    }

    @Test
    public void listsKeepTheirOrderAndSilentAppsBlockSwipe() {
        settings.setRecentPackages(Arrays.asList("b.app", "a.app"));
        assertEquals(Arrays.asList("b.app", "a.app"), settings.getRecentPackages());
        settings.setCachedPackages(Arrays.asList("game.app"));
        assertEquals(Arrays.asList("game.app"), settings.getBlockedApps());
        assertTrue(settings.getFavoriteApps().isEmpty());
        settings.saveActionList(Arrays.asList("x.app", "y.app"));
        assertEquals(Arrays.asList("x.app", "y.app"), settings.getFavoriteApps());
    }

    @Test
    public void adCardTypeAlternatesAndShownAdsAreCounted() {
        assertEquals("big", settings.getAdCardType());
        settings.nextAdCardType();
        assertEquals("wall", settings.getAdCardType());
        settings.nextAdCardType();
        assertEquals("big", settings.getAdCardType());
        settings.saveAdState();
        settings.saveAdState();
        assertEquals(2, settings.getDailyAdCount());
        settings.resetDailyAdCount();
        assertEquals(0, settings.getDailyAdCount());
    }
}
