package com.duapps.search.ui;

import android.view.View;

import com.duapps.search.ui.view.BooleanCallback;

/** While the search bar has the focus, the start page under it is hidden behind the bar's lists. */
class SearchBarFocusListener implements BooleanCallback {
    private final SearchWindow window;

    SearchBarFocusListener(SearchWindow window) {
        this.window = window;
    }

    @Override
    public void onChanged(boolean focused) {
        if (window.adContentView != null) {
            window.adContentView.setVisibility(focused ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
