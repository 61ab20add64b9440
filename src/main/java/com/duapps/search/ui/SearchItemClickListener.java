package com.duapps.search.ui;

import com.duapps.search.ui.view.SearchItemListener;

/** A search started from the start page: its results page opens. */
class SearchItemClickListener implements SearchItemListener {
    private final SearchWindow window;

    SearchItemClickListener(SearchWindow window) {
        this.window = window;
    }

    @Override
    public void onSearch(String url) {
        window.loadPage(url, 1);
    }
}
