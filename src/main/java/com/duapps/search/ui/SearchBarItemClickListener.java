package com.duapps.search.ui;

import com.duapps.search.ui.view.StringCallback;

/** A search typed or picked in the search bar: its results page opens. */
class SearchBarItemClickListener implements StringCallback {
    private final SearchWindow window;

    SearchBarItemClickListener(SearchWindow window) {
        this.window = window;
    }

    @Override
    public void onResult(String url) {
        window.loadPage(url, 0);
    }
}
