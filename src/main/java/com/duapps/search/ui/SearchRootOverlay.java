package com.duapps.search.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/** The overlay's root view: Back goes back in the results page if it can, else closes the overlay. */
class SearchRootOverlay extends FrameLayout {
    private final SearchWindow window;

    SearchRootOverlay(SearchWindow window, Context context) {
        super(context);
        this.window = window;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP
                    && (window.hotwordsPanel == null || !window.hotwordsPanel.goBack())) {
                window.dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
