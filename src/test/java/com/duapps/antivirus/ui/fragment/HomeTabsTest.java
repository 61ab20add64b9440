package com.duapps.antivirus.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.daldato.library.LocalServer;
import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;
import com.duapps.antivirus.AppConfig;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.security.antivirus.fragment.CleanTrashTabFragment;
import com.duapps.antivirus.trash.TrashPrefs;
import com.duapps.scene.SceneSdkSetup;
import com.evsavel.duprivacylock.lock.LockSettings;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's tabs: the title bar's colour per tab, and the trash tab's circle; its subtitle's config key. */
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
        CleanTrashTabFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CleanTrashTabFragment) {
                tab = (CleanTrashTabFragment) f;
            }
        }
        TextView description = (TextView) tab.getView().findViewById(R.id.state_description);
        TextView slogan = (TextView) tab.getView().findViewById(R.id.antivirus_slogan);
        assertEquals(app.getString(R.string.trash_found), description.getText().toString());
        assertEquals(app.getString(R.string.have_trash_text), slogan.getText().toString());

    }

    /** The subtitle's key, asked from the config channel when the home screen reads it, is in effect from the next start. */
    @Test
    public void subtitleFollowsItsConfigKeyFromTheNextStart() throws Exception {
        LocalServer server = new LocalServer();
        server.body = "{\"enable\":false}".getBytes("UTF-8");
        try {
            NotifyConfig cfg = new NotifyConfig();
            cfg.serverUrl = server.url("/get");
            cfg.context = app;
            NotifyManager.init(cfg);
            assertEquals(View.VISIBLE, open().findViewById(R.id.toolbar_subtitle).getVisibility());
            for (int i = 0; i < 200 && !server.queries.contains("key=" + AppConfig.SUBTITLE_CONFIG); i++) {
                Thread.sleep(50);
            }
            for (int i = 0; i < 200 && NotifyManager.getData(AppConfig.SUBTITLE_CONFIG) == null; i++) {
                Thread.sleep(50);
            }
            assertEquals(View.GONE, open().findViewById(R.id.toolbar_subtitle).getVisibility());
        } finally {
            server.stop();
        }
    }

    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager gets its pages 20 ms on
        return main;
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
