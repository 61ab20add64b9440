package com.duapps.antivirus.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.daldato.library.LocalServer;
import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;
import com.duapps.antivirus.AppConfig;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.fragment.CleanTrashTabFragment;
import com.duapps.antivirus.security.antivirus.fragment.VirusTabFragment;
import com.duapps.antivirus.trash.TrashPrefs;
import com.duapps.antivirus.trash.ui.TrashCleanActivity;
import com.duapps.antivirus.utils.AppPrefs;
import com.duapps.scene.SceneSdkSetup;
import com.evsavel.duprivacylock.lock.LockSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's tabs: the title bar's colour per tab, and the trash tab's circle; its drawer; its subtitle's config key; its permission prompt. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class HomeTabsTest {
    private Application app;

    @Before
    public void start() {
        app = AppInstance.install();
        LockSettings.init(app);
        SceneSdkSetup.init(); // the trash tab's shortcuts
    }

    @After
    public void stop() {
        SceneSdkSetup.tearDown();
    }

    /** Yellow before any scan, orange on the trash tab while no clean is fresh, blue on the privacy tab. */
    @Test
    public void theTitleBarFollowsTheSelectedTab() {
        MainActivity main = open();
        assertEquals(color(main, R.color.main_activity_color_yellow), titleBarColor(main));
        select(main, 1);
        assertEquals(color(main, R.color.trash_clean_center_circle_orange), titleBarColor(main));
        select(main, 2);
        assertEquals(color(main, R.color.main_activity_color_blue), titleBarColor(main));
    }

    /** A background scan's summary older than two minutes shows on the trash tab as trash found. */
    @Test
    public void trashTabShowsTheStaleSummaryAsTrashFound() {
        TrashPrefs.saveScanSummary(5 * 1024 * 1024);
        TrashPrefs.setLastScanTime(app, System.currentTimeMillis() - 10 * 60 * 1000);
        MainActivity main = open();
        select(main, 1);
        TextView description = (TextView) trashTab(main).findViewById(R.id.state_description);
        TextView slogan = (TextView) trashTab(main).findViewById(R.id.antivirus_slogan);
        assertEquals(app.getString(R.string.trash_found), description.getText().toString());
        assertEquals(app.getString(R.string.have_trash_text), slogan.getText().toString());

    }

    /** After a clean (1.5 MB, as the junk clean adds it up) and a fresh scan, the trash tab tells what was cleaned. */
    @Test
    public void trashTabTellsTheSizeCleaned() {
        AppPreferences.setTotalCleanTrashNumber(1572864);
        TrashPrefs.setLastScanTime(app, System.currentTimeMillis());
        MainActivity main = open();
        select(main, 1);
        TextView slogan = (TextView) trashTab(main).findViewById(R.id.antivirus_slogan);
        assertEquals(app.getString(R.string.clean_trah_all, "1.5MB"), slogan.getText().toString());
    }

    /**
     * The home tab's trash icon asks for storage: while the start's own permission request is open, the icon's ends with
     * no answer and opens nothing; asked again, a grant opens the clean.
     */
    @Test
    public void trashCleanOpensOnlyWhenStorageIsGranted() {
        MainActivity main = open();
        Intent startsRequest = shadowOf(main).getNextStartedActivity();
        tapTrashIcon(main);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main).receiveResult(startsRequest, Activity.RESULT_CANCELED, null);
        tapTrashIcon(main);
        Intent asked = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        assertEquals(TrashCleanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void tapTrashIcon(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VirusTabFragment) {
                f.getView().findViewById(R.id.icon1).performClick();
            }
        }
    }

    private static View trashTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CleanTrashTabFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** The title bar's menu button opens the drawer; each drawer item closes it and opens what it names. */
    @Test
    public void theMenuButtonOpensTheDrawerAndEachItemItsScreen() {
        ShadowChoreographer.setPaused(true); // frames at their pace, so the drawer slides while the tab's pulse runs
        MainActivity main = open();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        ViewGroup items = (ViewGroup) main.findViewById(R.id.menuContainer);
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < items.getChildCount(); i++) {
            ((ViewGroup) main.findViewById(R.id.title_bar).findViewById(R.id.toolbar_buttons)).getChildAt(0).performClick();
            slide(main);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            items.getChildAt(i).performClick();
            slide(main);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            Intent next = shadowOf(main).getNextStartedActivity();
            opened.add(next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction());
        }
        assertEquals(Arrays.asList(".ui.activity.SettingsActivity", "com.duapps.screensaver.ChargingSettingsActivity",
                "com.evsavel.duprivacylock.WhoatsThatSettingActivity", Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, "com.evsavel.duprivacylock.set.FeedbackActivity"), opened);
    }

    /** Lets the drawer's slide run out: the drawer moves when the window is drawn, and settles on the next frame. */
    private static void slide(MainActivity main) {
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The subtitle's and the gift box's keys, asked from the config channel when the home screen reads them, are in effect from the next start. */
    @Test
    public void subtitleAndGiftBoxFollowTheirConfigKeysFromTheNextStart() throws Exception {
        LocalServer server = new LocalServer();
        server.body = "{\"enable\":false,\"home\":false}".getBytes("UTF-8");
        try {
            NotifyConfig cfg = new NotifyConfig();
            cfg.serverUrl = server.url("/get");
            cfg.context = app;
            NotifyManager.init(cfg);
            MainActivity main = open();
            assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_subtitle).getVisibility());
            assertEquals(View.VISIBLE, giftBox(main).getVisibility());
            for (int i = 0; i < 200 && !server.queries.contains("key=trigger"); i++) {
                Thread.sleep(50);
            }
            for (int i = 0; i < 200 && (NotifyManager.getData(AppConfig.SUBTITLE_CONFIG) == null
                    || NotifyManager.getData("trigger") == null); i++) {
                Thread.sleep(50);
            }
            main = open();
            assertEquals(View.GONE, main.findViewById(R.id.toolbar_subtitle).getVisibility());
            assertEquals(View.GONE, giftBox(main).getVisibility());
        } finally {
            server.stop();
        }
    }

    /** Permissions all granted, on a request code seen before, bring no dialog asking to enable them. */
    @Test
    public void grantedPermissionsBringNoSettingsDialog() {
        MainActivity main = open();
        Dialog before = ShadowDialog.getLatestDialog();
        AppPrefs.setFirstPermissionRequest(7, false);
        main.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager gets its pages 20 ms on
        return main;
    }

    private static View giftBox(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.title_bar).findViewById(R.id.toolbar_buttons)).getChildAt(1);
    }

    private static void select(MainActivity main, int page) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int color(MainActivity main, int id) {
        return main.getResources().getColor(id);
    }

    private static int titleBarColor(MainActivity main) {
        return ((ColorDrawable) main.findViewById(R.id.title_bar).getBackground()).getColor();
    }
}
