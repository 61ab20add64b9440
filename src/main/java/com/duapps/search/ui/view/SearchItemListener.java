package com.duapps.search.ui.view;

/** The search overlay's listener for a search started from its start page: the result URL to open. */
public interface SearchItemListener {
    void onSearch(String url);
}
