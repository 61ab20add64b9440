/*
 * Chrome client that copies WebView load progress into the manager's progress bar, hiding the bar
 * once progress reaches 100 and showing it otherwise.
 */
package com.duapps.search.ui.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final SearchWebViewManager manager;

    ProgressChromeClient(SearchWebViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // progressBar must already be set, which createView does before initWebView attaches this
        // client.
        manager.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            manager.progressBar.setVisibility(View.GONE);
        } else manager.progressBar.setVisibility(View.VISIBLE);
        super.onProgressChanged(view, newProgress);
    }
}
