package com.duapps.search.ui.view;

/** Told when a hot word is tapped: the URL to open, the word itself and the keyword (source) it came under. */
public interface HotwordClickListener {
    void onHotwordClick(String url, String word, String keyword);
}
