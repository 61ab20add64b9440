/*
 * Shows search results in a WebView and rewrites each URL before loading it. onCreateView sets up
 * the view and loads the "searchUrl" argument, and the host later calls loadSearchUrl for new
 * searches and goBackIfPossible on back. Each load first replaces the "type" query value with the
 * source tag from the arguments, then adds user id and country parameters for one results endpoint
 * only. A progress bar follows the page load, and a tap on the dim background clears search focus.
 */
package com.duapps.search.ui.ads;

import com.duapps.search.R;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.duapps.search.internal.util.AdIdCache;
import com.duapps.search.internal.util.CommonUtils;
import com.duapps.search.internal.util.DebugLog;
import com.duapps.search.ui.view.DuSearchView;

public class SearchWebViewFragment extends Fragment {

    /**
     * Set in initWebView during onCreateView; loadSearchUrl and getWebView need onCreateView to
     * have run first.
     */
    private WebView webView;

    ProgressBar progressBar;
    View blackBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.search_webview_fragment_layout, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        // Matches the 0–100 range that onProgressChanged reports.
        progressBar.setMax(100);

        blackBg = rootView.findViewById(R.id.black_bg);
        blackBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logDebug("SearchWebViewFragment", "mAdBg onClick");
                blackBg.setVisibility(View.GONE);
                DuSearchView searchBar = (DuSearchView) getActivity().findViewById(
                        R.id.du_search_bar);
                searchBar.clearSearchFocus();
            }
        });
        initWebView(rootView);
        // Relies on arguments being set, which the host does for every instance it creates.
        loadSearchUrl(getArguments().getString("searchUrl"));
        return rootView;
    }

    /**
     * Returns true after stepping back one page, and the host then treats the back press as
     * consumed.
     */
    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            DebugLog.logDebug("SearchWebViewFragment", "canGoBack");
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebView getWebView() {
        return webView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public void loadSearchUrl(String oldSearchUrl) {
        // The tag swap runs before the parameters are appended, so an appended user id or country
        // value never passes through the swap.
        String searchUrl = replaceSourceTag(oldSearchUrl);
        searchUrl = appendUserParams(searchUrl);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebug("SearchWebViewFragment", "searchUrl : " + searchUrl);
        }
        webView.loadUrl(searchUrl);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView(ViewGroup rootView) {
        webView = (WebView) rootView.findViewById(R.id.search_webview);
        // Remove the JavaScript interfaces that older WebViews expose
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setSavePassword(false);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages are always fetched from the network, not from cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // The bar is hidden only at 100 and shown again as soon as a new load reports
                // less.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, progress);
            }
        };
        webView.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every followed link itself instead of
                // handing it to another app.
                return false;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Example: "...?q=a&type=old" with argument tag "new" becomes "...?q=a&type=new". Empty input,
     * opaque URIs, a missing type parameter or a matching tag return the input unchanged. The
     * replacement is a plain text replace of every "type=old" occurrence.
     */
    private String replaceSourceTag(String oldSearchUrl) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebug("SearchWebViewFragment", "oldSearchUrl: " + oldSearchUrl);
        }
        if (TextUtils.isEmpty(oldSearchUrl)) {
            return oldSearchUrl;
        }
        Uri uri = Uri.parse(oldSearchUrl);
        if (!uri.isHierarchical()) {
            return oldSearchUrl;
        }
        String oldSourceTag = uri.getQueryParameter("type");
        String newSourceTag = getArguments().getString("searchSourceTagKey");
        if (null != oldSourceTag && !oldSourceTag.equals(newSourceTag)) {
            oldSearchUrl = oldSearchUrl.replace("type=" + oldSourceTag, "type=" + newSourceTag);
        }
        return oldSearchUrl;
    }

    /**
     * Only URLs containing the fixed search path get extra parameters, each appended with "&"
     * after the existing query. Example: "...search?q=a" becomes "...search?q=a&user_id=<ad
     * id>&c=<country>". A parameter already present is not added twice; the country check looks
     * for "?c=" or "&c=", so a name like "abc=" does not count as present.
     */
    private String appendUserParams(String oldSearchUrl) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebug("SearchWebViewFragment", "oldSearchUrl: " + oldSearchUrl);
        }
        if (TextUtils.isEmpty(oldSearchUrl)) {
            return oldSearchUrl;
        }
        if (!oldSearchUrl.contains("trends.mobitech-search.xyz/v1/search")) {
            return oldSearchUrl;
        }
        StringBuilder sb = new StringBuilder(oldSearchUrl);
        if (!oldSearchUrl.contains("user_id=")) {
            sb.append("&").append("user_id=").append((AdIdCache.getAdId(getActivity())));
        }
        if (!oldSearchUrl.contains("?c=") && !oldSearchUrl.contains("&c=")) {
            sb.append("&").append("c=").append(CommonUtils.getCountryCode(getActivity()));
        }

        return sb.toString();
    }

}
