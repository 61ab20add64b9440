package com.duapps.search.internal.buzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.daldato.library.LocalServer;
import com.duapps.search.internal.util.SearchPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Hot words come from the server named by the search setting "hotwords_url" (here a local one). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotWordsManagerTest {
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        SearchPrefs.putString(RuntimeEnvironment.getApplication(), "hotwords_url", server.url("/hot"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int load(final List<?>[] views) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final int[] error = {0};
        HotWordsManager manager = new HotWordsManager(RuntimeEnvironment.getApplication(), "");
        manager.setListener(new BuzzListener() {
            @Override
            public void onSuccess(List<TextView> list) {
                views[0] = list;
                done.countDown();
            }

            @Override
            public void onFailure(int errorCode) {
                error[0] = errorCode;
                done.countDown();
            }
        });
        manager.load();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return error[0];
    }

    @Test
    public void wordsFromTheConfiguredServerAreKeptWithoutRepeats() throws Exception {
        server.body = "{\"datas\":{\"hotWords\":[\"a\",\"b\",\"c\",\"a\",\"d\",\"e\",\"f\",\"g\"]}}".getBytes("UTF-8");
        List<?>[] views = new List<?>[1];
        assertEquals(0, load(views));
        assertEquals(7, views[0].size());
        assertEquals("[a, b, c, d, e, f, g]", SearchPrefs.getHotwordMyself(RuntimeEnvironment.getApplication()).toString());
    }

    @Test
    public void fewerThanSevenDistinctWordsFail() throws Exception {
        server.body = "{\"datas\":{\"hotWords\":[\"a\",\"a\",\"a\",\"a\",\"a\",\"a\",\"a\",\"b\"]}}".getBytes("UTF-8");
        assertEquals(1001, load(new List<?>[1]));
    }
}
