/*
 * Shows page load progress on the manager's progress bar and hides the bar once loading ends.
 */
package com.duapps.search.ui.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Show progress bar for webView
 */

class SearchWebChromeClient extends WebChromeClient {

    final SearchWebViewManager manager;

    SearchWebChromeClient(SearchWebViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        manager.progressBar.setProgress(newProgress);
        // 100 means the page is done, so the bar is hidden; any lower value shows it again.
        if (newProgress == 100) {
            manager.progressBar.setVisibility(View.GONE);
        } else {
            manager.progressBar.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
