package com.duapps.search.ui.view;

/** The search overlay's listener for a tapped hot word: the URL to open and the word itself. */
public interface HotwordItemListener {
    void onHotwordItemClick(String url, String word);
}
