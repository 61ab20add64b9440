package com.duapps.search.internal.config;

import android.graphics.Bitmap;

/** A search engine: its name, the URL that a keyword is appended to, and its icons in the bar and the menu. */
public class SearchEngine {
    public final String name;
    public final String searchUrl;
    public final Bitmap barIcon;
    public final Bitmap menuIcon;

    public SearchEngine(String name, String searchUrl, Bitmap barIcon, Bitmap menuIcon) {
        this.name = name;
        this.searchUrl = searchUrl;
        this.barIcon = barIcon;
        this.menuIcon = menuIcon;
    }
}
