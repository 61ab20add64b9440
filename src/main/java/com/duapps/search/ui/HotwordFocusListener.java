package com.duapps.search.ui;

import com.duapps.search.ui.view.AdClickListener;

/** A tap on the start page's ad: the search bar gives up its focus, so the keyboard closes. */
class HotwordFocusListener implements AdClickListener {
    private final SearchWindow window;

    HotwordFocusListener(SearchWindow window) {
        this.window = window;
    }

    @Override
    public void onClick() {
        if (window.searchBar != null) {
            window.searchBar.clearSearchFocus();
        }
    }
}
