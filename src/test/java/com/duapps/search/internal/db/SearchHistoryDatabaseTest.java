package com.duapps.search.internal.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.duapps.search.internal.config.SearchRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryDatabaseTest {

    private static List<String> queries(List<SearchRecord> records) {
        List<String> out = new ArrayList<String>();
        for (SearchRecord r : records) {
            out.add(r.getQuery());
        }
        return out;
    }

    @Before
    public void forgetTheInstanceOfEarlierTests() throws Exception {
        Field instance = SearchHistoryDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void keepsEachQueryOnceNewestFirstWithinTheLimitAndMatchesPrefixesLiterally() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("_search_prefs", Context.MODE_PRIVATE).edit()
                .putInt("search_records_max_count", 3).commit();
        SearchHistoryDatabase db = SearchHistoryDatabase.getInstance(context);
        for (String q : new String[] {"apple", "banana", "apricot", "apple", "cherry"}) {
            db.saveRecord(q);
            Thread.sleep(2);
        }
        assertEquals("[cherry, apple, apricot]", queries(db.getRecords()).toString());
        assertEquals("[apple, apricot]", queries(db.queryRecords("ap")).toString());

        // a prefix's wildcards are taken literally
        db.deleteAllRecords();
        db.saveRecord("50% off");
        db.saveRecord("500 miles");
        assertEquals("[50% off]", queries(db.queryRecords("50%")).toString());
        db.deleteRecord("50% off");
        assertEquals("[500 miles]", queries(db.getRecords()).toString());
    }
}
