package com.duapps.search.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/** The setting overlay's root view: Back closes the overlay. */
class FloatSearchContainer extends FrameLayout {
    private final FloatSearchWindow window;

    FloatSearchContainer(FloatSearchWindow window, Context context) {
        super(context);
        this.window = window;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                window.hide();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
