package com.duapps.search.ui;

import com.duapps.search.ui.view.HotwordItemListener;

/** A tapped hot word: the word goes into the search bar and its results page opens. */
class HotwordItemClickListener implements HotwordItemListener {
    private final SearchWindow window;

    HotwordItemClickListener(SearchWindow window) {
        this.window = window;
    }

    @Override
    public void onHotwordItemClick(String url, String word) {
        window.searchBar.setCurrentSearchContent(word);
        window.loadPage(url, 1);
    }
}
