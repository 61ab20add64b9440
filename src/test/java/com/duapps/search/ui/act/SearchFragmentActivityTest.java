package com.duapps.search.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.duapps.search.ui.ads.SearchWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchFragmentActivityTest {

    /** A search handed in by the lazy-swipe panel opens its results page in the web view. */
    @Test
    public void searchFromTheSwipePanelOpensTheResultsPage() {
        Bundle extras = new Bundle();
        extras.putString("searchSourceTagKey", "swipe");
        extras.putString("searchUrl", "http://127.0.0.1/web?q=weather");
        extras.putString("searchContentKey", "weather");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFragmentActivity.class)
                .putExtra("yahooBundleKey", extras);

        SearchFragmentActivity activity = Robolectric.buildActivity(SearchFragmentActivity.class, intent).setup().get();

        SearchWebViewFragment results = (SearchWebViewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("webViewFragment");
        assertNotNull(results);
        String loaded = shadowOf(results.getWebView()).getLastLoadedUrl();
        assertEquals("http://127.0.0.1/web?q=weather", loaded.substring(0, loaded.indexOf("weather") + 7));
    }
}
