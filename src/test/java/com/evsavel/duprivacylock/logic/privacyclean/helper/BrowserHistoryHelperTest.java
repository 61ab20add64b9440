package com.evsavel.duprivacylock.logic.privacyclean.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.evsavel.duprivacylock.logic.TableProvider;
import com.evsavel.duprivacylock.logic.privacyclean.bean.BrowserHistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserHistoryHelperTest {

    private TableProvider browser;

    void row(String url, int visits, long date, int bookmark) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", url);
        values.put("visits", visits);
        values.put("date", date);
        values.put("bookmark", bookmark);
        browser.db.insert("bookmarks", null, values);
    }

    @Test
    public void theBrowserCleanerSeesVisitedPagesButNotBookmarksAndDeletesByDate() {
        Application app = RuntimeEnvironment.getApplication();
        // the stock browser's bookmarks table, in the column order the helper reads by position
        browser = TableProvider.create("browser", "bookmarks",
                "CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, url TEXT, visits INTEGER, date INTEGER, bookmark INTEGER, title TEXT)");
        row("a.example", 2, 1000L, 0);
        row("b.example", 1, 2000L, 0);
        row("saved.example", 3, 3000L, 1);
        row("never.example", 0, 4000L, 0);

        List<BrowserHistoryBean> history = BrowserHistoryHelper.getBrowserHistory(app);
        assertEquals(2, BrowserHistoryHelper.countBrowserHistory(app));
        assertEquals("b.example", history.get(0).getUrl());

        assertTrue(BrowserHistoryHelper.deleteBrowserHistoryByDate(app, "2000"));
        assertFalse(BrowserHistoryHelper.deleteBrowserHistoryByDate(app, "3000"));
        assertEquals(1, BrowserHistoryHelper.countBrowserHistory(app));
    }

    @Test
    public void visitsFallIntoTodayYesterdayThisWeekOrEarlier() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start = midnight.getTimeInMillis();
        long hour = 60 * 60 * 1000L;

        assertEquals(512, DateBucketHelper.getDateBucket(start + 1000L));
        assertEquals(513, DateBucketHelper.getDateBucket(start - hour));
        assertEquals(514, DateBucketHelper.getDateBucket(start - 3 * 24 * hour));
        assertEquals(515, DateBucketHelper.getDateBucket(start - 10 * 24 * hour));
    }
}
