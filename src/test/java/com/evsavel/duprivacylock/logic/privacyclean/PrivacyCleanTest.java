package com.evsavel.duprivacylock.logic.privacyclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.evsavel.duprivacylock.HostApp;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.logic.TableProvider;
import com.evsavel.duprivacylock.logic.privacyclean.helper.BrowserHistoryHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Privacy clean: Delete on the call-log and browser-history screens asks, then removes the chosen rows; the result page's Clean clears the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@Category(AppInstance.class)
public class PrivacyCleanTest {

    @Before
    public void setUp() {
        HostApp.install();
        LockSettings.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppInstance.remove();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The stock browser's history and bookmarks. */
    private static TableProvider browser() {
        return TableProvider.create("browser", "bookmarks",
                "CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, url TEXT, visits INTEGER, date INTEGER, bookmark INTEGER, title TEXT)");
    }

    /** Edit, choose a row, Delete, then OK in the dialog that asks. */
    private static void deleteRow(Activity screen, Runnable choose) throws Exception {
        screen.findViewById(R.id.edit).performClick();
        choose.run();
        screen.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
    }

    @Test
    public void deleteAsksThenRemovesOnlyTheChosenRows() throws Exception {
        TableProvider calls = TableProvider.callLog();
        calls.db.execSQL("INSERT INTO calls (number, type, date, duration) VALUES ('+12025550123', 1, 2000, 60), ('+12025550199', 2, 1000, 5)");
        final CallHistoryActivity callScreen = Robolectric.buildActivity(CallHistoryActivity.class).setup().get();
        final ListView callList = callScreen.findViewById(R.id.list_call);
        deleteRow(callScreen, () -> callList.performItemClick(null, 0, 0));
        waitFor(() -> callScreen.records.size() == 1);
        assertEquals("+12025550199", callScreen.records.get(0).getNumber());

        TableProvider browser = browser();
        browser.db.execSQL("INSERT INTO bookmarks (url, visits, date, bookmark) VALUES ('a.example', 1, ?, 0), ('b.example', 1, 1000, 0)",
                new Object[]{System.currentTimeMillis()});
        final BrowserHistoryAcitivity historyScreen = Robolectric.buildActivity(BrowserHistoryAcitivity.class).setup().get();
        final ExpandableListView historyList = historyScreen.findViewById(R.id.list_browser);
        deleteRow(historyScreen, () -> {
            historyList.expandGroup(0);
            shadowOf(Looper.getMainLooper()).idle();
            historyList.performItemClick(historyList.getChildAt(1), 1, 0);
        });
        waitFor(() -> BrowserHistoryHelper.countBrowserHistory(historyScreen) == 1);
        assertEquals("b.example", BrowserHistoryHelper.getBrowserHistory(historyScreen).get(0).getUrl());
    }

    @Test
    public void theResultPageCleanClearsTheHistory() throws Exception {
        AppInstance.installWithEngine();
        TableProvider browser = browser();
        browser.db.execSQL("INSERT INTO bookmarks (url, visits, date, bookmark) VALUES ('a.example', 1, 1000, 0)");
        PrivacyCleanActivity page = Robolectric.buildActivity(PrivacyCleanActivity.class).setup().get();
        for (int i = 0; i < 300 && page.findViewById(R.id.acc_clean) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the scan's animations, then the cards
        }
        page.findViewById(R.id.acc_clean).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, BrowserHistoryHelper.countBrowserHistory(page));
    }
}
