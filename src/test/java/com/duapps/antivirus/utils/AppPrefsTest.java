package com.duapps.antivirus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPrefsTest {

    @Test
    public void aFreshInstallHasNoPreviousVersionAndTheNextStartSeesTheInstalledOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.init(app);
        assertEquals(-1, AppPrefs.getVersionCode(app));
        AppPrefs.init(app);
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertEquals(installed, AppPrefs.getVersionCode(app));
    }

    @Test
    public void theFirstLaunchIsMarkedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.init(app);
        assertEquals(-1, AppPrefs.getLaunchMark(app));
        AppPrefs.setLaunchMark(app);
        assertTrue(AppPrefs.getLaunchMark(app) > 0);
    }

    @Test
    public void permissionRequestsAreFirstPerRequestCode() {
        AppPrefs.init(RuntimeEnvironment.getApplication());
        assertTrue(AppPrefs.isFirstPermissionRequest(3));
        AppPrefs.setFirstPermissionRequest(3, false);
        assertFalse(AppPrefs.isFirstPermissionRequest(3));
        assertTrue(AppPrefs.isFirstPermissionRequest(4));
    }

    @Test
    public void openingTheDrawerShowsTheSwipeEntryAsSeen() {
        AppPrefs.init(RuntimeEnvironment.getApplication());
        assertFalse(AppPrefs.isSwipeMenuSeen());
        AppPrefs.setDrawerOpen(false);
        assertFalse(AppPrefs.isSwipeMenuSeen());
        AppPrefs.setDrawerOpen(true);
        assertTrue(AppPrefs.isSwipeMenuSeen());
    }
}
