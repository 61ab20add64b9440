/*
 * Runs a search screen that shows one of three fragments in the container view at a time: a
 * hotword/ad fragment, a web results fragment or a no-network fragment, each found again by its
 * tag string. onCreate and onNewIntent read the launch bundle and go straight to web results when
 * both a URL and search content are given. Otherwise they show the ad fragment, or the no-network
 * fragment when offline. The back key, a connectivity receiver and the ad fragment's callback all
 * switch fragments through the shared fragmentManager, and each route to web results in this class
 * goes through showWebSearch.
 */
package com.duapps.search.ui.act;

import com.duapps.search.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.duapps.ad.base.LogHelper;
import com.duapps.search.internal.config.SearchBuzzController;
import com.duapps.search.internal.config.SearchEngineManager;
import com.duapps.search.internal.stats.SearchReporter;
import com.duapps.search.internal.util.CommonUtils;
import com.duapps.search.ui.ads.HotwordCallback;
import com.duapps.search.ui.ads.NoNetFragment;
import com.duapps.search.ui.ads.SearchAdFragment;
import com.duapps.search.ui.ads.SearchWebViewFragment;
import com.duapps.search.ui.view.BooleanCallback;
import com.duapps.search.ui.view.DuSearchView;
import com.duapps.search.ui.view.StringCallback;

public class SearchFragmentActivity extends FragmentActivity {
    /**
     * Starts empty but is overwritten from the launch bundle, where a missing key yields null. It
     * is passed to the reporter, the search bar and the arguments of every ad and web fragment
     * created here.
     */
    String sourceTag = "";

    private DuSearchView searchBar;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Read only from the onCreate bundle, defaulting to false. It matters only on back: when no ad
     * fragment exists, true lets the activity close instead of adding one.
     */
    private boolean skipAdFragment;
    private String searchUrl, searchContent;
    /**
     * Written by the connectivity receiver after its first broadcast, so that first delivery is
     * skipped.
     */
    boolean hasReceivedConnectivity;

    /**
     * Time of the last back press that was not passed to the default handling, used for the 500 ms
     * double-press check.
     */
    private long lastBackPressTime;

    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before fragmentManager is assigned; broadcasts are delivered
        // on the main thread after onCreate returns, so the field is set by then.
        registerConnectivityReceiver();
        fragmentManager = getSupportFragmentManager();
        getSupportFragmentManager().executePendingTransactions();
        setContentView(R.layout.du_search_fragment_activity);
        // With no bundle the fields keep their defaults: empty sourceTag, null URL and content,
        // skipAdFragment false.
        Bundle extras = getIntent().getBundleExtra("yahooBundleKey");
        if (extras != null) {
            sourceTag = extras.getString("searchSourceTagKey");
            searchUrl = extras.getString("searchUrl");
            searchContent = extras.getString("searchContentKey");
            if (!TextUtils.isEmpty(sourceTag)) {
                SearchReporter.getInstance(this).reportSourceTag(sourceTag);
            }
            skipAdFragment = extras.getBoolean("swdbto_key", false);
        }
        searchBar = (DuSearchView) findViewById(R.id.du_search_bar);
        // Shows the dim background view while the search bar has focus and hides it otherwise. The
        // null check covers a current fragment whose layout has no view with that id.
        searchBar.setOnSearchBarOnFocusListener(new BooleanCallback() {
            @Override
            public void onChanged(boolean focused) {
                if (findViewById(R.id.black_bg) != null) {
                    if (focused) {
                        findViewById(R.id.black_bg).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.black_bg).setVisibility(View.INVISIBLE);
                    }
                }
            }

        });
        searchBar.setOnSearchItemClickListener(new StringCallback() {
            @Override
            public void onResult(String searchUrl) {
                LogHelper.d("SearchFragmentActivity", "onSearchItemClick");
                showWebSearch(searchUrl, 2);
            }
        });
        searchBar.setSourceTag(sourceTag);
        SearchReporter.getInstance(getApplicationContext()).reportSearchStart();
        if (CommonUtils.isNetworkConnected(getApplicationContext())) {
            // Both URL and content must be non-empty; a URL without content falls through to the
            // ad fragment.
            if (!TextUtils.isEmpty(searchUrl) && !TextUtils.isEmpty(searchContent)) {
                searchBar.setCurrentSearchContent(searchContent);
                showWebSearch(searchUrl, 2);
            } else {
                // If a fragment is already registered under this tag, none is added and only the
                // callback is set on it.
                if (fragmentManager.findFragmentByTag("adFragemet") == null) {

                    Fragment adFragment = new SearchAdFragment();
                    ((SearchAdFragment) adFragment).setCallback(adFragmentCallback);
                    Bundle bundle = new Bundle();
                    bundle.putString("sourceTagKey", sourceTag);
                    adFragment.setArguments(bundle);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, adFragment, "adFragemet")
                            .commit();
                } else {
                    ((SearchAdFragment) fragmentManager.findFragmentByTag("adFragemet"))
                            .setCallback(adFragmentCallback);
                }
            }
        } else {
            // Offline at launch, the no-network screen is shown even if the bundle carried a
            // search URL.
            Fragment nofragment = new NoNetFragment();
            fragmentManager.beginTransaction().replace(R.id.container, nofragment, "noNetFragment").commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Back is handled in order: clear search focus, pass a quick second press to the default,
        // step back in web history, let the no-network screen close, then fall back to the ad
        // fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchBar.isSearchFocused()) {
                searchBar.clearSearchFocus();
                // Returning false without calling super means the default back handling does not
                // run for this press.
                return false;
            }
            long now = System.currentTimeMillis();
            // Example: a press at 1000 ms is recorded; a press at 1300 ms gives 300 < 500 and
            // takes the default path, without updating the stored time.
            if (now - lastBackPressTime < 500) {
                return super.onKeyDown(keyCode, event);
            } else {
                lastBackPressTime = now;
            }

            SearchWebViewFragment webViewFragment = (SearchWebViewFragment) fragmentManager
                    .findFragmentByTag("webViewFragment");
            SearchAdFragment adFragment = (SearchAdFragment) fragmentManager
                    .findFragmentByTag("adFragemet");
            NoNetFragment noNetfragment = (NoNetFragment) fragmentManager
                    .findFragmentByTag("noNetFragment");
            // A web view with history steps back and consumes the press; without history the press
            // continues below.
            if (webViewFragment != null && webViewFragment.isAdded()) {
                boolean canGoBack = webViewFragment.goBackIfPossible();
                if (canGoBack) {
                    return false;
                }
            }
            if (noNetfragment != null && noNetfragment.isAdded()) {
                return super.onKeyDown(keyCode, event);
            } else {
                // With no ad fragment (for example, web results without history), the ad fragment
                // replaces the current one instead of the activity closing, unless skipAdFragment
                // is set.
                if (adFragment == null) {
                    if (skipAdFragment) {
                        return super.onKeyDown(keyCode, event);
                    }
                    adFragment = new SearchAdFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("sourceTagKey", sourceTag);
                    adFragment.setArguments(bundle);
                    adFragment.setCallback(adFragmentCallback);
                    fragmentManager.beginTransaction().replace(R.id.container, adFragment, "adFragemet").commitAllowingStateLoss();
                    return false;
                } else {
                    // An ad fragment is already present, so its callback is set again and the
                    // press falls through to the default handling.
                    adFragment.setCallback(adFragmentCallback);
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void registerConnectivityReceiver() {
        IntentFilter connectFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only a change to connected does anything: it dismisses any no-network dialog and, when
        // neither an ad fragment nor an attached web view exists, swaps in a new ad fragment.
        connectivityReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // the first broadcast arrives right after registering and is ignored
                if (hasReceivedConnectivity) {
                    boolean isNetWorkConnected = CommonUtils.isNetworkConnected(context);
                    if (isNetWorkConnected) {
                        NoNetFragment noNetFragment = (NoNetFragment) fragmentManager
                                .findFragmentByTag("noNetFragment");
                        if (noNetFragment != null) {
                            LogHelper.d("SearchFragmentActivity", "noNetFragment.dismissDialog");
                            noNetFragment.dismissDialog();
                        }
                        SearchAdFragment adFragment = (SearchAdFragment) fragmentManager
                                .findFragmentByTag("adFragemet");
                        SearchWebViewFragment webFragment = (SearchWebViewFragment) fragmentManager
                                .findFragmentByTag("webViewFragment");
                        boolean webShown = webFragment != null && webFragment.isAdded();
                        if (adFragment == null && !webShown) {
                            LogHelper.d("SearchFragmentActivity", "add new ad fragment");
                            adFragment = new SearchAdFragment();
                            adFragment.setCallback(adFragmentCallback);
                            Bundle bundle = new Bundle();
                            bundle.putString("sourceTagKey", sourceTag);
                            adFragment.setArguments(bundle);
                            fragmentManager.beginTransaction().replace(R.id.container, adFragment, "adFragemet")
                                    .commitAllowingStateLoss();
                        }
                    }
                }
                // Set after the check, so only the first delivery is skipped.
                hasReceivedConnectivity = true;
            }
        };
        registerReceiver(connectivityReceiver, connectFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (searchBar != null) {
            searchBar.release();
        }
        SearchBuzzController.getInstance(this).detachCallback();
        SearchEngineManager.getInstance(this).release();
    }

    /**
     * Unlike onCreate, this leaves skipAdFragment as it is and does not report the source tag.
     * With no bundle the previous URL and content remain, so an earlier search is loaded again. If
     * either is empty, the current fragment stays.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.d("SearchFragmentActivity", "onNewIntent");
        boolean isNetWorkConnected = CommonUtils.isNetworkConnected(getApplicationContext());
        if (isNetWorkConnected) {
            Bundle extras = intent.getBundleExtra("yahooBundleKey");
            if (extras != null) {
                sourceTag = extras.getString("searchSourceTagKey");
                searchUrl = extras.getString("searchUrl");
                searchContent = extras.getString("searchContentKey");
            }
            searchBar.setSourceTag(sourceTag);
            if (!TextUtils.isEmpty(searchUrl) && !TextUtils.isEmpty(searchContent)) {
                searchBar.setCurrentSearchContent(searchContent);
                showWebSearch(searchUrl, 2);
            }
        } else {
            Fragment nofragment = new NoNetFragment();
            fragmentManager.beginTransaction().replace(R.id.container, nofragment, "noNetFragment").commit();
        }

    }

    /**
     * Field initializers run before onCreate, so this callback exists when onCreate and the back
     * handler pass it to ad fragments.
     */
    HotwordCallback adFragmentCallback = new HotwordCallback() {

        @Override
        public void onHotwordSelected(String url) {
            showWebSearch(url, 2);
        }

        @Override
        public void onNetworkError() {
            // Reuses a fragment registered under the tag, or makes a new one, and replaces only
            // when it is not already attached.
            NoNetFragment noNetfragment = (NoNetFragment) fragmentManager
                    .findFragmentByTag("noNetFragment");
            if (noNetfragment == null) {
                noNetfragment = new NoNetFragment();
            }
            if (!noNetfragment.isAdded()) {
                fragmentManager.beginTransaction().replace(R.id.container, noNetfragment, "noNetFragment")
                        .commitAllowingStateLoss();
            }
        }
    };

    /**
     * An attached web fragment with a WebView is reused and loads the URL directly; its rewrite
     * uses the source tag from its original arguments, not the current sourceTag. Otherwise a new
     * fragment gets the URL, type and tag as arguments and loads the URL in its own onCreateView.
     */
    private void showWebSearch(String searchUrl, int type) {
        SearchWebViewFragment webviewFragment = (SearchWebViewFragment) fragmentManager
                .findFragmentByTag("webViewFragment");
        if (webviewFragment != null && webviewFragment.isAdded() && webviewFragment.getWebView() != null) {
            webviewFragment.loadSearchUrl(searchUrl);
        } else {
            SearchWebViewFragment newWebviewFragment = new SearchWebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchUrl", searchUrl);
            bundle.putInt("searchUrlType", type);
            bundle.putString("searchSourceTagKey", sourceTag);
            newWebviewFragment.setArguments(bundle);

            fragmentManager.beginTransaction()
                    .replace(R.id.container, newWebviewFragment, "webViewFragment")
                    .commitAllowingStateLoss();
        }
    }
}
