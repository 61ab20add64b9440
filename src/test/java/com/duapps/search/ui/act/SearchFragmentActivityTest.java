package com.duapps.search.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.library.LocalServer;
import com.duapps.search.R;
import com.duapps.search.internal.config.SearchRecord;
import com.duapps.search.internal.util.SearchPrefs;
import com.duapps.search.ui.ads.SearchWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchFragmentActivityTest {

    private static SearchFragmentActivity searchFromTheSwipePanel() {
        Bundle extras = new Bundle();
        extras.putString("searchSourceTagKey", "swipe");
        extras.putString("searchUrl", "http://127.0.0.1/web?q=weather");
        extras.putString("searchContentKey", "weather");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFragmentActivity.class)
                .putExtra("yahooBundleKey", extras);
        return Robolectric.buildActivity(SearchFragmentActivity.class, intent).setup().get();
    }

    /** A search handed in by the lazy-swipe panel opens its results page in the web view. */
    @Test
    public void searchFromTheSwipePanelOpensTheResultsPage() {
        SearchFragmentActivity activity = searchFromTheSwipePanel();

        SearchWebViewFragment results = (SearchWebViewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("webViewFragment");
        assertNotNull(results);
        String loaded = shadowOf(results.getWebView()).getLastLoadedUrl();
        assertEquals("http://127.0.0.1/web?q=weather", loaded.substring(0, loaded.indexOf("weather") + 7));
    }

    /** A network change while the results page shows keeps that page; the start page does not replace it. */
    @Test
    public void aNetworkChangeKeepsTheResultsPage() {
        SearchFragmentActivity activity = searchFromTheSwipePanel();
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("webViewFragment"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("adFragemet"));
    }

    /**
     * Job 18: typing asks the suggestion server of the search setting "suggest_url" (here a local one)
     * for the text; of its reply only the words that hold the text are listed.
     */
    @Test
    public void typedTextListsTheServersSuggestionsThatHoldIt() throws Exception {
        LocalServer server = new LocalServer();
        try {
            server.body = "[\"wea\",[\"weather\",\"Wealth\",\"weapon\"]]".getBytes("UTF-8");
            SearchPrefs.putString(RuntimeEnvironment.getApplication(), "suggest_url", server.url("/query?"));
            SearchFragmentActivity activity = searchFromTheSwipePanel();
            EditText box = (EditText) activity.findViewById(R.id.search_edit_text);
            box.requestFocus();
            box.setText("wea");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

            ListAdapter suggestions = ((ListView) activity.findViewById(R.id.search_mysearch_listview)).getAdapter();
            for (int i = 0; i < 50 && suggestions.getCount() == 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> shown = new ArrayList<String>();
            for (int i = 0; i < suggestions.getCount(); i++) {
                shown.add(((SearchRecord) suggestions.getItem(i)).getQuery());
            }
            assertEquals(Arrays.asList("weather", "weapon"), shown);
            assertTrue(server.queries.get(0), server.queries.get(0).endsWith("&q=wea"));
        } finally {
            server.stop();
        }
    }

    /** Job 19: the search page opens on the trending words of the default channel's server (Yahoo's trending SDK), each linked to its search. */
    @Test
    public void theSearchPageShowsTheTrendingWords() throws Exception {
        LocalServer server = new LocalServer();
        try {
            server.body = ("[{\"keyword\":\"world cup\",\"clickUrl\":\"https://search.example/?q=world+cup\"},"
                    + "{\"keyword\":\"marathon\",\"clickUrl\":\"https://search.example/?q=marathon\"}]").getBytes("UTF-8");
            System.setProperty("yahoo.trending.server", server.url("/trends"));
            SearchPrefs.putString(RuntimeEnvironment.getApplication(), "search_buzz_app_id", "test");
            SearchFragmentActivity activity = Robolectric.buildActivity(SearchFragmentActivity.class).setup().get();
            for (int i = 0; i < 50 && activity.findViewById(R.id.trending_layout) == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // a list shorter than the page is shown once: the last row holds the two views
            ViewGroup rows = (ViewGroup) activity.findViewById(R.id.trending_layout);
            ViewGroup row = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
            TextView first = (TextView) row.getChildAt(0);
            assertEquals("world cup", first.getText().toString());
            assertEquals("https://search.example/?q=world+cup", first.getTag(R.id.hotword_item_url_id));
            assertEquals("marathon", ((TextView) row.getChildAt(1)).getText().toString());
        } finally {
            System.clearProperty("yahoo.trending.server");
            server.stop();
        }
    }
}
